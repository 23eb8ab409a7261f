// Stand-in for the Baidu map SDK's Marker (not served by any registry): an icon placed at a point,
// its bottom centre on the point, turned by its rotation (degrees, counter-clockwise).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Marker extends Overlay {
    /** Half the side of the square that answers a tap on a marker without an icon. */
    private static final int BARE_TOUCH_RADIUS = 16;

    private final LatLng position;
    private final String title;
    private final List<BitmapDescriptor> icons;
    private final float rotate;

    Marker(LatLng position, String title, List<BitmapDescriptor> icons, float rotate) {
        this.position = position;
        this.title = title;
        this.icons = icons;
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The first icon; an icon list is the SDK's frame animation, shown here as its first frame. */
    private Bitmap iconBitmap() {
        return icons.isEmpty() || icons.get(0) == null ? null : icons.get(0).getBitmap();
    }

    Rect screenBounds(Projection projection) {
        Point point = projection.toScreenLocation(position);
        Bitmap bitmap = iconBitmap();
        if (bitmap == null) {
            return new Rect(point.x - BARE_TOUCH_RADIUS, point.y - BARE_TOUCH_RADIUS,
                    point.x + BARE_TOUCH_RADIUS, point.y + BARE_TOUCH_RADIUS);
        }
        int left = point.x - bitmap.getWidth() / 2;
        return new Rect(left, point.y - bitmap.getHeight(), left + bitmap.getWidth(), point.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Bitmap bitmap = iconBitmap();
        if (bitmap == null) {
            return;
        }
        Point point = projection.toScreenLocation(position);
        canvas.save();
        canvas.rotate(-rotate, point.x, point.y);
        canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight(), null);
        canvas.restore();
    }
}
