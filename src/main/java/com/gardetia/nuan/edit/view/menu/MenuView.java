package com.gardetia.nuan.edit.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor's tool menu for the selected layer. Its type follows the selection: 1 nothing
 * selected, 2 a text layer, 3 an image or sticker, 4 anything else. Paint changes are reported
 * to the listener.
 */
public class MenuView extends LinearLayout {
    public int type;
    public OnMenuPaintChangeListener listener;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnMenuPaintChangeListener(OnMenuPaintChangeListener listener) {
        this.listener = listener;
    }

    public interface OnMenuPaintChangeListener {
        void onClear();

        void onFontSizeChanged(int startFontSize);

        void onColorChanged(int lastSelectColor);

        void onCancel();

        void onConfirm();
    }
}
