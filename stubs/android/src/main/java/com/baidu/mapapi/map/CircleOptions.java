// Stand-in for the Baidu map SDK's CircleOptions (not served by any registry): describes a filled
// circle of a radius in metres around a centre, for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor = 0xFF000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalArgumentException("circle center must not be null");
        }
        return new Circle(center, radius, fillColor);
    }

    static final class Circle extends Overlay {
        private final LatLng center;
        private final int radius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Circle(LatLng center, int radius, int fillColor) {
            this.center = center;
            this.radius = radius;
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        void draw(Canvas canvas, Projection projection) {
            Point point = projection.toScreenLocation(center);
            canvas.drawCircle(point.x, point.y, projection.metresToPixels(radius, center.latitude), paint);
        }
    }
}
