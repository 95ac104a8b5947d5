/*
 * Describes one camera update (target zoom, bearing, tilt, duration, easing and an optional anchor
 * point) that concrete subclasses configure in onStart. applyTo fills unset values (NaN) from the
 * camera's current state and clamps zoom and tilt against params. It then writes the values to the
 * camera, and either holds the anchor at its screen spot or scrolls by screenOffset. runAnimation
 * gets a camera from the engine and lets the subclass adjust it. It then asks the engine to
 * animate to that camera's zoom, bearing, tilt and target over durationMs, and finally recycles
 * the camera.
 */
package mapsdk.engine.gl.camera;

import android.graphics.Point;

import com.autonavi.base.ae.gmap.GLMapEngine;

import mapsdk.api.maps.model.Interpolator;
import mapsdk.api.maps.util.camera.CameraLimits;
import mapsdk.engine.gl.camera.delegate.CameraParams;
import mapsdk.engine.gl.core.state.MapCamera;
import mapsdk.engine.gl.core.state.MapEngine;

public abstract class CameraAnimation
{
	public enum CameraUpdateType {
		none,
		zoomIn,
		changeCenter,
		changeTilt,
		changeBearing,
		changeBearingGeoCenter,
		changeGeoCenterZoom,
		zoomOut,
		zoomTo,
		zoomBy,
		scrollBy,
		newCameraPosition,
		newLatLngBounds,
		newLatLngBoundsWithSize,
		changeGeoCenterZoomTiltBearing
	}

    public float   zoom;
    public float   bearing;
    public float   tilt;
    public long    durationMs;
    public int     animationId;
    public boolean isAnimating;
    public boolean isInterrupted;

	public CameraUpdateType type;

	public Interpolator interpolator;

	public float zoomFactor;

	public int edgePadding;

	public int steps;

	public int flags;

	public Point anchorPoint = null;

	public CameraParams params;

	public BaseOverlay screenOffset;

    public CameraAnimation ()
	{
        CameraUpdateType none = CameraUpdateType.none;

        // NaN means "not set", so applyTo falls back to the camera's current zoom, tilt and
        // bearing.
        zoom = Float.NaN;
        tilt = Float.NaN;
        bearing = Float.NaN;

        // Default duration in milliseconds; runAnimation passes it to animateCamera cast to int.
        durationMs = 250;
    }

	public void keepAnchorPoint (MapCamera camera, BaseOverlay screenOffset, int x, int y)
	{
		// Scrolls by target + screenOffset − the anchor's current screen point: target (10, 20),
		// offset (5, 5) and screen point (12, 22) give scrollBy(3, 3).
		camera.beginUpdate();
		Point pt = toScreenPoint(camera, x, y);

		BaseOverlay target = camera.getTarget();
		double cx = target.latitude  + screenOffset.latitude  - pt.x;
		double cy = target.longitude + screenOffset.longitude - pt.y;
		camera.scrollBy(cx, cy);
	}

	public Point toScreenPoint (MapCamera camera, int x, int y)
	{
		Point pt = new Point();
		camera.toScreenLocation(x, y, pt);
		return pt;
	}

	public void applyTo (MapCamera camera)
	{
		zoom    = (!Float.isNaN(zoom))    ? zoom    : camera.getZoom();
		bearing = (!Float.isNaN(bearing)) ? bearing : camera.getBearing();
		tilt    = (!Float.isNaN(tilt))    ? tilt    : camera.getTilt();

		// Zoom is clamped first so clampTilt gets the final zoom. The bearing then wraps into [0,
		// 360): −30 gives (−30 % 360 + 360) % 360 = 330.
		zoom    = CameraLimits.clampZoom(params, zoom);
		tilt    = CameraLimits.clampTilt(params, tilt, zoom);
		// normalize bearing into [0, 360)
		bearing = (float) ((bearing %360.0 + 360.0) %360.0);

		// The offset is taken from the anchor's screen position before zoom, bearing and tilt
		// change. Once it is set, later calls reuse it.
		if (anchorPoint != null && screenOffset == null)
		{
			Point pt = toScreenPoint(camera, anchorPoint.x, anchorPoint.y);
			screenOffset = new BaseOverlay(pt.x, pt.y);
		}

		// Each value is written only if it is still not NaN after the fallback and clamping.
		if (!Float.isNaN(zoom)) {
			camera.setZoom(zoom);
		}
		if (!Float.isNaN(bearing)) {
			camera.setBearing(bearing);
		}
		if (!Float.isNaN(tilt)) {
			camera.setTilt(tilt);
		}

		// With an anchor, keepAnchorPoint moves the camera so the anchor stays put; without one,
		// any non-zero screenOffset is applied as a plain scroll.
		if (anchorPoint != null) {
			keepAnchorPoint(camera, screenOffset, anchorPoint.x, anchorPoint.y);
		}
		else
		{
			boolean dirty = screenOffset != null && (screenOffset.latitude != 0 || screenOffset.longitude != 0);
			if (dirty)
				camera.scrollBy(screenOffset.latitude, screenOffset.longitude);
		}
	}

	public abstract void onStart (MapCamera camera);

	public abstract void onCancel (CameraAnimation cameraAnimation);

	public void runAnimation (MapEngine mapEngine)
	{
        // The id returned here picks both the camera that getCamera returns and the one
        // animateCamera drives.
        int cid = ((GLMapEngine) mapEngine).An5MioelWuPx0ew3j9Q(1);
        MapCamera camera = mapEngine.getCamera(cid);

		// The subclass changes the camera before its values are read, so those changes are what
		// gets animated.
		onStart(camera);

		BaseOverlay pc = camera.getTarget();
		// Zoom is passed as a float; bearing, tilt and both target coordinates are truncated to
		// int.
		mapEngine
			.animateCamera(cid, (int)durationMs,
					camera.getZoom(), (int) camera.getBearing(),
					(int) camera.getTilt(), (int)pc.latitude, (int)pc.longitude,
					interpolator);

		// The camera is recycled only after animateCamera has been given its values.
		camera.recycle();
	}
}
