/*
 * Checks the pull gestures of PullToRefreshLayout on a two-row PullableListView in a bare
 * Robolectric activity. Synthetic drags are sent to the layout, and the listener records which
 * callback each drag fires. Order matters: a short pull fires nothing, a long pull down refreshes,
 * and the upward drag fires onLoadMore only after loadmoreFinish and two seconds of main-looper
 * time.
 */
package com.brirotra.hzj.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pull gestures the 22 list screens page with: pull down refreshes, pull up at the end loads more. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    /**
     * Holds the callback names in the order they were called.
     */
    private final List<String> mCalls = new ArrayList<>();

    /**
     * A down event, ten equal moves 10 ms apart, then an up at 200 ms; 100 to 600 moves 50 px a
     * step. Idling the looper runs whatever the release posted.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout.addView(list);
        activity.setContentView(layout);
        // Measured and laid out at 480×800 by hand so the drags have real sizes to compare
        // against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("load");
            }
        });

        // A pull of 10 px falls short of the refresh.
        drag(layout, 100, 110);
        assertEquals("a short pull does nothing", 0, mCalls.size());

        drag(layout, 100, 600);
        assertEquals(Arrays.asList("refresh"), mCalls);
        // Drags back up while the refresh is still open.
        drag(layout, 600, 100);
        assertEquals("no load more while the refresh is open", Arrays.asList("refresh"), mCalls);

        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        // Idles two seconds so the work delayed after loadmoreFinish runs before the next drag.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        drag(layout, 600, 100);
        assertEquals(Arrays.asList("refresh", "load"), mCalls);
    }
}
