/*
 * Read-only camera and screen state; CameraAnimation passes it to CameraLimits when clamping zoom
 * and tilt.
 */
package mapsdk.engine.gl.camera.delegate;

public interface CameraParams
{
	public float getZoom ();
	public float getTilt ();
	public float getBearing ();
	public float getRotation ();

	public int   getWidth ();
	public int   getHeight ();
	public int   getDensityDpi ();
	public int   getScreenX ();
	public int   getScreenY ();

	public boolean isLocked ();
	public boolean isAnimating ();
}
