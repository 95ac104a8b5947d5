/*
 * A TextView subclass that adds no behavior of its own: each of its three constructors passes its
 * arguments straight to AppCompatTextView, so layouts can inflate it like the base class.
 */
package com.calsalix.lib_common.view.hand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 应用内统一使用的 TextView（布局中的文字控件基类）
 */
public class HandTextView extends AppCompatTextView {

    public HandTextView(Context context) {
        super(context);
    }

    public HandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
