/*
 * Lets the user cut a region out of an image file and hands the result back through an EventBus
 * ChooseFileEvent. initData reads the image path from the host activity's intent and loads the
 * bitmap on an IO thread. Once ivContent has laid out, cutoutPreview and cutoutOriginal are sized
 * to the image's displayed bounds. Pressing and holding llPreview swaps the original image for
 * cutoutPreview, which is fed cutoutOriginal's stroke paths. Saving masks the full-size source
 * with those strokes, crops it, writes a PNG and posts its path; this relies on the layout step
 * having run, because the mask scale divides by cutoutPreview's width.
 */
package com.gardetia.nuan.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.gardetia.nuan.common.base.BaseHandFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import app.module.editor.image.ImageSaver;
import app.ui.layout.databinding.FragmentCutoutBinding;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.hand.core.event.model.ChooseFileEvent;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.lib.common.util.ViewUtils;
import app.lib.common.router.AppRouter;

public class CutoutFragment extends BaseHandFragment<FragmentCutoutBinding> {
    /**
     * Filled from the "file_path" extra in initData and read again by both background tasks; if it
     * is empty or names a missing file, the page closes.
     */
    public String filePath;

    @Override
    public void initListener() {
        ViewUtils.applyClickEffect(binding.ivBack);
        binding.ivBack.setOnClickListener(this::onBackClicked);
        ViewUtils.applyClickEffect(binding.llSave);
        binding.llSave.setOnClickListener(this::onSaveClicked);
        
        // The preview press-and-hold is wired up apart from the two click listeners.
        initTouchListener();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the back press, so leaving happens only through the confirmation
        // dialog.
        onBackClick();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoInterstitial();
        // This runs on every resume, so the status bar colour is set again after returning from
        // another screen.
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.string2Int("#9ac7a6"));
    }

    @Override
    public FragmentCutoutBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentCutoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        try {
            // If getActivity() is null, the exception is caught here and filePath stays null, so
            // the check below closes the page.
            filePath = getActivity().getIntent().getStringExtra("file_path");
        } catch (Throwable e) {
            Log.e(tag, "initData: ", e);
        }

        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showShort("数据异常");
            finishPage();
            return;
        }

        binding.cutoutPreview.setFilePath(filePath);

        // Glide's submit().get() blocks until the bitmap is decoded, so the load runs on an IO
        // thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                // submit() with no size asks Glide for the image at its original size.
                return Glide.with(requireActivity())
                        .asBitmap()
                        .load(filePath)
                        .submit()
                        .get();
            }

            @Override
            public void onSuccess(Bitmap result) {
                // The load can finish after the user has left, so views are only touched while the
                // activity is still alive.
                if (result == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                binding.ivContent.setImageBitmap(result);
                // Posting waits for ivContent to lay out with the new bitmap, so its image matrix
                // holds the scale the view actually applies.
                binding.ivContent.post(()->{
                    layoutCutoutImage();
                });
            }

            // Fits cutoutPreview and cutoutOriginal over the area the image actually occupies
            private void layoutCutoutImage() {
                Drawable drawable = binding.ivContent.getDrawable();
                if (drawable != null) {
                    // With a matrix scale of 0.36, a 3000x2000 drawable covers 1080x720 view
                    // pixels.
                    float scale = getMatrixScale(binding.ivContent.getImageMatrix());

                    float width = drawable.getIntrinsicWidth() * scale;
                    float height = drawable.getIntrinsicHeight() * scale;

                    Log.d(tag, "onSuccess: " + width + ", " + height + " || " + binding.ivContent.getWidth() + ", " + binding.ivContent.getHeight());

                    // Assumes the image sits centred in ivContent. For example, a 1080x1600 view
                    // with top 100 and an image 720 high gives top = 100 + (1600 - 720) / 2 = 540.
                    float left = binding.ivContent.getLeft() + (binding.ivContent.getWidth() - width) / 2f;
                    float top = binding.ivContent.getTop() + (binding.ivContent.getHeight() - height) / 2f;

                    // The cast needs cutoutPreview's parent to be a ConstraintLayout; the float
                    // bounds are truncated to whole pixels.
                    ViewGroup.MarginLayoutParams previewLayoutParams = (ConstraintLayout.LayoutParams) binding.cutoutPreview.getLayoutParams();
                    previewLayoutParams.leftMargin = (int) left;
                    previewLayoutParams.topMargin = (int) top;
                    previewLayoutParams.width = (int) width;
                    previewLayoutParams.height = (int) height;
                    binding.cutoutPreview.setLayoutParams(previewLayoutParams);

                    ViewGroup.MarginLayoutParams cutoutLayoutParams = (ConstraintLayout.LayoutParams) binding.cutoutOriginal.getLayoutParams();
                    // cutoutOriginal gets the same bounds as cutoutPreview. Its stroke data is later
                    // drawn by cutoutPreview and scaled by cutoutPreview's width, so both views must share
                    // one coordinate space.
                    cutoutLayoutParams.leftMargin = previewLayoutParams.leftMargin;
                    cutoutLayoutParams.topMargin = previewLayoutParams.topMargin;
                    cutoutLayoutParams.width = previewLayoutParams.width;
                    cutoutLayoutParams.height = previewLayoutParams.height;
                    binding.cutoutOriginal.setLayoutParams(cutoutLayoutParams);
                }
            }
        });

    }
    
    /**
     * Takes the length of the matrix's first column (scale X, skew Y), so the result stays correct
     * under rotation; scaleX 0.6 with skewY 0.8 gives 1.0. A null matrix gives 0, which collapses
     * both overlays to zero size.
     */
    public static float getMatrixScale(Matrix matrix) {
        if (matrix == null) {
            return 0;
        }
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) +
                (float) Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * One scratch array shared by every getMatrixValue call; each call overwrites all nine entries
     * before reading one.
     */
    public static final float[] matrixValues = new float[9];

    /**
     * valueIndex must be one of Matrix's value constants, 0 to 8.
     */
    public static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    private void onBackClicked(View v) {
        ViewUtils.trackClick(v);
        onBackClick();
    }
    
    private void onSaveClicked(View v) {
        ViewUtils.trackClick(v);
        onSaveClick();
    }


    public final void onBackClick() {
        Log.d(tag, "onBackClick: ");
        // The page closes only if the user confirms in this dialog; otherwise nothing changes.
        AlertDialogFactory.INSTANCE.createWarningDialog(requireActivity(), "是否放弃抠图？", this::onBackDialogResult);
    }

    private Unit onBackDialogResult(Boolean confirm) {
        if (confirm) {
            finishPage();
        }
        return null;
    }
    
    public final void onSaveClick() {
        Log.w(tag, "onSaveClick: ");
        final List<Path> paintData = binding.cutoutOriginal.getData();
        // With no strokes, the original file is passed on unchanged, and no dialog or background
        // work is started.
        if (paintData.isEmpty()) {
            EventBus.getDefault().post(new ChooseFileEvent(filePath));
            finishPage();
            return;
        }
        // Paired with dismissDialog in the callbacks below.
        ensureDialog();

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {

            @Override
            public String doInBackground() throws Throwable {
                // The FutureTarget is kept so the source bitmap can be released through Glide once
                // the file is written.
                FutureTarget<Bitmap> srcTarget = Glide.with(requireActivity())
                        .asBitmap()
                        .load(filePath)
                        .submit();
                Bitmap srcBitmap = srcTarget.get();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // The mask has the source's pixel size, but the strokes are in view coordinates,
                // which is why the canvas is scaled before the mask is drawn.
                Bitmap cutoutBitmap = CutoutOriginal.createCutout(srcBitmap.getWidth(), srcBitmap.getHeight(), paintData);
                Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                // save and restore bracket the scale, so it applies only while the mask is drawn.
                canvas.save();
                canvas.drawBitmap(srcBitmap, 0, 0, paint);

                // DST_IN keeps each source pixel only as far as the mask is opaque there, so
                // everything outside the strokes becomes transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Maps view pixels to source pixels. For example, a 2000 px wide source under a
                // 1080 px wide cutoutPreview gives about 1.85.
                float scale = srcBitmap.getWidth() * 1f / binding.cutoutPreview.getWidth();
                canvas.scale(scale, scale, 0, 0);
                canvas.drawBitmap(cutoutBitmap, 0, 0, paint);

                paint.setXfermode(null);
                canvas.restore();

                String fileName = "cutout_" + System.currentTimeMillis() + ".png";

                // The same scale maps the stroke bounds onto source pixels for the crop.
                final Bitmap croppedBitmap = ImageSaver.cropToStrokes(resultBitmap, paintData, scale);
                String path = ImageSaver.saveToFile(croppedBitmap, fileName);
                Glide.with(requireActivity()).clear(srcTarget);
                Log.d(tag, "doInBackground: ==end== " + path);
                return path;
            }

            @Override
            public void onSuccess(String data) {
                Log.d(tag, "onSuccess: " + data);
                // If the activity is gone, this returns before the dialog is dismissed.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog();
                if (!TextUtils.isEmpty(data)) {
                    //抠图成功
                    EventBus.getDefault().post(new ChooseFileEvent(data));
                    finishPage();
                    return;
                }

                // An empty path is reported as a failure, but the page still closes.
                ToastUtils.showShort("保存失败");
                finishPage();
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "onFail: ", t);
                dismissDialog();
                // Unlike onSuccess, a thrown error leaves the page open, so the user can try
                // saving again.
                ToastUtils.showShort("保存失败");
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    public final void initTouchListener() {
        binding.llPreview.setOnTouchListener(this::onPreviewTouch);
    }

    private boolean onPreviewTouch(View v, MotionEvent event) {
        // Each press hands cutoutPreview the current stroke list, so the preview matches the
        // latest drawing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.w(tag, "initPreviewButton: 展示 preview");
            binding.ivContent.setVisibility(View.INVISIBLE);
            binding.cutoutOriginal.setVisibility(View.INVISIBLE);
            binding.cutoutPreview.setVisibility(View.VISIBLE);
            binding.cutoutPreview.setPaintData(binding.cutoutOriginal.getData());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            Log.w(tag, "initPreviewButton: 展示 原图");
            binding.ivContent.setVisibility(View.VISIBLE);
            binding.cutoutOriginal.setVisibility(View.VISIBLE);
            binding.cutoutPreview.setVisibility(View.INVISIBLE);
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later UP or CANCEL
        // arrive here.
        return true;
    }


    public static void start(Context context, String filePath) {
        // The lambda puts the path under the same "file_path" key that initData reads, and returns
        // null to satisfy the Unit result.
        AppRouter.startActivity(context, new CutoutFragment(), it -> {
            it.putExtra("file_path", filePath);
            return null;
        });
    }

}
