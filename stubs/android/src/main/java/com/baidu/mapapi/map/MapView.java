// Stand-in for the Baidu map SDK's MapView (not served by any registry): a plain FrameLayout,
// usable from XML layouts, that holds a BaiduMap. It draws the map's overlays over a plain
// background (no map tiles), shows the map's info window as a child view placed at its point, and
// hands a tap (a touch that does not move) to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFF5F3EF;

    private final BaiduMap map;
    private final int touchSlop;
    private View infoWindowView;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.initialize(context);
        setWillNotDraw(false);
        setBackgroundColor(BACKGROUND_COLOR);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom buttons to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in has no scale bar to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing renders while hidden, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map's overlays and info window. */
    public void onDestroy() {
        map.clear();
    }

    void showInfoWindowView(InfoWindow window) {
        View view = window.view;
        if (view == null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(window.bitmapDescriptor.getBitmap());
            if (window.listener != null) {
                final InfoWindow.OnInfoWindowClickListener listener = window.listener;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onInfoWindowClick();
                    }
                });
            }
            view = imageView;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindowView() {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoWindowView != null && window != null) {
            Point point = map.getProjection().toScreenLocation(window.position);
            int width = infoWindowView.getMeasuredWidth();
            int height = infoWindowView.getMeasuredHeight();
            int windowLeft = point.x - width / 2;
            int windowBottom = point.y + window.yOffset;
            infoWindowView.layout(windowLeft, windowBottom - height, windowLeft + width, windowBottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    map.onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
