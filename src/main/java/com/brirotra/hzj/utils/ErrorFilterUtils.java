/*
 * Shows a short toast after a failed request, choosing the message by network state.
 */
package com.brirotra.hzj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.R;

public class ErrorFilterUtils {


    /**
     * 过滤错误信息工具类，过滤后显示Toast
     * @param context may be null
     */
    @SuppressLint("ShowToast")
    public static void filter(Context context) {
        if (context != null) {
            // With an active network the failure is shown as a connection error; without one, as a
            // network error.
            int resId = NetworkUtils.isActiveNetwork(context) ?
                    R.string.description_connect_error :
                    R.string.description_network_error;
            ToastHelper.get(CoreApplication.get(context)).show(resId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Private so the class is used only through its static method.
     */
    private ErrorFilterUtils() {
    }
}
