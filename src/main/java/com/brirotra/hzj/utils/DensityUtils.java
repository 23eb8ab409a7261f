package com.brirotra.hzj.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels for the screen density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    private DensityUtils() {
    }
}
