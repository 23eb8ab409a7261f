// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): it keeps the
// application context the other stand-ins need (map icons) and the one android.location.Geocoder
// that the search and location stand-ins ask (a test can give it answers through Robolectric's
// ShadowGeocoder). Each MapView and LocationClient records its context here too, so they work
// without an explicit initialize().
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class SDKInitializer {
    private static Context sContext;
    private static Geocoder sGeocoder;

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application != sContext) {
            sContext = application;
            sGeocoder = new Geocoder(application, Locale.getDefault());
        }
    }

    /** Fails loudly without a context, as the SDK does when it was never initialised. */
    public static synchronized Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return sContext;
    }

    public static synchronized Geocoder getGeocoder() {
        getContext();
        return sGeocoder;
    }
}
