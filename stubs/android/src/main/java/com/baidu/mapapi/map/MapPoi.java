// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a named place of the base
// map. The stand-in draws no base map, so it has no such places and never reports a tap on one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final LatLng position;

    private MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
