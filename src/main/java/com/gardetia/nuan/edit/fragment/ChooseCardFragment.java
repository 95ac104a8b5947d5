/*
 * Loads a card list from the bundled asset card/card.json on an IO thread and shows it, letting
 * the user pick a card and then one of its footers. The chosen card is kept in selectedCard; each
 * pick refreshes the footer list, and a user's card click posts a ChooseCardEvent with the card's
 * header preview and its first footer preview. After loading, it preselects the card whose header
 * preview matches the parent EditFragment's, or the first card, without posting an event.
 */
package com.gardetia.nuan.edit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.edit.data.CardBean;
import com.gardetia.nuan.edit.data.CardFootListBean;
import com.gardetia.nuan.edit.view.CardFooterRecyclerView;
import com.gardetia.nuan.home.fragment.EditFragment;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ui.layout.databinding.FragmentChooseCardBinding;
import app.hand.core.event.model.ChooseCardEvent;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.GsonUtils;

public class ChooseCardFragment extends BaseHandFragment<FragmentChooseCardBinding> {

    /**
     * Filled only in onSuccess; dispatchItemClick indexes straight into it.
     */
    public final List<CardBean> cardList = new ArrayList<>();
    /**
     * Null until the first dispatchItemClick, and footer picks are ignored while it is null.
     */
    public CardBean selectedCard;

    @Override
    public FragmentChooseCardBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return FragmentChooseCardBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Each path through onSuccess and onFail ends with dismissDialog, pairing with this call.
        ensureDialog();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CardBean>>() {
            @Override
            public List<CardBean> doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ==start==");
                String data = ResourceUtils.readAssets2String("card/card.json");
                Type type = new TypeToken<BaseResponse<List<CardBean>>>() {
                }.getType();
                BaseResponse<List<CardBean>> response = GsonUtils.getGson().fromJson(data, type);
                // A null or empty result returns null, so onSuccess takes its early
                // dismiss-and-return branch.
                if (response == null ||
                    response.getResult() == null ||
                    response.getResult().isEmpty()
                ) {
                    Log.d(tag, "doInBackground: ==end==");
                    return null;
                }
                Log.d(tag, "doInBackground: ==end==");
                return response.getResult();
            }

            // Card-list clicks pass within as false, so a user's pick posts an event.
            private void onCardClick(CardBean bean, int pos) {
                dispatchItemClick(pos, false);
            }

            @Override
            public void onSuccess(List<CardBean> cardBeans) {
                Log.d(tag, "onSuccess: " + cardBeans);
                // If the fragment is no longer attached to an activity, only the dialog is closed
                // and the views are left alone.
                if (getActivity() == null) {
                    dismissDialog();
                    return;
                }
                if (cardBeans == null || cardBeans.isEmpty()) {
                    dismissDialog();
                    return;
                }
                // Clearing first makes a repeated load replace the cards instead of appending a
                // second copy.
                cardList.clear();
                cardList.addAll(cardBeans);
                dismissDialog();
                binding.recyclerView.setCards(cardList, viewModel, (bean, pos) -> onCardClick(bean, pos));
                binding.bgRecyclerView.setListener(new CardFooterRecyclerView.OnCardFootSelectListener() {
                    @Override
                    public void onCardFootSelected(CardFootListBean card) {
                        if (selectedCard == null) {
                            return;
                        }
                        // The third argument is true here and false in dispatchItemClick, which
                        // tells a footer pick apart from a card pick.
                        EventBus.getDefault().post(new ChooseCardEvent(
                            selectedCard.getHeaderPreviewUrl(),
                            card.getPreview(),
                            true
                        ));
                    }
                });
                // Preselection only runs when the parent is an EditFragment.
                if (getParentFragment() instanceof EditFragment) {
                    String headPreview = ((EditFragment) getParentFragment()).getHeadPreview();
                    int realPos = -1;
                    // For example, if headPreview equals the header of card 2, realPos becomes 2;
                    // if it is empty or matches nothing, realPos stays -1 and card 0 is selected.
                    if (!TextUtils.isEmpty(headPreview)) {
                        for (int i = 0; i < cardList.size(); i++) {
                            if (TextUtils.equals(cardList.get(i).getHeaderPreviewUrl(), headPreview)) {
                                realPos = i;
                                break;
                            }
                        }
                    }
                    if (realPos >= 0) {
                        // within is true, so restoring the earlier choice updates the lists
                        // without posting an event.
                        dispatchItemClick(realPos, true);
                    } else {
                        dispatchItemClick(0, true);
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "onFail: ", t);
                dismissDialog();
            }
        });

    }

    /**
     * pos must lie between 0 and cardList.size() - 1; an empty list returns early, but a larger
     * pos makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public final void dispatchItemClick(int pos, boolean within) {
        Log.w(tag, "onItemClick: " + pos);
        if (cardList.isEmpty()) {
            return;
        }
        selectedCard = cardList.get(pos);
        // An event is posted only for a user click on a card with at least one footer, and its
        // first footer is sent as the default.
        if (selectedCard.getFoodList() != null &&
            !selectedCard.getFoodList().isEmpty() &&
            !within
        ) {
            EventBus.getDefault().post(new ChooseCardEvent(
                selectedCard.getHeaderPreviewUrl(),
                selectedCard.getFoodList().get(0).getPreview(),
                false
            ));
        }
        // Highlighting and the footer list are updated for every selection, including when
        // getFoodList is null or empty.
        binding.recyclerView.selectCard(selectedCard.getHeaderPreviewUrl());
        binding.bgRecyclerView.setData(selectedCard.getFoodList(), viewModel);
    }

    public void onLoadCancel() {
    }
}
