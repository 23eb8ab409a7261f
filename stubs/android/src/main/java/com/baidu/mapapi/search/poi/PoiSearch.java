// Stand-in for the Baidu search SDK's PoiSearch (not served by any registry): a small replacement
// that looks places up by name in a city with android.location.Geocoder (SDKInitializer's) and
// answers on the main thread, after the call has returned, through the listener set at that time.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: no answer is delivered after this. */
    public void destroy() {
        listener = null;
    }

    /** Asks the geocoder for "city keyword", as a person would type it, up to pageCapacity places. */
    public boolean searchInCity(final PoiCitySearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        String query = option.city == null || option.city.isEmpty() ? option.keyword : option.city + " " + option.keyword;
        int max = Math.max(1, option.pageCapacity);
        Geocoder geocoder = SDKInitializer.getGeocoder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(option, addresses, null);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(option, null, SearchResult.ERRORNO.NETWORK_ERROR);
                }
            });
        } else {
            // Below Android 13 the geocoder is asked synchronously, so in this stub searchInCity
            // blocks its calling thread until the lookup ends, while the Baidu SDK searches in the
            // background; the answer still reaches the listener only later, through the
            // main-thread handler.
            try {
                answer(option, geocoder.getFromLocationName(query, max), null);
            } catch (IOException e) {
                answer(option, null, SearchResult.ERRORNO.NETWORK_ERROR);
            }
        }
        return true;
    }

    private void answer(PoiCitySearchOption option, List<Address> addresses, SearchResult.ERRORNO failure) {
        List<PoiInfo> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                PoiInfo info = new PoiInfo();
                info.name = address.getFeatureName() != null ? address.getFeatureName() : option.keyword;
                info.address = GeoCoder.addressText(address);
                info.city = address.getLocality() != null ? address.getLocality() : option.city;
                if (address.hasLatitude() && address.hasLongitude()) {
                    info.location = new LatLng(address.getLatitude(), address.getLongitude());
                }
                pois.add(info);
            }
        }
        final PoiResult result = new PoiResult(pois);
        if (failure != null) {
            result.error = failure;
        } else {
            result.error = pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
