/*
 * Holds the drawing settings of a map circle (center, radius, stroke, fill, z-order, visibility,
 * holes and cluster id) as a fluent builder whose setters return the same instance for chaining.
 * Setting the center or radius marks a change flag and re-filters the holes against the new
 * circle, so the hole list follows the geometry in whichever order the setters are called. Change
 * flags build up in a DirtyFlags object until resetDirtyFlags clears them. writeToParcel flattens
 * the fields into a fixed sequence for passing through an Android Parcel.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sdk.maps.core.internal.util.OverlayUtils;

public final class CircleOptions extends OverlayBase implements Parcelable, Cloneable {
    public static final CircleOptionsCreator CREATOR = new CircleOptionsCreator();
    public boolean clickable = true;
    public String tag;
    /**
     * Null until set; refreshHoles passes it to the containment checks as is, and writeToParcel
     * leaves it out of the bundle when null.
     */
    public GeoPoint center = null;
    public double radius = 0.0d;
    public float strokeWidth = 10.0f;
    // opaque black
    public int strokeColor = -16777216;
    /**
     * Zero is fully transparent in ARGB, so a circle has only an outline until a fill color is
     * set.
     */
    public int fillColor = 0;
    public float zIndex = 0.0f;
    public boolean visible = true;
    /**
     * Mixed list of MarkerList and FragmentEditCoverBinding entries; refreshHoles discards any
     * entry of another type.
     */
    public List<BaseList> holes = new ArrayList<>();
    public int clusterId = -1;
    public DirtyFlags dirtyFlags = new DirtyFlags();

    public final GeoPoint getCenter() {
        return this.center;
    }

    public final CircleOptions setCenter(GeoPoint center) {
        this.center = center;
        this.dirtyFlags.centerChanged = true;
        // Holes that fall outside the moved circle are removed from the list, so moving the circle
        // back later does not restore them.
        refreshHoles();
        return this;
    }

    public final CircleOptions addAllHoles(Iterable<BaseList> holes) {
        if (holes != null) {
            try {
                for (BaseList it : holes) {
                    this.holes.add(it);
                }
                // Entries are appended first and filtered once afterwards; if iteration throws,
                // the entries already appended stay in the list unfiltered.
                refreshHoles();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return this;
    }

    // Keeps only the holes that fit the circle, dropping duplicates.
    public final void refreshHoles() {
        if (this.holes != null) {
            List<BaseList> holeObjects = new ArrayList<>();
            for (int i = 0; i < this.holes.size(); i++) {
                BaseList object = this.holes.get(i);
                // Each marker entry is checked against the entries kept so far, so a later
                // duplicate is dropped and the first occurrence wins.
                if (object instanceof MarkerList) {
                    MarkerList markerList = (MarkerList) object;
                    if (OverlayUtils.isMarkerInCircle(getRadius(), getCenter(), holeObjects, markerList) && !OverlayUtils.containsMarker(holeObjects, markerList)) {
                        holeObjects.add(markerList);
                    }
                } else if (object instanceof FragmentEditCoverBinding) {
                    FragmentEditCoverBinding hole = (FragmentEditCoverBinding) object;
                    if (OverlayUtils.isHoleInCircle(getRadius(), getCenter(), hole) && !OverlayUtils.containsHole(holeObjects, hole)) {
                        holeObjects.add(hole);
                    }
                }
            }
            // The list is emptied and refilled rather than replaced, so any holder of this list
            // reference sees the filtered content; holesChanged is set even when nothing was
            // dropped.
            this.holes.clear();
            this.holes.addAll(holeObjects);
            this.dirtyFlags.holesChanged = true;
        }
    }

    public final CircleOptions setRadius(double radius) {
        this.radius = radius;
        this.dirtyFlags.radiusChanged = true;
        // Same re-filtering as setCenter: a smaller radius can drop holes, and a larger one never
        // brings back holes already dropped.
        refreshHoles();
        return this;
    }

    public final double getRadius() {
        return this.radius;
    }

    public final CircleOptions setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final CircleOptions setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final CircleOptions setFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final CircleOptions setZIndex(float zIndex) {
        // Only a real change sets the flag: on a fresh instance setZIndex(0f) leaves zIndexChanged
        // false, whereas setCenter and setRadius set their flags on every call.
        if (this.zIndex != zIndex) {
            this.dirtyFlags.zIndexChanged = true;
        }
        this.zIndex = zIndex;
        return this;
    }

    public final CircleOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final CircleOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    public final CircleOptions clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Copies field by field into a new instance, but holes and dirtyFlags are shared by
        // reference, so editing holes or resetting flags through the copy also changes this
        // instance.
        CircleOptions options = new CircleOptions();
        options.tag = this.tag;
        options.center = this.center;
        options.radius = this.radius;
        options.strokeWidth = this.strokeWidth;
        options.strokeColor = this.strokeColor;
        options.fillColor = this.fillColor;
        options.zIndex = this.zIndex;
        options.visible = this.visible;
        options.holes = this.holes;
        options.clusterId = this.clusterId;
        options.clickable = this.clickable;
        options.dirtyFlags = this.dirtyFlags;
        return options;
    }

    @Override
    public final void resetDirtyFlags() {
        this.dirtyFlags.reset();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        GeoPoint geoPoint = this.center;
        if (geoPoint != null) {
            bundle.putDouble("lat", geoPoint.latitude);
            bundle.putDouble("lng", this.center.longitude);
        }
        dest.writeBundle(bundle);
        // After the bundle, fields follow a fixed order with booleans written as single bytes (1
        // for true, 0 for false); a reader must take them in this same order.
        dest.writeDouble(this.radius);
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.strokeColor);
        dest.writeInt(this.fillColor);
        dest.writeFloat(this.zIndex);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeList(this.holes);
        dest.writeInt(this.clusterId);
        dest.writeByte(this.clickable ? (byte) 1 : (byte) 0);
    }

    public final CircleOptions setClusterId(int clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    /**
     * Adds circle-specific flags to those of the base class; reset clears the base flags first,
     * then these three.
     */
    public static class DirtyFlags extends OverlayBase.DirtyFlags {
        public boolean centerChanged = false;
        public boolean radiusChanged = false;
        public boolean holesChanged = false;

        @Override
        public void reset() {
            super.reset();
            centerChanged = false;
            radiusChanged = false;
            holesChanged = false;
        }
    }
}
