/*
 * Title bar with a title from the hand_title attribute, a back icon and a right-side text button.
 * The back icon and right button are shown only when their setters receive a non-null listener.
 * Each such listener is wrapped so that the click is tracked before it is forwarded. The setters
 * for the right button change its text, visibility and size independently.
 */
package com.gardetia.nuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardetia.nuan.R;

import app.ui.layout.databinding.TitleBarBinding;
import app.lib.common.util.ViewUtils;

public class HandTitleBar extends ConstraintLayout {

    /**
     * Inflated in the constructor; all child views are reached through it.
     */
    public TitleBarBinding binding;

    public HandTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = TitleBarBinding.inflate(inflater, this, true);

        // When hand_title is absent the title is null, so the title view starts empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandTitleBar);
        String title = typedArray.getString(R.styleable.HandTitleBar_hand_title);
        typedArray.recycle();

        binding.tvTitle.setText(title);

        initViews();
    }

    public final void initViews() {

    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * Always applies the click effect; use setRightListener to choose it.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        setRightListener(listener, true);
    }

    public void setRightText(String txt) {
        binding.tvRight.setText(txt);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightVisible(int visible) {
        binding.tvRight.setVisibility(visible);
    }

    public void setRightIcon(int res) {

    }

    /**
     * Values go straight into the layout params, so they are pixels or LayoutParams constants such
     * as WRAP_CONTENT; setLayoutParams then requests a new layout.
     */
    public void setRightSize(int width, int height) {
        ViewGroup.LayoutParams params = binding.tvRight.getLayoutParams();
        params.width = width;
        params.height = height;
        binding.tvRight.setLayoutParams(params);
    }

    /**
     * A null listener changes nothing, so visibility and any earlier handler stay; with ripple
     * false, any touch listener on tvRight is removed.
     */
    public void setRightListener(OnClickListener onClickListener, boolean ripple) {
        if (onClickListener != null) {
            binding.tvRight.setVisibility(VISIBLE);
            if (ripple) {
                ViewUtils.applyClickEffect(binding.tvRight);
            } else {
                binding.tvRight.setOnTouchListener(null);
            }

            binding.tvRight.setOnClickListener(v -> {
                ViewUtils.trackClick(v);
                onClickListener.onClick(v);
            });
        }
    }

    /**
     * A null listener leaves the back icon's visibility and handler unchanged; otherwise it shows
     * the icon, applies the click effect and tracks each click before forwarding it.
     */
    public void setOnBackListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            binding.ivBack.setVisibility(VISIBLE);
            ViewUtils.applyClickEffect(binding.ivBack);
            binding.ivBack.setOnClickListener(v -> {
                ViewUtils.trackClick(v);
                onClickListener.onClick(v);
            });
        }
    }

}
