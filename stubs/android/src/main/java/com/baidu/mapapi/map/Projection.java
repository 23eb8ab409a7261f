// Stand-in for the Baidu map SDK's Projection (not served by any registry): converts between
// latitude/longitude and the map view's pixels with the Web Mercator projection, for the map
// status and view size at the time it was taken (256 pixels for the whole world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final double centerX;
    private final double centerY;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.zoom = status.zoom;
        this.centerX = worldX(status.target.longitude, zoom);
        this.centerY = worldY(status.target.latitude, zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude, zoom) - centerX + width / 2.0;
        double y = worldY(latLng.latitude, zoom) - centerY + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(zoom);
        double x = point.x - width / 2.0 + centerX;
        double y = point.y - height / 2.0 + centerY;
        double longitude = x / size * 360.0 - 180.0;
        double mercator = Math.PI * (1 - 2 * y / size);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(mercator)));
        return new LatLng(latitude, longitude);
    }

    /** Pixels covering the given ground distance at the given latitude. */
    float metresToPixels(double metres, double latitude) {
        double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / worldSize(zoom);
        return (float) (metres / metresPerPixel);
    }

    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }
}
