/*
 * Builds a single settings row from XML attributes: a title, a subtitle, optional left and right
 * icons, a divider and an optional switch. The constructor reads the attributes, recycles the
 * TypedArray, and then shows or hides each part. When the switch is enabled, a row click handler
 * is installed that toggles it. Callers can later replace that handler through setOnItemClick, or
 * listen to switch changes and set its state directly.
 */
package com.gardetia.nuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardetia.nuan.R;

import app.ui.layout.databinding.LayoutHandFormBinding;
import app.lib.common.util.ViewUtils;

/**
 * 名称， 描述说明， 右侧箭头+自定义图标id
 */
public class HandForm extends ConstraintLayout {

    /**
     * Inflated in the constructor; all row parts are reached through it.
     */
    public LayoutHandFormBinding binding;

    public HandForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = LayoutHandFormBinding.inflate(inflater, this, true);

        // Defaults apply when an attribute is absent: the divider is shown, the switch is hidden,
        // and a missing title, subtitle or icon comes back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandForm);
        String title = typedArray.getString(R.styleable.HandForm_form_title);
        String subTitle = typedArray.getString(R.styleable.HandForm_form_subtitle);
        Drawable leftIcon = typedArray.getDrawable(R.styleable.HandForm_form_icon_left);
        Drawable rightIcon = typedArray.getDrawable(R.styleable.HandForm_form_icon_right);
        boolean showDivider = typedArray.getBoolean(R.styleable.HandForm_form_divider, true);
        boolean showSwitch = typedArray.getBoolean(R.styleable.HandForm_form_switch, false);

        typedArray.getInt(R.styleable.HandForm_form_align, 1);

        // Recycled once every value has been read; the values are used only after this point.
        typedArray.recycle();

        if (showDivider) {
            binding.viewLine.setVisibility(VISIBLE);
        } else {
            binding.viewLine.setVisibility(GONE);
        }

        binding.title.setText(title);

        binding.subTitle.setText(subTitle);

        // A missing drawable hides the icon view, so no empty space is reserved for it.
        if (leftIcon != null) {
            binding.ivIcon.setVisibility(VISIBLE);
            binding.ivIcon.setImageDrawable(leftIcon);
        } else {
            binding.ivIcon.setVisibility(GONE);
        }

        if (rightIcon != null) {
            binding.ivRight.setVisibility(VISIBLE);
            binding.ivRight.setImageDrawable(rightIcon);
        } else {
            binding.ivRight.setVisibility(GONE);
        }

        // When the switch is enabled, the row click toggles it; this goes through setOnItemClick,
        // so it also shows ivRightIcon.
        if (showSwitch){
            //默认点击的是右侧开关
            this.setOnItemClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.switchButton.toggle();
                }
            });
        }
        binding.switchButton.setVisibility(showSwitch ? VISIBLE : View.GONE);
        initViews();
    }

    public final void initViews() {

    }

    /**
     * Registers the listener directly on the switch view; HandForm keeps no copy of it.
     */
    public void setOnCheckedChangeListener(HandSwitchButton.OnCheckedChangeListener listener) {
        binding.switchButton.setOnCheckedChangeListener(listener);
    }

    /**
     * A null listener is ignored and leaves the previous handler in place; a non-null one shows
     * ivRightIcon and replaces any earlier root click handler, including the switch toggle set in
     * the constructor.
     */
    public void setOnItemClick(OnClickListener listener) {
        if (listener != null) {
            binding.ivRightIcon.setVisibility(VISIBLE);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.trackClick(v);
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * Empty input is ignored, so the subtitle from XML stays.
     */
    public void setSubTitle(String data) {
        if (!TextUtils.isEmpty(data)) {
            binding.subTitle.setText(data);
        }
    }

    public void setSwitchState(boolean open) {
        binding.switchButton.setChecked(open);
    }
}
