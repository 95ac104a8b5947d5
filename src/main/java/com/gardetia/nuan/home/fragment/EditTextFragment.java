/*
 * Lets the user enter or edit a text layer's text, text color, background color and font, then
 * posts the result as a TextAddChangeEvent and closes the page. initView loads a TextLayerData
 * passed in the activity intent (edit mode) or starts a new one. It also wires the bottom tabs,
 * the preset color list and the custom color picker, all of which end in applyColor. Fonts come
 * from a bundled JSON catalog, shown as a wheel of categories plus a font list, or from a
 * ChooseEvent on EventBus. A picked font is read from disk, or first downloaded through Aria,
 * whose callbacks arrive via EditTextFragment$$DownloadListenerProxy, and updateTypeface then
 * loads it off the main thread. confirmEdit measures the text to fill in the layer's width and
 * height before posting.
 */
package com.gardetia.nuan.home.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.duoduo.guka.nn.R;
import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.common.base.ModuleTransActivity;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.WheelView;
import com.gardetia.nuan.edit.data.FontCategoryBean;
import com.gardetia.nuan.edit.data.FontListBean;
import com.gardetia.nuan.edit.fragment.ChooseFontFragment;
import com.gardetia.nuan.edit.layer.data.TextLayerData;
import com.calsalix.lib_common.base.BaseBindingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.Utils;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.module.main.common.config.AppStorage;
import app.ui.layout.databinding.FragmentEditTextBinding;
import app.hand.core.event.model.ChooseEvent;
import app.hand.core.event.model.TextAddChangeEvent;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 文本添加
 */
public class EditTextFragment extends BaseBindingFragment<FragmentEditTextBinding> {

    /**
     * True only when a TextLayerData came in through the intent; sent in TextAddChangeEvent to
     * mark an edit rather than a new layer.
     */
    public boolean mIsEdit = false;
    /**
     * Ends initView as etContent's actual text color and is changed afterwards only by applyColor;
     * confirmEdit stores it in the layer.
     */
    public int textColor;
    /**
     * Background span color; it stays 0 (transparent) unless the layer had one or the user picks
     * one, and every respan of the text uses it.
     */
    public int bgColor;

    /**
     * 0 means no color panel is open, 1 means the text color panel and 2 means the background
     * color panel. onTextColorClick and onBgColorClick move between these states.
     */
    public int selectedTab;
    /**
     * Key last passed to updateTypeface: "typeface_default", "typeface_system" or a file name in
     * the fonts directory (the md5 for downloaded fonts); confirmEdit saves it as the layer's
     * fonts path.
     */
    public String currentTypefaceKey;
    /**
     * Last text already respanned by afterTextChanged; comparing against it stops the watcher's
     * own span.create(), which rewrites etContent, from respanning the same text again and again.
     */
    public String lastText;
    public TextLayerData textLayerData;

    /**
     * Replaced wholesale only by initFontData's onSuccess; the wheel and the font list both read
     * from it.
     */
    public final List<FontCategoryBean> fontCategories = new ArrayList<>();
    /**
     * Download progress dialog: onDownloadRunning updates it, completion or failure dismisses it,
     * and onDestroyView dismisses and clears it.
     */
    public AlertDialog dialog;
    /**
     * Stays -1 until the first download is created; download callbacks ignore tasks with any other
     * id, and cancelDownload stops this id.
     */
    public long downloadId = -1L;
    /**
     * Md5 of the most recently requested font, used both as the downloaded file's name and as the
     * typeface key after completion.
     */
    public String fontMd5 = "";

