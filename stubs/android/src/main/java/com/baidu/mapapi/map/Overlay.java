// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something drawn on the
// map (a marker, a circle) that the BaiduMap keeps until it is removed or the map is cleared.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;

    Overlay() {
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection);
}
