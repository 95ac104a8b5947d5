/*
 * Holds GeoPoint items and passes them through an Android Parcel as a typed list, rebuilt through
 * GeoPoint.CREATOR on reading.
 */
package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** @hide
 */
public class MarkerList extends BaseList implements Parcelable {
	public final List<GeoPoint> items;


	public MarkerList () {
		items = new ArrayList<>();
	}

	/** @hide
	 */
	 public List<GeoPoint> getItems() {
		// Returns the field itself, so callers' edits change this object.
		return items;
	}

	 @Override
	 public int describeContents() {
		return 0;
	}

	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
	}

	/** @hide
	 */
	public static final Parcelable.Creator<MarkerList> CREATOR = new Creator<MarkerList>() {

		public MarkerList createFromParcel(Parcel source) {
			return new MarkerList(source);
		}

		public  MarkerList[] newArray(int size) {
			return new MarkerList[size];
		}
	};

	 public MarkerList(Parcel in) {
		// Reads back what writeToParcel wrote.
		items = in.createTypedArrayList(GeoPoint.CREATOR);
	}
}
