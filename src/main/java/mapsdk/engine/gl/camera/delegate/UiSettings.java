/*
 * Setters and getters for map UI controls: compass, my-location button, zoom, tilt, scroll and
 * rotate gestures, zoom controls, indoor level picker and logo position. Only
 * setRotateGesturesEnabled and isZoomGesturesEnabled leave out RemoteException, so callers must
 * handle it for every other method.
 */
package mapsdk.engine.gl.camera.delegate;

import android.os.RemoteException;

public interface UiSettings
{
	void setCompassEnabled(boolean enabled) throws RemoteException;
	void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;
	void setZoomGesturesEnabled(boolean enabled) throws RemoteException;
	void setZoomControlsEnabled(boolean enabled) throws RemoteException;
	void setTiltGesturesEnabled(boolean enabled) throws RemoteException;
	void setIndoorLevelPickerEnabled(boolean b) throws RemoteException;
	void setScrollGesturesEnabled(boolean enabled) throws RemoteException;
	void setRotateGesturesEnabled(boolean enabled);
	void setLogoPosition(int i) throws RemoteException;

	boolean isCompassEnabled() throws RemoteException;
	boolean isMyLocationButtonEnabled() throws RemoteException;
	boolean isScrollGesturesEnabled() throws RemoteException;
	boolean isZoomGesturesEnabled();
	boolean isZoomControlsEnabled() throws RemoteException;
	boolean isRotateGesturesEnabled() throws RemoteException;
}
