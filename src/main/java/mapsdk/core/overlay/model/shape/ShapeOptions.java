/*
 * Holds the settings of one map shape as public mutable fields: a center point and separate
 * latitude, longitude and altitude, plus radius, scale, raw bytes, vertices, an icon, a title,
 * z-order, stroke width and flags. Setters return this so calls can be chained. writeToParcel
 * flattens the shape for Android parceling, and CREATOR is what the platform uses to rebuild it.
 * visible and selectable are copied by clone but are not written to the parcel.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShapeOptions extends OverlayBase implements Parcelable, Cloneable {

    public double altitude = 0.0;
    public GeoPoint center = new GeoPoint(0.0, 0.0);
    public byte[] data;
    public Icon extraInfo;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double radius = 0.0;
    public double scale = 1.0;
    public boolean visible = false;
    public boolean selectable = false;
    public String title;
    public int zIndex = 0;
    public List<Vertex> points = new ArrayList<>();
    /**
     * Only toggleDirty changes this flag, and neither clone nor writeToParcel carries it over.
     */
    public boolean dirty = false;
    public static final ShapeOptionsCreator CREATOR = new ShapeOptionsCreator();
    public float strokeWidth = 3f;
    public float scaleFactor = 20f;



    public ShapeOptions() {
    }

    public boolean isVisible() {
        return this.visible;

    }

    /**
     * Builds a new instance field by field. center and extraInfo go through their own clone, but
     * data and points are assigned by reference, so editing a vertex in the copy also edits the
     * original's list.
     */
    public ShapeOptions clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }

        GeoPoint geoPoint = center.clone();
        ShapeOptions shapeOptions = new ShapeOptions();
        shapeOptions.center = geoPoint;
        shapeOptions.altitude = altitude;
        shapeOptions.latitude = latitude;
        shapeOptions.longitude = longitude;
        shapeOptions.radius = radius;
        shapeOptions.scale = scale;
        shapeOptions.data = data;
        shapeOptions.points = points;
        shapeOptions.visible = visible;
        shapeOptions.selectable = selectable;

        if(extraInfo != null) shapeOptions.extraInfo = extraInfo.clone();
        if(title != null)shapeOptions.title = title;
        shapeOptions.zIndex = zIndex;
        shapeOptions.strokeWidth = strokeWidth;
        shapeOptions.scaleFactor = scaleFactor;

        return shapeOptions;
    }


    /**
     * Calling it twice restores the starting value.
     */
    public void toggleDirty() {
        this.dirty = !this.dirty;
    }

    public ShapeOptions setCenter(GeoPoint center) {
        this.center = center;
        return this;

    }

    public ShapeOptions setLatLngAlt(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        return this;
    }

    /**
     * Returns the center point, not the points list.
     */
    public GeoPoint getPoints() {
        return this.center;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A reader must consume values in exactly this order. A null extraInfo or title is written as
     * a null marker, so the order holds.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.center, flags);
        dest.writeDouble(this.altitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.radius);
        dest.writeDouble(this.scale);
        // A null array is written as length -1, which a reader gets back as null.
        dest.writeByteArray(this.data);
        // writeList stores each element with writeValue, so every Vertex must be a type that
        // Parcel can write.
        dest.writeList(this.points);

        dest.writeParcelable(this.extraInfo, flags);
        dest.writeString(this.title);
        dest.writeInt(this.zIndex);
        dest.writeFloat(this.strokeWidth);
        dest.writeFloat(this.scaleFactor);
    }

    /**
     * A null strData gives an empty array, so data is never null after this constructor. Text
     * becomes bytes in the platform default charset, so "ab" gives two bytes. The points list is
     * stored by reference.
     */
    public ShapeOptions(GeoPoint center, double radius, double scale, String strData, List<Vertex> points) {
        this.center = center;
        this.radius = radius;
        this.scale = scale;
        if (strData != null) {
            this.data = strData.getBytes();
        } else {
            this.data = "".getBytes();
        }
        this.points = points;
    }
}
