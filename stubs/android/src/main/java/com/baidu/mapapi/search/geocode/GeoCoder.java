// Stand-in for the Baidu search SDK's GeoCoder (not served by any registry): a small replacement
// that hands reverse geocoding on to android.location.Geocoder (SDKInitializer's) and answers on
// the main thread, after the call has returned, through the listener set at that time.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: no answer is delivered after this. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        LatLng location = option.location;
        Geocoder geocoder = SDKInitializer.getGeocoder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.latitude, location.longitude, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, null);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, SearchResult.ERRORNO.NETWORK_ERROR);
                }
            });
        } else {
            try {
                answer(geocoder.getFromLocation(location.latitude, location.longitude, 1), null);
            } catch (IOException e) {
                answer(null, SearchResult.ERRORNO.NETWORK_ERROR);
            }
        }
        return true;
    }

    private void answer(List<Address> addresses, SearchResult.ERRORNO failure) {
        String address = addresses == null || addresses.isEmpty() ? null : addressText(addresses.get(0));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        if (failure != null) {
            result.error = failure;
        } else {
            result.error = address == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /**
     * Shared with the other stand-ins that read addresses (POI search, location). The full address
     * line when the geocoder gives one, otherwise its parts from province down to the place name
     * (Chinese order, no separators). Null when it has none.
     */
    public static String addressText(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder builder = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null && builder.indexOf(part) < 0) {
                builder.append(part);
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }
}
