/*
 * Contract for a map renderer that pairs the GL surface callbacks (surface created, surface
 * changed, draw frame) with map operations. These include moving the camera, adding markers and
 * tile overlays, map type, traffic, indoor and my-location switches, and lifecycle hooks. Many
 * accessors declare RemoteException, so callers must handle it even for simple getters. queueEvent
 * and getHandler give ways to hand work to the renderer, while setRenderMode and requestRender
 * control when frames are drawn.
 */
package mapsdk.engine.gl.camera.delegate;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mapsdk.api.maps.model.UiSettingsDelegate;
import mapsdk.core.overlay.model.shape.CircleOptions;
import mapsdk.api.maps.model.overlay.Marker;
import mapsdk.core.overlay.model.shape.MarkerOptions;
import mapsdk.api.maps.model.overlay.Projection;
import mapsdk.api.maps.model.overlay.TileOverlay;
import mapsdk.api.maps.model.OnMapLoadedListener;
import mapsdk.engine.gl.core.state.MapCamera;

public interface MapRenderer
{
	/**
	 * Takes a MapCamera directly, with no duration or easing, unlike CameraAnimation.runAnimation.
	 */
	void moveCamera(MapCamera cameraUpdate);

	void clear() throws RemoteException;

	public boolean isZoomEnabled();

	public Marker addMarker(MarkerOptions options) throws RemoteException;

	public UiSettingsDelegate getUiSettings() throws RemoteException;

	boolean isMyLocationEnabled() throws RemoteException;

	void setTrafficEnabled(boolean trafficEnabled) throws RemoteException;

	void setOnMapLoadedListener(OnMapLoadedListener listener) throws RemoteException;

	View getView() throws RemoteException;

	void setIndoorEnabled(boolean indoorEnabled) throws RemoteException;

	Projection getProjection() throws RemoteException;

	TileOverlay addTileOverlay(CircleOptions tileOverlayOptions) throws RemoteException;

	Location getMyLocation() throws RemoteException;

	void setMapType(int mapType) throws RemoteException;

	int getMapType();

	public void setMyLocationEnabled(boolean b);

	void onDrawFrame(GL10 gl);
	void onSurfaceCreated(GL10 gl, EGLConfig config);
	void onSurfaceChanged(GL10 gl, int width, int height);

	void onCreate();
	void destroy();
	void setMapEngineId(int mapEngineId);

	int getMapWidth();
	int getMapHeight();

	public void setRenderMode(int renderMode);
	public int getRenderMode();

	boolean onTouchEvent (MotionEvent e);

	public void onResume();
	public void onPause();
	public void requestRender();

	public void queueEvent(Runnable r);
	public Handler getHandler ();

	/**
	 * Zoom range reported by the renderer as floats.
	 */
	public float getMaxZoom();
	public float getMinZoom();
}
