package mapsdk.core.overlay.model.shape;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sdk.geo.util.CoordConverter;

/**
 * Options for a map marker. Setters return this so calls can be chained, and the change flags in
 * state record what changed until resetState is called.
 */
public final class MarkerOptions extends OverlayBase implements Parcelable, Cloneable {

	public GeoPoint position;
	public GeoPoint icon;
	/**
	 * Anchor defaults are 0.5 and 1.0. alpha has no initialiser, so it starts at 0 until setAlpha
	 * is called.
	 */
	public	float	 anchorU = 0.5f,
					 anchorV = 1.0f,
					 rotation = 0.0f,
    alpha,
					 elevation = 0.0f,
					 scale = 1.0f,
					 zIndex = 0.0f;
	public String title, snippet;
	public boolean draggable = false, visible = true, infoShown = false, autoUpdate = false, grouped = false,
					 dirty = false, fixedSize = false, infoEnabled = false, enabled = true, flat;
	public int width, height;

	public int offsetX = 0, offsetY = 0, priority = 5;
	public List<Icon> items = new ArrayList<>();
	public int maxItems = 20;

	public String tag;

	/**
	 * Flags that setters raise so a consumer can tell which properties changed since the last
	 * reset.
	 */
	public static class ChangeState extends StateBase {

		public boolean positionChanged, itemsChanged, iconChanged;

		@Override
		public void reset() {
			super.reset();
			positionChanged = itemsChanged = iconChanged = false;
		}

	}

	public ChangeState state = new ChangeState();

	public MarkerOptions() {
		super();
	}

	/**
	 * Sets the horizontal and vertical anchor of the marker.
	 * @param anchorU horizontal anchor
	 * @param anchorV vertical anchor
	 * @return The marker object.
	 */
	public final MarkerOptions setAnchor(float anchorU, float anchorV) { this.anchorU = anchorU; this.anchorV = anchorV; return this; }
	/**
	 * Returns the horizontal anchor
	 * @return The horizontal anchor
	 */
	public final float getAnchorU() { return anchorU; }

	/**
	 * Returns the vertical anchor
	 * @return The vertical anchor
	 */
	public final float getAnchorV() { return anchorV; }

	/**
	 * Sets the snippet of the marker.
	 * @param snippet The snippet text.
	 * @return The marker object.
	 */
	public final MarkerOptions setSnippet	(final String snippet)		{ this.snippet	= snippet; return this; }
	/**
	 * Returns the snippet of the marker.
	 * @return The snippet text.
	 */
	public final String 	  getSnippet	()							{ return snippet; }

	/**
	 * Sets the alpha (opacity) of the marker
	 * @param alpha the opacity
	 */
	public final MarkerOptions setAlpha(float alpha)
	{
		this.alpha = alpha;
		return this;
	}

	/**
	 * Sets the title of the marker.
	 * @param title String title
	 * @return The marker object.
	 */
	public final MarkerOptions setTitle		(final String title)		{ this.title		= title; return this; }
	/**
	 * Returns the title of the marker
	 * @return The title.
	 */
	public final String 	  getTitle		()							{ return title; }

	public final MarkerOptions setVisible	(final boolean visible)		{ this.visible  = visible; return this; }
	public final MarkerOptions setEnabled	(final boolean enabled)		{ this.enabled  = enabled; return this; }
	public final boolean isEnabled()									{ return enabled; }
	public final boolean isVisible()									{ return visible; }

	public final MarkerOptions setDraggable	(final boolean draggable)	{ this.draggable = draggable; return this; }
	/**
	 * Returns true if this marker can be dragged
	 * @return true if this marker can be dragged.
	 */
	public final boolean isDraggable()							{ return draggable; }

	/**
	 * Sets whether the marker is flat.
	 * @param flat
	 */
	public final MarkerOptions setFlat(boolean flat)
	{
		this.flat = flat;
		return this;
	}

	public final MarkerOptions setRotation	(final float rotation)
	{
		// The flag is raised only when the angle actually differs, so repeating the same value
		// does not mark a change.
		if(this.rotation != rotation)
			state.rotationChanged = true;
		this.rotation = rotation;
		return this;
	}
	public final MarkerOptions setInfoEnabled(final boolean enabled)	{ this.infoEnabled = enabled; return this; }
	public final MarkerOptions setOffset(final int offsetX, final int offsetY)	{ this.offsetX = offsetX; this.offsetY = offsetY; return this; }

	public final MarkerOptions setDirty(final boolean dirty)			{ this.dirty = dirty; return this; }
	public final int 	  getHeight	()						{ return height; }
	public final int 	  getWidth	()						{ return width; }

	public final boolean      isFixedSize() 						{ return fixedSize; }
	public final MarkerOptions setScale(float scale)		{ this.scale = scale; return this; }

	/**
	 * Marks the size as fixed. A later setIcon clears that mark again.
	 */
	public final void setSize(int width, int height)		{ this.width = width; this.height = height; this.fixedSize = true; }

	/**
	 * Sets whether the position is derived from the icon point
	 * @param autoUpdate
	 */
	public final MarkerOptions setAutoUpdate(boolean autoUpdate)
	{
		this.autoUpdate = autoUpdate;
		// Turning autoUpdate on derives the position from the current icon point straight away.
		refreshPosition();
		return this;
	}

	/**
	 * Sets the priority of the marker
	 * @param priority
	 * @return self
	 */
	public final MarkerOptions setPriority	(int priority)		{ this.priority  = priority; return this; }

