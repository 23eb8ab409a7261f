// Stand-in for the Baidu map SDK's Polyline (not served by any registry): the line overlay type the
// app's overlay manager names in its click callback. The app draws no lines, so the stand-in
// offers no way to add one and this type has nothing to draw.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public final class Polyline extends Overlay {
    private Polyline() {
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
    }
}
