/*
 * Lets the user create or edit a book's cover: a title, a cover image key and a group name, with a
 * live cover preview. initData reads the hosting activity's "param_data" extra to choose edit or
 * add mode. It then fills four shared fields through fillBookData, and those fields later feed the
 * preview and the save call. The name box and cover-choice events update the same fields and
 * refresh coverView each time. The right title-bar button leads to saveData, which passes the
 * fields to viewModel.addBook with saveAndReturn as the callback that closes the page.
 */
package com.gardetia.nuan.home.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.user.bean.BookBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

import app.ui.layout.databinding.FragmentEditCoverBinding;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import com.blankj.utilcode.util.SizeUtils;
import app.lib.common.util.ViewUtils;
import app.lib.common.router.AppRouter;
import app.ads.mediation.RewardResult;
import app.ads.mediation.reward.RewardManager;
import app.hand.core.event.model.ChooseCoverEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds its state in public fields, so the text watcher, the event handler and saveData all read
 * and write the same values.
 */
public class EditCoverFragment extends BaseHandFragment<FragmentEditCoverBinding> {

    //咕卡的封面标题
    public String coverTitle = "默认";
    //咕卡封面的路径
    public String coverFileKey = "";

    //咕卡的标题
    public String groupTitle = "";
    public String bookUuid = "";

    @Override
    public FragmentEditCoverBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentEditCoverBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so cover events only arrive while
        // this view exists.
        EventBus.getDefault().register(this);

        binding.titleBar.setOnBackListener(this::onBackClick);
        binding.titleBar.setOnRightClickListener(view -> onRightClick());
        binding.titleBar.setRightSize(SizeUtils.dp2px(29.0F), SizeUtils.dp2px(19.0F));

        ViewUtils.applyClickEffect(binding.llCover);
        binding.llCover.setOnClickListener(this::onChooseCoverClick);

        //预览模式
        binding.coverView.setIsPreview(true);

        // Caps the group name at 10 characters; longer input, including pasted text, is cut by the
        // filter.
        binding.etCoverName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        binding.etCoverName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                // Empty text maps groupTitle to "" rather than keeping the old name, so clearing
                // the box also clears the preview title.
                if (!TextUtils.isEmpty(text)) {
                    groupTitle = text.toString();
                } else {
                    groupTitle = "";
                }

