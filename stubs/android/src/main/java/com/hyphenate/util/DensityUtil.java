// Stand-in for the Hyphenate chat SDK's DensityUtil (served, but it cannot load on the JVM):
// converts density-independent pixels to pixels for the screen's density.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
