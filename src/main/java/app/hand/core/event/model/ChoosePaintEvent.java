package app.hand.core.event.model;

import com.gardetia.nuan.edit.data.PaintData;

/** A paint (brush) was picked. */
public class ChoosePaintEvent {
    private final PaintData paint;

    public ChoosePaintEvent(PaintData paint) {
        this.paint = paint;
    }

    public PaintData getPaint() {
        return paint;
    }
}
