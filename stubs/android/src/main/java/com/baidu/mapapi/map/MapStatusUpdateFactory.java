// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (not served by any registry): builds the
// map status changes given to BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null);
    }

    /**
     * Centres on the bounds and picks the largest zoom at which they fit the map view; null bounds
     * (no point to fit) leave the map as it is.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds);
    }
}
