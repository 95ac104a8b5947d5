package app.hand.core.event.model;

import com.gardetia.nuan.edit.layer.data.TextLayerData;

/** A text layer was added, or edited when isEdit. */
public class TextAddChangeEvent {
    private final boolean isEdit;
    private final TextLayerData data;

    public TextAddChangeEvent(boolean isEdit, TextLayerData data) {
        this.isEdit = isEdit;
        this.data = data;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public TextLayerData getData() {
        return data;
    }
}
