// Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change of the
// map status, either to a given status or to the view that fits a latitude/longitude rectangle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    /** Pixels left free on each side when fitting bounds. */
    private static final int FIT_PADDING = 32;
    /** View size assumed while the map view has not been laid out yet. */
    private static final int DEFAULT_VIEW_SIZE = 512;

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        if (status != null) {
            LatLng target = status.target != null ? status.target : current.target;
            float zoom = Float.isNaN(status.zoom) ? current.zoom : clampZoom(status.zoom);
            return new MapStatus(target, zoom);
        }
        if (bounds == null) {
            return current;
        }
        int width = (viewWidth > 0 ? viewWidth : DEFAULT_VIEW_SIZE) - 2 * FIT_PADDING;
        int height = (viewHeight > 0 ? viewHeight : DEFAULT_VIEW_SIZE) - 2 * FIT_PADDING;
        // Spans in pixels at zoom 0; each zoom level doubles them.
        double spanX = Math.abs(Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0));
        double spanY = Math.abs(Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0));
        float zoom = current.zoom;
        if (spanX > 0 || spanY > 0) {
            double scale = Math.min(spanX > 0 ? Math.max(width, 1) / spanX : Double.MAX_VALUE,
                    spanY > 0 ? Math.max(height, 1) / spanY : Double.MAX_VALUE);
            zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        }
        return new MapStatus(bounds.getCenter(), zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, zoom));
    }
}
