// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the description
// of an overlay that BaiduMap.addOverlay turns into the overlay itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
