// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): the map behind a
// MapView. It keeps the overlays, the map status, the location layer, the info window and the
// listeners the app sets; it draws the markers, circles and the user's position over a plain
// background (no map tiles), and answers a tap with the marker under it or the tapped point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    /** Where a new map opens: central Beijing at city zoom, as the SDK does. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    /** Traffic comes from live road data the stand-in does not have: nothing to switch. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Applies the change at once, telling the status listener its start, change and finish. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus before = mapStatus;
        MapStatus after = update.applyTo(before, mapView.getWidth(), mapView.getHeight());
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(before);
        }
        mapStatus = after;
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChange(after);
            mapStatusChangeListener.onMapStatusChangeFinish(after);
        }
        mapView.requestLayout();
        mapView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            mapView.invalidate();
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        mapView.invalidate();
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public Projection getProjection() {
        return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.showInfoWindowView(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow = null;
            mapView.hideInfoWindowView();
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    /** The stand-in offers no line overlays, so there is no line to be tapped. */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, projection);
        }
        if (myLocationEnabled && myLocationData != null) {
            LatLng here = new LatLng(myLocationData.latitude, myLocationData.longitude);
            Point point = projection.toScreenLocation(here);
            locationPaint.setColor(Color.argb(0x30, 0x33, 0x87, 0xFB));
            canvas.drawCircle(point.x, point.y, projection.metresToPixels(myLocationData.accuracy, here.latitude), locationPaint);
            locationPaint.setColor(Color.rgb(0x33, 0x87, 0xFB));
            canvas.drawCircle(point.x, point.y, 8, locationPaint);
        }
    }

    /** A tap at a view pixel: the topmost marker under it, otherwise a tap on the map there. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker) {
                Rect bounds = ((Marker) overlay).screenBounds(projection);
                if (bounds.contains(x, y)) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
