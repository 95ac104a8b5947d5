/*
 * Describes how a shape is stroked and filled: an anchor, fill and stroke colors, a line width, an
 * optional pattern icon, a frame count, a duration and an enabled flag. Setters return this so
 * calls can be chained. writeToParcel writes every field in a fixed order, and StrokeStyleCreator
 * reads them back in that same order. A new field must therefore be added at the same position in
 * both places.
 */
package mapsdk.core.overlay.model.shape;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class StrokeStyle implements Parcelable {
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;
    /**
     * An alpha of 100 out of 255 makes the default fill a translucent blue, while the stroke color
     * below is fully opaque.
     */
    public int fillColor = Color.argb(100, 0, 0, 180);
    public int strokeColor = Color.argb(255, 0, 0, 220);
    public float lineWidth = 1.0f;
    public Icon pattern;
    public int frames = 4;
    public long duration = 2000;
    public boolean enabled = true;
    public int describeContents() {
        return 0;
    }

    public static final StrokeStyleCreator CREATOR = new StrokeStyleCreator();

    public StrokeStyle() {
    }

    public Icon getPattern() {
        return this.pattern;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public StrokeStyle setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public StrokeStyle setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public StrokeStyle setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    /**
     * Sets both anchor coordinates in one call; there is no setter for only one of them.
     */
    public StrokeStyle setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public StrokeStyle setFrames(int frames) {
        this.frames = frames;
        return this;
    }

    public StrokeStyle setPattern(Icon pattern) {
        this.pattern = pattern;
        return this;
    }

    public void writeToParcel(Parcel out, int flags) {
        // A null pattern is written as a null marker and comes back as null.
        out.writeParcelable(this.pattern, flags);
        out.writeFloat(this.anchorU);
        out.writeFloat(this.anchorV);
        out.writeInt(this.fillColor);
        out.writeInt(this.strokeColor);
        out.writeFloat(this.lineWidth);
        out.writeInt(this.frames);
        out.writeLong(this.duration);
        // The flag is written as a one-element array, so the reader must pass an array of length
        // one or readBooleanArray throws.
        out.writeBooleanArray(new boolean[]{this.enabled});
    }

    public StrokeStyle setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public StrokeStyle setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }
}
