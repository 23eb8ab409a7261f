package com.brirotra.hzj.utils;

import android.os.Build;

public class UIUtils {

    /**
     * @return whether the device runs Android 4.2 (API 17) or later
     */
    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private UIUtils() {
    }
}
