package com.brirotra.hzj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through one Toast of the application context, so a new message replaces the one
 * on screen instead of queueing behind it.
 */
public class ToastHelper {

    private static ToastHelper sToastHelper;

    private final Context mContext;
    private Toast mToast;

    public static ToastHelper get(Context context) {
        if (sToastHelper == null) {
            sToastHelper = new ToastHelper(context.getApplicationContext());
        }
        return sToastHelper;
    }

    private ToastHelper(Context context) {
        mContext = context;
    }

    public void show(CharSequence text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, duration);
        mToast.show();
    }

    public void show(int textResId, int duration) {
        show(mContext.getText(textResId), duration);
    }
}
