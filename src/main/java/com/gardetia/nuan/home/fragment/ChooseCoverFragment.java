/*
 * Loads the cover catalogue from assets on an IO thread, fills coverList, labels the tab strip and
 * refreshes a ViewPager2 whose pages each hold a three-column grid of one category's previews.
 * Tabs and pager stay in step through two listeners: a tab click moves the pager, and a page
 * change selects the tab. Tapping a preview fetches its image through Glide into the cover
 * directory unless a file of that name already exists, then posts ChooseCoverEvent and closes the
 * page. The page adapter reads coverList directly, so the list is changed only on the main thread,
 * just before notifyDataSetChanged.
 */
package com.gardetia.nuan.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.data.CoverBean;
import com.gardetia.nuan.data.CoverListBean;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.hand.core.event.model.ChooseCoverEvent;
import app.module.main.common.config.AppStorage;
import app.ui.layout.databinding.FragmentChooseCoverBinding;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 选择封面：每个分类一页封面网格（cover/cover.json），选中后把封面图放进封面目录，发出
 * ChooseCoverEvent(封面名, 文件名) 并关闭页面
 */
public class ChooseCoverFragment extends BaseHandFragment<FragmentChooseCoverBinding> {

    /**
     * One CoverBean per category; its index is both the page position and the tab index.
     */
    public final List<CoverBean> coverList = new ArrayList<>();

    @Override
    public FragmentChooseCoverBinding createBinding(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the root view itself.
        return FragmentChooseCoverBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.titleBar.setOnBackListener(v -> finishPage());
        binding.tabView.setOnTabItemClickListener(index -> binding.viewPager.setCurrentItem(index));
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                binding.tabView.setSelectIndex(position);
            }
        });
        // The adapter starts with zero pages, because coverList is empty until initData's task
        // succeeds.
        binding.viewPager.setAdapter(new CoverPageAdapter());
    }

    @Override
    public void initData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CoverBean>>() {
            @Override
            public List<CoverBean> doInBackground() throws Throwable {
                String jsonData = ResourceUtils.readAssets2String("cover/cover.json");
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // CoverBean objects rather than plain maps.
                Type type = new TypeToken<BaseResponse<List<CoverBean>>>() {
                }.getType();
                BaseResponse<List<CoverBean>> response = GsonUtils.getGson().fromJson(jsonData, type);
                // A missing file or result shows an empty list.
                if (response != null && response.getResult() != null) {
                    return response.getResult();
                }
                return new ArrayList<>();
            }

            @Override
            public void onSuccess(List<CoverBean> result) {
                // The task can finish after the fragment has left its activity; in that case the
                // binding is not touched.
                if (getActivity() == null) {
                    return;
                }
                // Clearing and refilling keeps the same list object that the page adapter reads.
                coverList.clear();
                coverList.addAll(result);
                // The strip has four tabs; each shows its category name, a tab with no category is hidden.
                for (int i = 0; i < binding.tabView.tabViews.size(); i++) {
                    // With three categories, tabs 0 to 2 are shown and labelled, and the fourth is
                    // hidden.
                    binding.tabView.tabViews.get(i).setVisibility(i < coverList.size() ? View.VISIBLE : View.GONE);
                    if (i < coverList.size()) {
                        binding.tabView.tabViews.get(i).setText(coverList.get(i).getCategoryName());
                    }
                }
                binding.viewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable t) {
                // A read or parse error lands here, and coverList keeps its old contents, which
                // are empty on the first load.
                Log.e(tag, "onFail: ", t);
            }
        });
    }

    /**
     * The picked cover is stored as <root>/<Cover>/<name>, the file HandCoverView shows.
     */
    private void onCoverClick(CoverListBean bean) {
        // The dialog is dismissed in both onSuccess and onFail.
        ensureDialog();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                File coverDir = new File(AppStorage.rootPath, ResourceType.Cover.getPath());
                FileUtils.createOrExistsDir(coverDir);
                // The file is named after bean.getName(), the same name that the event carries.
                File coverFile = new File(coverDir, bean.getName());
                // A cover that was picked before is reused without a download.
                if (!coverFile.exists()) {
                    // get() blocks this IO thread until Glide has the file; a failed load throws
                    // and goes to onFail.
                    File source = Glide.with(Utils.getApp()).asFile().load(bean.getPreviewUrl()).submit().get();
                    // Copies Glide's cached file to the fixed path, outside Glide's own cache.
                    FileUtils.copy(source, coverFile);
                }
                // False here means the copy left no file, which shows the failure toast.
                return coverFile.exists();
            }

            @Override
            public void onSuccess(Boolean result) {
                dismissDialog();
                if (result) {
                    EventBus.getDefault().post(new ChooseCoverEvent(bean.getTitle(), bean.getName()));
                    finishPage();
                } else {
                    ToastUtils.showShort("封面下载失败");
                }
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "onCoverClick: ", t);
                dismissDialog();
                ToastUtils.showShort("封面下载失败");
            }
        });
    }

    /** One page per category: a three-column grid of its covers. */
    public class CoverPageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewPager2 requires each page to fill the pager, hence the MATCH_PARENT size on both
            // axes.
            RecyclerView page = new RecyclerView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setLayoutManager(new GridLayoutManager(parent.getContext(), 3));
            return new BaseViewHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The grid gets its own copy of the category's covers, so changes to the adapter's
            // data leave coverList as it is.
            CoverGridAdapter adapter = new CoverGridAdapter(new ArrayList<>(coverList.get(position).getData()));
            // index is a position in this grid's data, so getData().get(index) is the tapped
            // cover.
            adapter.setOnItemClickListener((a, view, index) -> onCoverClick(adapter.getData().get(index)));
            ((RecyclerView) holder.itemView).setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return coverList.size();
        }
    }

    /** Cover previews of one category. */
    public static class CoverGridAdapter extends BaseQuickAdapter<CoverListBean, BaseViewHolder> {

        public CoverGridAdapter(List<CoverListBean> data) {
            super(R.layout.layout_item_card_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, CoverListBean item) {
            // Glide is tied to the item view, and the preview loads into iv_icon.
            Glide.with(helper.itemView).load(item.getPreviewUrl()).into((ImageView) helper.getView(R.id.iv_icon));
        }
    }
}
