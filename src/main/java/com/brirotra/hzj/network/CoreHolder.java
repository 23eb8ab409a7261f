/*
 * Keeps per-session values for network calls: a cookie loaded from and saved to secure
 * preferences, and a device description built once from Build fields.
 */
package com.brirotra.hzj.network;

import android.os.Build;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.utils.SecurePreferences;

public class CoreHolder {
    private static final String KEY_COOKIE = "key_cookie";

    private CoreApplication mApp;
    private String mCookie;
    private final SecurePreferences mCoralSpf;
    private String mDeviceId;
    private String mDevice;



    public CoreHolder(CoreApplication app) {
        mApp = app;
        mCoralSpf = mApp.getSecurePreferences();
        mCookie = mCoralSpf.getString(KEY_COOKIE, null);
        // Gives a string of the form "Android <release>; <manufacturer>; <brand>; <model>;
        // <display>".
        mDevice = "Android " + Build.VERSION.RELEASE + "; " +
                Build.MANUFACTURER + "; " + Build.BRAND + "; " + Build.MODEL + "; "
                + Build.DISPLAY;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
        // The in-memory value changes at once, and apply writes it to storage in the background.
        mCoralSpf.edit().putString(KEY_COOKIE, cookie).apply();
    }

    public String getCookie() {
        return mCookie;
    }

    public String getDevice() {
        return mDevice;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getCurrentCity() {
        return mApp.getCurrentCity();
    }
}
