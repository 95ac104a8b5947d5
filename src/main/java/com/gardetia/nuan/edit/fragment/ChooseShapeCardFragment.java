/*
 * Loads card styles from a bundled JSON asset on an IO thread, shows them in one list and the
 * selected card's footer options in a second list. Selecting a card or a footer stores a header
 * preview URL, a footer preview and a has-footer flag in shared fields. The Next button passes
 * these as intent extras to the edit screen only once header and footer are both non-empty. After
 * loading, the first card is selected with isHeadData true, so the fields stay unset until the
 * user clicks a card or footer.
 */
package com.gardetia.nuan.edit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.edit.data.CardBean;
import com.gardetia.nuan.edit.data.CardFootListBean;
import com.gardetia.nuan.home.fragment.EditFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ui.layout.databinding.FragmentChooseCardShapeBinding;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.lib.common.router.AppRouter;

//选择卡片样式
public class ChooseShapeCardFragment extends BaseHandFragment<FragmentChooseCardShapeBinding> {
    /**
     * The same list instance is handed to the card list view, so onSuccess clears and refills it
     * rather than replacing it.
     */
    public final List<CardBean> cardList = new ArrayList<>();
    /**
     * Null until onItemClick runs on a non-empty list; footer clicks are ignored while it is null.
     */
    public CardBean currentCard;
    public String header;
    public String footer;
    public boolean hasFooter;


    @Override
    public FragmentChooseCardShapeBinding createBinding(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentChooseCardShapeBinding.inflate(inflater, container, false);
    }

    // 初始化 View 和点击监听器
    @Override
    public void initView() {
        ViewUtils.applyClickEffect(binding.ivBack);
        binding.ivBack.setOnClickListener(this::onBackClick);
        ViewUtils.applyClickEffect(binding.tvNext);
        binding.tvNext.setOnClickListener(this::onEditClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.string2Int("#CEE3D0"));
    }

    @Override
    public void initData() {
        ensureDialog();
        // doInBackground runs on an IO thread, while onSuccess and onFail run on the main thread,
        // where touching binding is allowed.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CardBean>>() {
            @Override
            public List<CardBean> doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ==start==");
                String jsonData = ResourceUtils.readAssets2String("card/card.json");

                Type type = new TypeToken<BaseResponse<List<CardBean>>>() {
                }.getType();
                BaseResponse<List<CardBean>> response =
                        GsonUtils.getGson().fromJson(jsonData, type);
                // A missing or empty result is returned as null, which onSuccess handles like an
                // empty list by only dismissing the dialog.
                if (response != null && response.getResult() != null && !response.getResult().isEmpty()) {
                    Log.d(tag, "doInBackground: ==end==");
                    return response.getResult();
                }
                Log.d(tag, "doInBackground: ==end==");
                return null;
            }


            @Override
            public void onSuccess(List<CardBean> result) {
                Log.d(tag, "onSuccess: " + result);
                // A null activity means the fragment was detached before loading finished, so the
                // views are not touched.
                if (getActivity() == null || result == null || result.isEmpty()) {
                    dismissDialog();
                    return;
                }

                ChooseShapeCardFragment.this.cardList.clear();
                ChooseShapeCardFragment.this.cardList.addAll(result);
                dismissDialog();
                binding.recyclerView.setCards(ChooseShapeCardFragment.this.cardList, viewModel, (item, position) -> {
                    onItemClick(position, false);
                });

                binding.bgRecyclerView.setListener(item -> {
                    Log.d(tag, "onSuccess: click:" + item.getPreview());
                    if (currentCard != null) {
                        binding.recyclerView.updateTempFootPreview(currentCard.getHeaderPreviewUrl(), item.getPreview());
                        // A footer item with an empty preview stands for no footer: the card's
                        // first footer preview is stored with hasFooter false, otherwise the
                        // clicked preview is stored with hasFooter true.
                        if (TextUtils.isEmpty(item.getPreview())) {
                            updateHeaderData(
                                    currentCard.getHeaderPreviewUrl(),
                                    currentCard.getFoodList().get(0).getPreview(),
                                    false
                            );
                        } else {
                            updateHeaderData(
                                    currentCard.getHeaderPreviewUrl(),
                                    item.getPreview(),
                                    true
                            );
                        }
                    }
                });
                // Fills the footer list for the first card; isHeadData true skips
                // updateHeaderData, so Next stays inactive until a click.
                onItemClick(0, true);
            }

            @Override
            public void onFail(Throwable th) {
                Log.e(tag, "onFail: ", th);
                dismissDialog();
            }
        });
        // Called right after scheduling the load, without waiting for it to finish.
        showInterstitialDelayed();
    }

    private void onBackClick(View view) {
        ViewUtils.trackClick(view);
        finishPage();
    }

    /**
     * Returns Unit so the method reference fits the Kotlin function type AppRouter takes; the edit
     * screen reads the keys head, footer and hasFooter.
     */
    private Unit fillIntentExtras(Intent intent) {
        intent.putExtra("head", header);
        intent.putExtra("footer", footer);
        intent.putExtra("hasFooter", hasFooter);
        return null;
    }

    private void onEditClick(View view) {
        ViewUtils.trackClick(view);
        if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(footer)) {
            AppRouter.startActivity(requireActivity(), new EditFragment(), this::fillIntentExtras);
            // The chooser closes after launching the editor, so Back from the editor does not
            // return here.
            finishPage();
        }
    }

    /**
     * Position must be a valid index into cardList. Example: clicking a card whose footers are [a,
     * b] stores that card's header URL, a's preview and hasFooter false.
     */
    public final void onItemClick(int position, boolean isHeadData) {
        Log.w(tag, "onItemClick: " + position);
        if (cardList.isEmpty()) {
            return;
        }
        currentCard = cardList.get(position);
        List<CardFootListBean> foodList = currentCard.getFoodList();
        if (foodList != null && !foodList.isEmpty() && !isHeadData) {
            updateHeaderData(
                    currentCard.getHeaderPreviewUrl(),
                    currentCard.getFoodList().get(0).getPreview(),
                    false
            );
        }
        // Runs even when isHeadData is true, so the footer list always matches currentCard.
        binding.bgRecyclerView.setItems(currentCard.getFoodList(), viewModel);
    }

    /**
     * Only writer of header, footer and hasFooter, the values onEditClick checks and
     * fillIntentExtras sends.
     */
    public final void updateHeaderData(String header, String footer, boolean isHasFooter) {
        Log.d(tag, "onDataChange: head: " + header + ", " + footer + ", " + isHasFooter);
        this.header = header;
        this.footer = footer;
        this.hasFooter = isHasFooter;
    }
}
