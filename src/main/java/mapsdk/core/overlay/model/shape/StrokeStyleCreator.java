/*
 * Rebuilds a StrokeStyle from a Parcel by reading values in the exact order that
 * StrokeStyle.writeToParcel wrote them, passing each value through its setter. newArray supplies
 * typed arrays to Android's Parcelable machinery.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

public class StrokeStyleCreator implements Parcelable.Creator<StrokeStyle> {
    public StrokeStyle createFromParcel(Parcel source) {
        StrokeStyle data = new StrokeStyle();
        // Icon's class loader lets the parcel find Icon's creator.
        data.setPattern((Icon) source.readParcelable(Icon.class.getClassLoader()));
        // Java evaluates arguments left to right, so the first float read becomes anchorU.
        data.setAnchor(source.readFloat(), source.readFloat());
        data.setFillColor(source.readInt());
        data.setStrokeColor(source.readInt());
        data.setLineWidth(source.readFloat());
        data.setFrames(source.readInt());
        data.setDuration(source.readLong());
        // The length must be one to match the written array.
        boolean[] enabled = new boolean[1];
        source.readBooleanArray(enabled);
        data.setEnabled(enabled[0]);
        return data;
    }

    public StrokeStyle[] newArray(int size) {
        return new StrokeStyle[size];
    }
}
