/*
 * Rebuilds a MarkerOptions from a Parcel by reading its fields in one fixed order and applying
 * each one through the matching setter. The writer must emit the same types in exactly this order,
 * or every later read shifts. newArray supplies the typed array that Android's Parcelable
 * mechanism expects.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerOptionsCreator implements Parcelable.Creator<MarkerOptions> {

    @Override
    public MarkerOptions createFromParcel(Parcel source) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setIcon((GeoPoint) source.readParcelable(GeoPoint.class.getClassLoader()));
        markerOptions.setTitle(source.readString());
        markerOptions.setSnippet(source.readString());
        // Java evaluates arguments left to right, so the first float read becomes the first anchor
        // argument; the same holds for setOffset and setSize.
        markerOptions.setAnchor(source.readFloat(), source.readFloat());
        markerOptions.setOffset(source.readInt(), source.readInt());
        // The eight flags arrive as one boolean array whose written length must be eight for
        // readBooleanArray to fill it.
        boolean[] flags = new boolean[8];
        source.readBooleanArray(flags);
        markerOptions.setVisible(flags[0]);
        markerOptions.setDraggable(flags[1]);
        markerOptions.setAutoUpdate(flags[2]);
        markerOptions.setGrouped(flags[3]);
        markerOptions.setFlat(flags[4]);
        markerOptions.setEnabled(flags[5]);
        markerOptions.setInfoEnabled(flags[6]);
        markerOptions.setDirty(flags[7]);
        markerOptions.tag = source.readString();
        markerOptions.setMaxItems(source.readInt());
        markerOptions.setItems(source.readArrayList(Icon.class.getClassLoader()));
        markerOptions.setRotation(source.readFloat());
        markerOptions.setScale(source.readFloat());
        markerOptions.setPriority(source.readInt());
        markerOptions.setAlpha(source.readFloat());
        markerOptions.setSize(source.readInt(), source.readInt());
        // The single icon is applied after setItems has run, and only when it is non-null.
        Icon icon = (Icon) source.readParcelable(Icon.class.getClassLoader());
        if (icon != null) {
            markerOptions.setItem(icon);
        }
        return markerOptions;
    }

    @Override
    public MarkerOptions[] newArray(int size) {
        return new MarkerOptions[size];
    }
}
