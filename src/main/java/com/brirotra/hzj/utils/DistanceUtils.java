package com.brirotra.hzj.utils;

/**
 * Great-circle distance on a sphere of the earth's equatorial radius (haversine formula).
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    /**
     * @return the distance in metres between (lat1, lng1) and (lat2, lng2), given in degrees
     */
    public static double distanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double deltaLat = radLat2 - radLat1;
        double deltaLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private DistanceUtils() {
    }
}
