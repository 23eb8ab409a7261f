// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): a device
// stand-in that reads Android's LocationManager last known position (GPS provider, then network
// provider) and delivers it as a BDLocation to the registered listeners on the main thread, once
// on start() and then every scan span of its LocationClientOption, until stop(). When the option
// asks for the address, the address and city come from android.location.Geocoder (SDKInitializer's)
// where it answers, and the position is delivered with them.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int MIN_SCAN_SPAN = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            locateOnce();
            if (option.scanSpan >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SDKInitializer.initialize(this.context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locateOnce() {
        final BDLocation result = new BDLocation();
        Location location = readLastKnown(result);
        if (location == null || !option.needAddress) {
            deliver(result);
            return;
        }
        Geocoder geocoder = SDKInitializer.getGeocoder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    setAddress(result, addresses);
                    deliverOnMainThread(result);
                }

                @Override
                public void onError(String errorMessage) {
                    deliverOnMainThread(result);
                }
            });
        } else {
            try {
                setAddress(result, geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
            } catch (IOException e) {
                // No address service: the position goes out without an address.
            }
            deliver(result);
        }
    }

    /**
     * Fills in the position and kind of fix; returns the Android location, or null when there is
     * none (the type then says why).
     */
    private Location readLastKnown(BDLocation result) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return null;
        }
        Location location = null;
        int type = BDLocation.TypeNone;
        try {
            boolean gpsOn = option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkOn = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gpsOn && !networkOn) {
                result.setLocType(BDLocation.TypeCriteriaException);
                return null;
            }
            if (gpsOn) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (location == null && networkOn) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            // Location permission not granted.
            result.setLocType(BDLocation.TypeCriteriaException);
            return null;
        }
        if (location == null) {
            return null;
        }
        result.setLocType(type);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        // Android gives metres per second, the SDK kilometres per hour.
        result.setSpeed(location.hasSpeed() ? location.getSpeed() * 3.6f : 0f);
        result.setDirection(location.hasBearing() ? location.getBearing() : 0f);
        return location;
    }

    private static void setAddress(BDLocation result, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            result.setAddrStr(GeoCoder.addressText(address));
            result.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
        }
    }

    private void deliverOnMainThread(final BDLocation result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    private void deliver(BDLocation result) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }
}