	/**
	 * Refreshes the position of the Marker
	 * ( only used when autoupdate was previously turned on )
	 */
	public final void refreshPosition()
	{
		// This does nothing unless autoUpdate is on. A null icon leaves position and
		// positionChanged as they were.
		if(autoUpdate) {
			try {
				if (icon != null) {
					// The converter's result goes into GeoPoint in reverse index order, [1] before
					// [0]. Keep this order in step with GeoPoint's argument order.
					double[] wgs84 = CoordConverter.convert(icon.x, icon.y);
					this.position = new GeoPoint(wgs84[1], wgs84[0]);
					state.positionChanged = true;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Gets the icon point of the MarkerOptions object
	 * @return icon (GeoPoint object)
	 */
	public final GeoPoint getIcon(){
		return icon;
	}

	/**
	 * Sets the icon point of the Marker
	 * @param icon GeoPoint
	 * @return self
	 */
	public final MarkerOptions setIcon(final GeoPoint icon)
	{
		this.icon = icon;
		// A new icon drops any fixed size set through setSize.
		fixedSize=false;
		// Position is refreshed before iconChanged is raised. With autoUpdate on, both
		// positionChanged and iconChanged end up set.
		refreshPosition();
		state.iconChanged = true;
		return this;
	}

	/**
	 * Replaces the items of the Marker with a single item
	 * @param item specify Icon
	 * @return self
	 */
	public final MarkerOptions setItem(Icon item)
	{
		try {
			// items is public and may have been set to null, so it is recreated before clearing.
			ensureItemList();
			items.clear();
			items.add(item);
			dirty = false;
			state.itemsChanged = true;
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
		return this;
	}

	/**
	 * Sets the Item ArrayList; a null or empty list is ignored
	 * @param items ArrayList<Icon> to set
	 * @return self
	 */
	public final MarkerOptions setItems(ArrayList<Icon> items)
	{
		// A null or empty list leaves items, dirty and the flags unchanged. The list is stored as
		// given, not copied.
		if(items!=null&&items.size()>0) {
			this.items = items;
			dirty = false;
			state.itemsChanged = true;
		}
		return this;
	}

	/**
	 * @hide
	 */
	public final ArrayList<Icon> getItems() { return (ArrayList<Icon>) items; }

	/**
	 * Sets the maximum number of items; values below 1 become 1
	 * @param maxItems
	 * @return self
	 */
	public final MarkerOptions setMaxItems(int maxItems)
	{
		// Values of 1 or less become 1; for example 0 or -5 both give 1.
		if(maxItems <=	1)	this.maxItems = 1;
		else this.maxItems = maxItems;
		return this;
	}

	public final void ensureItemList()
	{
		try {
			if (items == null) {
				items = new ArrayList<>();
			}
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Sets whether the marker is grouped
	 * @param grouped
	 */
	public final MarkerOptions setGrouped(boolean grouped)
	{
		this.grouped = grouped;
		return this;
	}

	/**
	 * Clones the MarkerOptions object
	 * @return MarkerOptions object clone
	 */
	@Override
	public final MarkerOptions clone() {
		MarkerOptions theClone = null;
		try {
			theClone = (MarkerOptions) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// The copy is built field by field on a fresh instance. A field added to this class must
		// also be copied here, or the clone keeps its default.
		theClone = new MarkerOptions();

		theClone.icon     	= this.icon;
		theClone.position 	= this.position;
		theClone.title		= this.title;
		theClone.snippet	= this.snippet;

		theClone.anchorU    = this.anchorU;
		theClone.anchorV    = this.anchorV;
		theClone.rotation	= this.rotation;
		theClone.draggable  = this.draggable;
		theClone.visible    = this.visible;
		theClone.tag	    = this.tag;
		theClone.infoShown  = this.infoShown;
		theClone.offsetX	= this.offsetX;
		theClone.offsetY    = this.offsetY;

		// The items list is shared by reference, so adding or removing through either object
		// affects both.
		theClone.items      = this.items;
		theClone.maxItems	= this.maxItems;
		theClone.autoUpdate = this.autoUpdate;
		theClone.grouped    = this.grouped;
		theClone.dirty		= this.dirty;

		theClone.elevation	= this.elevation;

		theClone.width      = this.width;
		theClone.height     = this.height;
		theClone.fixedSize  = this.fixedSize;
		theClone.scale      = this.scale;
		theClone.infoEnabled= this.infoEnabled;
		theClone.enabled    = this.enabled;
		theClone.priority   = this.priority;
		theClone.alpha 		= this.alpha;
		theClone.flat		= this.flat;

		// The change state is shared as well, so a flag raised or reset on one object shows on the
		// other.
		theClone.state      = this.state;
		theClone.zIndex		= this.zIndex;
		return theClone;
	}

	@Override
	public final int describeContents() { return 0; }

	@Override
	public final void writeToParcel(Parcel dest, int flags) {

		// This write order is the wire format. MarkerOptionsCreator must read the fields in
		// exactly this sequence.
		dest.writeParcelable(icon, flags);
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeFloat(anchorU);
		dest.writeFloat(anchorV);
		dest.writeInt(offsetX);
		dest.writeInt(offsetY);
		// Each flag's position in this array must match the index the reader uses.
		dest.writeBooleanArray(new boolean[]{
				visible, draggable, autoUpdate, grouped, infoEnabled, enabled, flat,
				dirty
		});
		dest.writeString(tag);
		dest.writeInt(maxItems);
		dest.writeList(items);
		dest.writeFloat(rotation);
		dest.writeFloat(scale);
		dest.writeInt(priority);
		dest.writeFloat(alpha);
		dest.writeFloat(elevation);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeFloat(zIndex);

		// The first item is written again after the full list, but only when the list is
		// non-empty. The reader must test the same condition.
		if(items!= null && items.size()!=0)
			dest.writeParcelable(items.get(0), flags);
	}



	@Override
	public final void resetState() {
		state.reset();
	}

	public final static MarkerOptionsCreator CREATOR = new MarkerOptionsCreator();
}
