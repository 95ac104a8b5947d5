/*
 * An EditText subclass that adds no behavior of its own: each of its three constructors passes its
 * arguments straight to AppCompatEditText, so layouts can inflate it like the base class.
 */
package com.calsalix.lib_common.view.hand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 应用内统一使用的 EditText（布局中的输入框）
 */
public class HandEditTextView extends AppCompatEditText {

    public HandEditTextView(Context context) {
        super(context);
    }

    public HandEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
