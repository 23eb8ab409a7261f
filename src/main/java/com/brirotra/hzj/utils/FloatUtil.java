package com.brirotra.hzj.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brirotra.hzj.ui.listener.FloatListener;
import com.brirotra.hzj.ui.widget.floatball.FloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the float ball (FloatView) that tells of an off-route warning, one ball per activity that
 * shows it. The ball is put up through a main-thread handler, once the activity can take a window;
 * stopHandler cancels that and takes the activity's ball down (BaseActivity does so on pause).
 */
public class FloatUtil {
    private static FloatUtil sFloatUtil;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Context> mActivities = new ArrayList<>();
    private final Map<Context, FloatView> mFloatViews = new HashMap<>();

    public static FloatUtil getInstance() {
        if (sFloatUtil == null) {
            sFloatUtil = new FloatUtil();
        }
        return sFloatUtil;
    }

    private FloatUtil() {
    }

    /**
     * Marks the activity as one that shows the ball.
     */
    public void addActivity(Context context) {
        if (!mActivities.contains(context)) {
            mActivities.add(context);
        }
    }

    /**
     * Shows the ball in an activity given to addActivity, where it was last dropped (prefs
     * float_x, float_y); the listener gets its clicks and new positions.
     */
    public void showFloatView(final Context context, final SecurePreferences securePreferences,
                              final FloatListener listener) {
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!mActivities.contains(context)) {
                    return;
                }
                FloatView floatView = mFloatViews.get(context);
                if (floatView == null) {
                    mFloatViews.put(context, new FloatView(context, securePreferences, listener));
                } else {
                    floatView.show();
                }
            }
        }, context, SystemClock.uptimeMillis());
    }

    /**
     * Hides the activity's ball and drops a pending showing of it.
     */
    public void hideFloatView(Context context) {
        mHandler.removeCallbacksAndMessages(context);
        FloatView floatView = mFloatViews.get(context);
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * Drops a pending showing, takes the activity's ball off its window and forgets the activity.
     */
    public void stopHandler(Context context) {
        mHandler.removeCallbacksAndMessages(context);
        FloatView floatView = mFloatViews.remove(context);
        if (floatView != null) {
            floatView.destroy();
        }
        mActivities.remove(context);
    }
}
