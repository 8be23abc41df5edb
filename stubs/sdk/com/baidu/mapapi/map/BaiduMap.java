/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map SDK cannot be had here): keeps the overlays
 * with their options and extras, the map status and the listeners, and fires each listener where
 * the map would: a tap on a marker, a line or the map, a pan, a status set or animated (applied at
 * once), the first layout of the map view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    /** Status change reasons: a finger on the map, or a call from the app. */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_API = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12;
    float minZoom = 4;
    float maxZoom = 21;

    private final List<Overlay> overlays = new ArrayList<>();
    private final List<InfoWindow> windows = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(min, Math.min(max, zoom));
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(width() / 2, height() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update.resolve(this), REASON_API);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        change(update.resolve(this), REASON_API);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        // The durationMs argument is ignored and the new status is applied at once, whereas the
        // Baidu SDK animates the change over that many milliseconds.
        change(update.resolve(this), REASON_API);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    /** Removes every overlay and info window. */
    public void clear() {
        for (InfoWindow w : new ArrayList<>(windows)) {
            hideInfoWindow(w);
        }
        for (Overlay o : new ArrayList<>(overlays)) {
            o.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public void hideInfoWindow(InfoWindow window) {
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                ((Marker) o).forgetInfoWindow(window);
            }
        }
        detachInfoWindow(window);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Stand-in only: the overlays on the map, oldest first (what a test looks at). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    void attachInfoWindow(InfoWindow window) {
        windows.add(window);
        view.showInfoView(window.view);
    }

    void detachInfoWindow(InfoWindow window) {
        if (windows.remove(window)) {
            view.hideInfoView(window.view);
        }
    }

    List<InfoWindow> windows() {
        return windows;
    }

    List<Overlay> overlays() {
        return overlays;
    }

    void relayout() {
        view.requestLayout();
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    private void change(MapStatus next, int reason) {
        MapStatus old = getMapStatus();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(old);
            statusListener.onMapStatusChangeStart(old, reason);
        }
        target = next.target;
        zoom = next.zoom;
        moved();
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    void panStart() {
        if (statusListener != null) {
            MapStatus old = getMapStatus();
            statusListener.onMapStatusChangeStart(old);
            statusListener.onMapStatusChangeStart(old, REASON_GESTURE);
        }
    }

    /** Moves the map so that the point under from lies under to. */
    void panBy(Point from, Point to) {
        LatLng a = getProjection().fromScreenLocation(from);
        LatLng b = getProjection().fromScreenLocation(to);
        target = new LatLng(Projection.latitudeOf(Projection.mercatorY(target.latitude)
                + Projection.mercatorY(a.latitude) - Projection.mercatorY(b.latitude)),
                target.longitude + a.longitude - b.longitude);
        moved();
    }

    void panEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    private void moved() {
        view.requestLayout();
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    /** A tap at a screen point: the topmost marker near it, else a line through it, else the map. */
    void tap(Point p) {
        Projection projection = getProjection();
        List<Overlay> byZ = new ArrayList<>(overlays);
        Collections.reverse(byZ);
        Collections.sort(byZ, (a, b) -> b.zIndex - a.zIndex);
        for (Overlay o : byZ) {
            if (o instanceof Marker) {
                Point m = projection.toScreenLocation(((Marker) o).getPosition());
                if (Math.hypot(m.x - p.x, m.y - p.y) <= 40) {
                    for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
                        if (l.onMarkerClick((Marker) o)) {
                            break;
                        }
                    }
                    return;
                }
            }
        }
        for (Overlay o : byZ) {
            if (o instanceof Polyline && polylineClickListener != null && near((Polyline) o, p, projection)
                    && polylineClickListener.onPolylineClick((Polyline) o)) {
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(p));
        }
    }

    private static boolean near(Polyline line, Point p, Projection projection) {
        List<LatLng> pts = line.getPoints();
        for (int i = 0; i + 1 < pts.size(); i++) {
            Point a = projection.toScreenLocation(pts.get(i));
            Point b = projection.toScreenLocation(pts.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len));
            if (Math.hypot(a.x + t * dx - p.x, a.y + t * dy - p.y) <= Math.max(24, line.width)) {
                return true;
            }
        }
        return false;
    }
}
