/*
 * Declares the operations a map implementation offers for adding, looking up, replacing, showing
 * or hiding and removing overlays such as markers, shapes and clusters, mostly keyed by string
 * ids, plus lifecycle calls such as destroy.
 */
package sdk.maps.core.api.delegate;

import android.os.RemoteException;
import android.view.MotionEvent;

import mapsdk.core.overlay.model.shape.Shape;
import mapsdk.core.overlay.model.shape.GeoPoint;
import sdk.maps.core.api.model.Cluster;
import sdk.maps.core.api.model.Marker;
import mapsdk.core.overlay.model.shape.OverlayBase;
import sdk.engine.view.map.navigation.router.AppRouter;
import sdk.engine.view.map.overlay.BaseOverlay;

public interface MapDelegate {
    void setLayerId(String layerId);

    void setId(String mapId);

    void removeById(String id);

    void clearOverlays();

    Marker addMarker(GeoPoint geoPoint, int markerShifrId);

    String getTitle(String id);

    void destroy();

    AppRouter getRouter();

    /**
     * Varargs, so callers may pass any number of ids, none at all, or an existing array.
     */
    void removeByIds(String... ids);

    void addOverlay(String id, BaseOverlay baseOverlay);

    boolean isVisibleState();

    void setOverlaysVisible(boolean visibleState);

    Marker replaceMarker(String key, Marker overlay, OverlayBase overlayBase);

    Shape addShape(GeoPoint geoPoint);

    Object callMethod(String mapId, String overlayId, Object[] obj);

    Marker findMarkerAt(MotionEvent event, int i);

    Cluster addCluster(GeoPoint geoPoint, int radius);

    boolean isStyled(String key);

    void remove();

    void putOverlayBase(String id, OverlayBase overlayBase);

    void putOverlay(String id, BaseOverlay baseOverlay);

    /**
     * The only method here that declares RemoteException, so callers must catch it or pass it on.
     */
    boolean throwsRemote(String key) throws RemoteException;

    void removeOverlay(String key);
}