    @Override
    public FragmentEditTextBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentEditTextBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Keyboard height changes resize the viewKeyboardHeight spacer in onSoftInputChanged;
        // onDestroy removes this listener.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity().getWindow(), softInputHeight -> onSoftInputChanged(softInputHeight));
        binding.titleBar.setOnBackListener(v -> onBackClick(v));
        binding.titleBar.setOnRightClickListener(v -> onRightClick(v));
        binding.titleBar.setRightSize(SizeUtils.dp2px(29), SizeUtils.dp2px(19));
        // Edit mode is chosen only when the hosting activity's intent carries a parcelable under
        // "edit_text_data"; otherwise a blank TextLayerData is created below.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getParcelableExtra("edit_text_data") != null) {
            textLayerData = getActivity().getIntent().getParcelableExtra("edit_text_data");
        }
        if (textLayerData == null) {
            mIsEdit = false;
            textLayerData = new TextLayerData();
        } else {
            mIsEdit = true;
        }
        // Empty stored text leaves etContent untouched.
        if (!TextUtils.isEmpty(textLayerData.getText())) {
            binding.etContent.setText(textLayerData.getText());
        }

        // A stored color of 0 counts as unset, so the view keeps the color from its layout.
        if (textLayerData.getTextColor() != 0) {
            textColor = textLayerData.getTextColor();
            binding.etContent.setTextColor(textColor);
        }

        // The background is applied as a span over the whole current text; the TextWatcher is not
        // registered yet, so this respan does not reach it.
        if (textLayerData.getBgColor() != 0) {
            bgColor = textLayerData.getBgColor();
            Editable editable = binding.etContent.getText();
            String text = "";
            if (!TextUtils.isEmpty(editable)) {
                text = editable.toString();
            }
            SpanUtils span = SpanUtils.with(binding.etContent);
            span.append(text);
            span.setBackgroundColor(bgColor);
            span.create();
        }
        // Loads the layer's stored font key asynchronously; the typeface reaches etContent later,
        // in onSuccess.
        updateTypeface(textLayerData.getFontsPath());
        ViewUtils.applyClickEffect(binding.tvConfirm);
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmEdit();
            }
        });
        // Read back after any layer color is applied, so textColor is the view's real color even
        // for a new layer, rather than 0.
        textColor = binding.etContent.getCurrentTextColor();
        // Starts with the color list hidden and selectedTab at 0, so the font panel is what shows
        // first.
        binding.recyclerView.setVisibility(View.GONE);
        ViewUtils.applyClickEffect(binding.llFontType);
        ViewUtils.applyClickEffect(binding.llFontColor);
        ViewUtils.applyClickEffect(binding.llFontBgColor);
        binding.llFontParent.setVisibility(View.VISIBLE);
        binding.llFontType.setOnClickListener(v -> onChooseFontClick(v));
        binding.llFontColor.setOnClickListener(v -> onTextColorClick(v));
        binding.llFontBgColor.setOnClickListener(v -> onBgColorClick(v));
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString();
                    Log.w(tag, "afterTextChanged: " + lastText + ", " + text + ", " + TextUtils.equals(lastText, text));
                    // Respans only when the text really changed and is not empty. span.create()
                    // resets etContent's text, which fires this watcher again with the same text,
                    // and that second call stops here. setSelection then puts the cursor at the
                    // end, so even an edit in the middle leaves the cursor there.
                    if (!TextUtils.equals(lastText, text) && !TextUtils.isEmpty(text)) {
                        lastText = text;
                        SpanUtils span = SpanUtils.with(binding.etContent);
                        span.append(text);
                        span.setBackgroundColor(bgColor);
                        span.create();
                        binding.etContent.setSelection(text.length());
                    }
                }
            }
        });
        // Both the preset list and the custom picker end in applyColor, which picks text or
        // background by the list's isTextColor flag.
        binding.recyclerView.setOnItemClickListener((position, colorValue) -> onItemClick(position, colorValue));
        binding.colorBottomView.setOnColorChangeListener(color -> applyColor(color));
    }

    private void onSoftInputChanged(int softInputHeight) {
        Log.d(tag, "onSoftInputChanged: " + softInputHeight);
        ViewGroup.LayoutParams layoutParams = binding.viewKeyboardHeight.getLayoutParams();
        Log.d(tag, "initView: " + layoutParams.height);
        // Clamped to a minimum of 1 px, so a closed keyboard (height 0) leaves the spacer 1 px
        // tall rather than 0.
        layoutParams.height = Math.max(softInputHeight, 1);
        binding.viewKeyboardHeight.setLayoutParams(layoutParams);
        // Any open keyboard closes the custom color picker.
        if (softInputHeight > 0) {
            binding.colorBottomView.hide();
        }
    }

    /**
     * Empty text only shows a toast and keeps the page open; otherwise the edit fields go into
     * textLayerData, its size is filled in, TextAddChangeEvent is posted and the page finishes.
     */
    public final void confirmEdit() {
        if (TextUtils.isEmpty(binding.etContent.getText())) {
            Toast.makeText(requireActivity(), "请先输入文字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (textLayerData != null) {
            if (!TextUtils.isEmpty(binding.etContent.getText())) {
                textLayerData.setText(binding.etContent.getText().toString());
            }
            textLayerData.setTextColor(textColor);
            textLayerData.setBgColor(bgColor);
            textLayerData.setFontsPath(currentTypefaceKey);
            // A fresh TextPaint with default size and typeface is used, not etContent's own size or
            // typeface, so width and height follow those defaults.
            TextPaint textPaint = new TextPaint();
            // The width is computed only when the layer has none; an edited layer keeps its width,
            // and only its height is recomputed for the new text.
            if (textLayerData.getWidth() == 0) {
                //设置默认宽度
                float textWidth = textPaint.measureText(textLayerData.getText());
                Log.d(tag, "onConfirmClick: 测量文字的宽度: " + textWidth);
                // The width is capped at 0.8 times the screen width. For example, a
                // measured width of 900 on a 1080 px screen gives a cap of 864, so the width is
                // set to 864.
                textWidth = Math.min(textWidth, ScreenUtils.getScreenWidth() * 0.8f);
                textLayerData.setWidth((int) textWidth);
                Log.d(tag, "onConfirmClick: 实际结果文字的宽度: " + textWidth);
            }
            // The height comes from wrapping the text at the layer width with a line spacing
            // multiplier of 1.0 and no extra spacing, so text capped at 0.8 of the screen width
            // gets the height of all its wrapped lines.
            StaticLayout staticLayout = new StaticLayout(textLayerData.getText(), textPaint, textLayerData.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int textHeight = staticLayout.getHeight();
            textLayerData.setHeight(textHeight);
            Log.d(tag, "initView: 修改or添加文本: " + textLayerData + ", mIsEdit:" + mIsEdit);
            EventBus.getDefault().post(new TextAddChangeEvent(mIsEdit, textLayerData));
        }
        finishPage();
    }

    private void onBackClick(View v) {
        finishPage();
    }

    private void onRightClick(View v) {
        confirmEdit();
    }

    @Override
    public boolean handleBackPressed() {
        // Back first closes an expanded color picker and consumes the press; only when the picker
        // is closed does back go to the base class.
        if (binding.colorBottomView.isExpanded()) {
            binding.colorBottomView.hide();
            return true;
        }
        return super.handleBackPressed();
    }

    private void onChooseFontClick(View v) {
        // This page takes a font choice only through onChooseEvent on EventBus; nothing is read
        // back from the started activity here.
        ModuleTransActivity.startActivity(requireActivity(), ChooseFontFragment.class);
    }

    private void onTextColorClick(View v) {
        // Set first, so any later pick in the list or the picker targets the text color.
        binding.recyclerView.setIsTextColor(true);
        binding.llFontParent.setVisibility(View.GONE);
        binding.ivFontType.setImageTintList(ColorStateList.valueOf(
                ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
        ));
        binding.tvFontType.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        // Transitions: from 0 to 1 shows the list, from 1 to 0 hides it, and from 2 to 1 keeps the
        // list visible and moves the highlight from the background tab to the text tab. The font
        // panel is hidden and its tab greyed in every case, even when closing to 0.
        if (selectedTab == 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            selectedTab = 1;
            binding.ivFontColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select)
            ));
            binding.tvFontColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select));
        } else if (selectedTab == 1) {
            selectedTab = 0;
            binding.recyclerView.setVisibility(View.GONE);
            binding.ivFontColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
            ));
            binding.tvFontColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        } else {
            selectedTab = 1;
            binding.ivFontColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select)
            ));
            binding.tvFontColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select));
            binding.ivFontBgColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
            ));
            binding.tvFontBgColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        }
    }

    private void onBgColorClick(View v) {
        // Points applyColor and showColorPicker at bgColor instead of textColor.
        binding.recyclerView.setIsTextColor(false);
        binding.llFontParent.setVisibility(View.GONE);
        binding.ivFontType.setImageTintList(ColorStateList.valueOf(
                ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
        ));
        binding.tvFontType.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        // This mirrors onTextColorClick for the background color tab (state 2).
        if (selectedTab == 0) {
            selectedTab = 2;
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.ivFontBgColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select)
            ));
            binding.tvFontBgColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select));
        } else if (selectedTab == 2) {
            selectedTab = 0;
            binding.recyclerView.setVisibility(View.GONE);
            binding.ivFontBgColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
            ));
            binding.tvFontBgColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        } else {
            selectedTab = 2;
            binding.ivFontBgColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select)
            ));
            binding.tvFontBgColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_select));
            binding.ivFontColor.setImageTintList(ColorStateList.valueOf(
                    ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal)
            ));
            binding.tvFontColor.setTextColor(ColorUtils.getColor(R.color.hand_edit_text_bottom_text_color_normal));
        }
    }

    /**
     * 显示取色器，并预设当前颜色
     */
    private void showColorPicker() {
        // The picker opens on whichever color the list is currently editing.
        binding.colorBottomView.setColor(binding.recyclerView.isTextColor() ? textColor : bgColor);
        binding.colorBottomView.show();
    }

    private void onItemClick(int position, String value) {
        Log.d(tag, "onItemClick: " + position);
        // Position 0 opens the custom picker instead of applying a preset. The picker is shown
        // after 200 ms when the keyboard is still up, and immediately otherwise.
        if (position == 0) {
            KeyboardUtils.hideSoftInput(requireActivity());
            long delay = KeyboardUtils.isSoftInputVisible(requireActivity()) ? 200 : 0;
            ThreadUtils.getMainHandler().postDelayed(() -> showColorPicker(), delay);
        } else {
            // Other positions carry a color string parsed by ColorUtils.string2Int; for example,
            // "#FF0000" gives 0xFFFF0000.
            applyColor(ColorUtils.string2Int(value));
        }
    }

    /**
     * Text color goes straight onto the view. Background color rebuilds the whole text as one span
     * with the new color, which replaces any earlier background span.
     */
    public final void applyColor(int color) {
        // The target is whichever flag onTextColorClick or onBgColorClick set last.
        if (binding.recyclerView.isTextColor()) {
            textColor = color;
            binding.etContent.setTextColor(color);
        } else {
            // Assigned before the respan below because span.create() rewrites etContent and fires
            // the TextWatcher, which respans with bgColor whenever the text differs from lastText.
            bgColor = color;
            Editable editable = binding.etContent.getText();
            String text = "";
            if (!TextUtils.isEmpty(editable)) {
                text = editable.toString();
            }
            SpanUtils span = SpanUtils.with(binding.etContent);
            span.append(text);
            span.setBackgroundColor(color);
            span.create();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) {
        // Only font choices are handled; ChooseEvents for any other ResourceType are ignored.
        if (event.getType() == ResourceType.Fonts) {
            updateTypeface(event.getFileKey());
        }
    }

    /**
     * Records the key at once, then resolves the typeface on an IO thread and sets it on etContent
     * in onSuccess. When calls overlap, the typeface shown is from whichever task finishes last,
     * while currentTypefaceKey holds the last requested key.
     */
    public final void updateTypeface(String key) {
        Log.d(tag, "updateTypeface: key: " + key);
        currentTypefaceKey = key;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Typeface>() {
            @Override
            public Typeface doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ");
                // Two reserved keys: "typeface_default" loads the bundled asset font, and
                // "typeface_system" uses the platform default.
                if (TextUtils.equals("typeface_default", key)) {
                    return Typeface.createFromAsset(Utils.getApp().getAssets(), "fonts/nuan_font.ttf");
                } else if (TextUtils.equals("typeface_system", key)) {
                    return Typeface.DEFAULT;
                }
                // Any other key is a file name in the fonts directory under AppStorage.rootPath,
                // the same place startDownload writes to. A null key makes new File throw; then,
                // as with any failed Typeface creation, onFail only logs and etContent keeps its
                // current typeface.
                File fontDir = new File(AppStorage.rootPath, ResourceType.Fonts.getPath());
                File fontFile = new File(fontDir, key);
                Log.d(tag, "doInBackground: file path: " + fontFile.getPath());
                return Typeface.createFromFile(fontFile);
            }

            @Override
            public void onSuccess(Typeface result) {
                Log.w(tag, "onSuccess: " + result);
                if (result != null) {
                    binding.etContent.setTypeface(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "onFail: ", t);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for Aria download events, which arrive through
        // EditTextFragment$$DownloadListenerProxy; onDestroyView unregisters it.
        Aria.download(this).register();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Aria.download(this).unRegister();
        // The dialog is dismissed together with the view, and the field is nulled so later null
        // checks skip it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // The activity can already be gone here, in which case the keyboard listener is not
        // removed.
        if (getActivity() != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        initFontData();
    }

    /**
     * Reads the bundled catalog from assets, not the network, on an IO thread and parses it with
     * Gson. On the main thread it then replaces fontCategories and builds the wheel; a null result
     * changes nothing, and a parse error only logs.
     */
    public final void initFontData() {
        Log.d(tag, "initFontData: ");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<FontCategoryBean>>() {
            @Override
            public List<FontCategoryBean> doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ==start==");
                String fontDataStr = ResourceUtils.readAssets2String("remotedata/font_data.json");
                // The anonymous TypeToken subclass keeps the nested generic type, which Gson needs
                // to build FontCategoryBean objects rather than plain maps.
                Type type = new TypeToken<BaseResponse<List<FontCategoryBean>>>() {
                }.getType();
                // If fromJson returns null, for example for an empty asset, getResult below throws
                // and onFail logs it.
                BaseResponse<List<FontCategoryBean>> response = GsonUtils.getGson().fromJson(fontDataStr, type);
                Log.d(tag, "doInBackground: ==end==");
                return response.getResult();
            }

            @Override
            public void onSuccess(List<FontCategoryBean> result) {
                Log.d(tag, "onSuccess: " + result);
                if (result != null) {
                    fontCategories.clear();
                    fontCategories.addAll(result);
                    initWheelView();
                }
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "initFontData-onFail: ", t);
            }
        });
    }

    /**
     * Fills the wheel with category names in catalog order and shows the first category's fonts
     * before any wheel selection is made.
     */
    public final void initWheelView() {
        Log.d(tag, "initWheelView: font data size: " + fontCategories.size());
        if (fontCategories.isEmpty()) {
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < fontCategories.size(); i++) {
            FontCategoryBean bean = fontCategories.get(i);
            items.add(bean.getCategoryName());
        }
        binding.wheelView.setItems(items);
        binding.wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                // Categories are matched by name, so if two share a name, the first one's fonts
                // are shown.
                for (int i = 0; i < fontCategories.size(); i++) {
                    FontCategoryBean bean = fontCategories.get(i);
                    if (TextUtils.equals(bean.getCategoryName(), item)) {
                        Log.d(tag, "onSelected: " + bean.getDataList());
                        binding.fontRecyclerView.setData(bean.getDataList());
                        return;
                    }
                }
            }
        });

        // The emptiness check above guarantees that index 0 exists.
        binding.fontRecyclerView.setData(fontCategories.get(0).getDataList());
        binding.fontRecyclerView.setOnItemClickListener((position, data) -> onFontClick(position, data));
    }

    private void onFontClick(int position, FontListBean data) {
        Log.d(tag, "onFontClick: position: " + position + ", data: " + data);
        startDownload(data);
    }

    /**
     * The font's md5 serves as both the file name and the typeface key, so a font already on disk
     * is applied without the network. Otherwise, when online, a cancellable dialog is shown and an
     * Aria task is created that writes straight to that file.
     */
    public final void startDownload(FontListBean data) {
        Log.d(tag, "startDownload: " + data);
        // Set before anything starts, so onDownloadComplete applies the most recently requested
        // font.
        fontMd5 = data.getMd5();
        String rootPath = AppStorage.rootPath;
        File pathDir = new File(rootPath, ResourceType.Fonts.getPath());
        File downloadFile = new File(pathDir, data.getMd5());
        // Both directories are made before Aria is handed a path inside them.
        FileUtils.createOrExistsDir(rootPath);
        FileUtils.createOrExistsDir(pathDir);
        if (downloadFile.exists()) {
            // 资源已下载，直接使用对应资源
            updateTypeface(data.getMd5());
        } else {
            if (NetworkUtils.isConnected()) {
                // Cancelling the dialog calls cancelDownload, which uses the downloadId assigned
                // just below.
                dialog = AlertDialogFactory.INSTANCE.createDownloadDialog(requireActivity(), () -> cancelDownload());
                // create() returns the task id, which is kept for matching callbacks and for
                // cancelling.
                downloadId = Aria.download(this)
                        .load(data.getOriginalUrl())
                        .setFilePath(downloadFile.getPath())
                        .create();
            } else {
                Toast.makeText(requireActivity(), "网络不可用，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Unit cancelDownload() {
        // Stops the task with the current downloadId, then deletes its Aria record.
        Aria.download(this).load(downloadId).stop();
        Aria.download(this).load(downloadId).removeRecord();
        return null;
    }

    public void onDownloadComplete(DownloadTask task) {
        Log.d(tag, "onTaskComplete: ");
        // Aria reports every page's downloads to every registered page: only this page's own counts.
        if (task.getEntity().getId() != downloadId) return;
        if (dialog != null) {
            dialog.dismiss();
        }
        // fontMd5 names the downloaded file, so updateTypeface resolves this key to that file in
        // the fonts directory.
        updateTypeface(fontMd5);
    }

    public void onDownloadFail(DownloadTask task, Exception e) {
        Log.d(tag, "onTaskFail: ");
        // The same id check as in onDownloadComplete, so failures of other tasks show no toast
        // here.
        if (task.getEntity().getId() != downloadId) return;
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(requireActivity(), "下载失败", Toast.LENGTH_SHORT).show();
    }

    public void onDownloadRunning(DownloadTask task) {
        // The percent is logged for every task, but the dialog text changes only for the task
        // matching downloadId.
        int percent = task.getPercent();
        Log.d(tag, "onTaskRunning: percent: " + percent);
        if (task.getEntity().getId() != downloadId) return;
        if (dialog != null) {
            // tv_desc is looked up in the dialog's own views on each progress update.
            TextView descTextView = dialog.findViewById(R.id.tv_desc);
            descTextView.setText("正在下载（" + percent + "%）");
        }
    }

    public void onDownloadStop(DownloadTask task) {
        // A stop only logs; the dialog and the typeface are left as they are.
        Log.d(tag, "onTaskStop: " + task);
    }
}