                //只对群名做预览修改，
                binding.coverView.refreshData(groupTitle, coverFileKey);
            }

            @Override
            public void afterTextChanged(Editable text) {

            }
        });
    }

    @Override
    public void initData() {
        // The presence of a "param_data" Parcelable decides the mode: with it the book is edited,
        // without it a new one is built.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getParcelableExtra("param_data") != null) {
            Log.w(tag, "initData: 修改账本");
            BookBean bookBean = getActivity().getIntent().getParcelableExtra("param_data");
            fillBookData(bookBean);
            binding.titleBar.setTitle("编辑咕卡本");
        } else {
            Log.w(tag, "initData: 添加账本");
            //填充默认值，构建一个空的BookBean
            BookBean bookBean = BookBean.Companion.getEMPTY_BOOK();
            // The UUID is cleared so fillBookData leaves bookUuid empty, and addBook receives ""
            // for a new book.
            bookBean.setUUID("");
            fillBookData(bookBean);
            binding.titleBar.setTitle("新增咕卡本");
        }
    }

    private void onBackClick(View view) {
        finishPage();
    }

    /**
     * When AppConfig.isDebug is true, saving goes through a confirm dialog and a rewarded ad;
     * otherwise it saves at once.
     */
    public final void onRightClick() {

        if (AppConfig.isDebug){
            AlertDialogFactory.INSTANCE.createConfirmAdDialog(requireActivity(), "看视频完成创建", this::showRewardAd);
        }else {
            saveData();
        }
    }

    /**
     * 更换封面
     */
    private void onChooseCoverClick(View view) {
        // No result is read back here; the picked cover comes back through onChooseCoverEvent.
        AppRouter.startActivity(requireActivity(), new ChooseCoverFragment(), null);
    }

    private Unit showRewardAd(Boolean confirmed) {
        if (confirmed) {
            RewardManager.getInstance().showWithCallback(requireActivity(), new RewardManager.RewardCallback() {

                @Override
                public void onShown(String requestId) {
                }

                @Override
                public void onRewarded() {
                }

                @Override
                public void onRewardClick() {
                }

                @Override
                public void onFinished(String requestId, RewardResult result) {
                    // Any result except JUMP saves; on JUMP only a toast is shown, and the
                    // getActivity check keeps requireActivity from throwing once the fragment is
                    // detached.
                    if (result != RewardResult.JUMP) {
                        saveData();
                    } else if (getActivity() != null) {
                        Toast.makeText(requireActivity(), "看完视频，才可完成创建", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The Kotlin-typed callback expects a Unit return, and Java gives null for it.
        return null;
    }

    private Unit saveAndReturn() {
        finishPage();
        return null;
    }


    /**
     * 保存数据并退出
     */
    public final void saveData() {

        //保存群标题,直接从编辑框中获取
        if (!TextUtils.isEmpty(binding.etCoverName.getText())) {
            // Re-reads the box at save time; an empty box leaves groupTitle as the watcher last
            // set it.
            groupTitle = Objects.requireNonNull(binding.etCoverName.getText()).toString();
        }

        Log.d(tag, "saveData: mCoverTitle: " + coverTitle + ", mCoverFileKey: " + coverFileKey + ", mGroupTitle: " + groupTitle);


        // saveAndReturn is passed as the completion callback, so the page finishes through that
        // callback rather than right after this call.
        viewModel.addBook(bookUuid, groupTitle, coverFileKey, coverTitle, this::saveAndReturn);
    }


    /**
     * Each field changes only when the bean has a non-empty value, so defaults such as coverTitle
     * "默认" and an empty coverFileKey stay in place for an empty book.
     */
    public final void fillBookData(BookBean bookBean) {
        if (bookBean != null) {
            if (!TextUtils.isEmpty(bookBean.getBookCoverName())) {
                coverTitle = bookBean.getBookCoverName();
            }
            binding.tvCoverName.setText(coverTitle);

            if (!TextUtils.isEmpty(bookBean.getBookCoverPath())) {
                coverFileKey = bookBean.getBookCoverPath();
            }

            if (!TextUtils.isEmpty(bookBean.getBookName())) {
                groupTitle = bookBean.getBookName();
                // setText fires the text watcher, which sets groupTitle again and refreshes the
                // preview before the final refresh below.
                binding.etCoverName.setText(bookBean.getBookName());
            }

            if (bookBean.getData() != null) {
                // The preview count is the size of the book's data list, and it is left unset when
                // the list is null.
                binding.coverView.setCount(bookBean.getData().size());
            }

            // A blank UUID keeps bookUuid at "", which is what the add path passes on to addBook.
            if (!TextUtils.isEmpty(bookBean.getUUID())) {
                bookUuid = bookBean.getUUID();
            }
        }


        //预览模式也要填充内容，进行显示
        binding.coverView.refreshData(groupTitle, coverFileKey);

    }

    /**
     * Delivered on the main thread because the handler writes to views; blank names or keys in the
     * event leave the current values in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCoverEvent(ChooseCoverEvent event) {
        Log.d(tag, "onChooseCoverEvent: " + event);
        if (!TextUtils.isEmpty(event.getCoverName())) {
            coverTitle = event.getCoverName();
        }

        if (!TextUtils.isEmpty(event.getFileKey())) {
            coverFileKey = event.getFileKey();
        }

        binding.tvCoverName.setText(coverTitle);

        //更新封面背景预览
        binding.coverView.refreshData(groupTitle, coverFileKey);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
