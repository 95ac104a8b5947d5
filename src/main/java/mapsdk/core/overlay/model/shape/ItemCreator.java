/*
 * Turns parcel data back into Marker objects, reading title, point and snippet, and sizes Marker
 * arrays for Android's Parcelable framework.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemCreator implements Parcelable.Creator<Marker> {

	@Override
	public Marker createFromParcel(Parcel source) {
		// Reads must follow the writer's field order.
		String title = source.readString();
		GeoPoint point = (GeoPoint) source.readParcelable(GeoPoint.class.getClassLoader());
		String snippet = source.readString();

		Marker item = new Marker(title, point, snippet);
		return item;
	}

	@Override
	public Marker[] newArray(int size) {
		return new Marker[size];
	}
}
