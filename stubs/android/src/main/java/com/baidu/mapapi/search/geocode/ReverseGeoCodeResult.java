// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not served by any registry): the
// address found for a point (null with RESULT_NOT_FOUND or NETWORK_ERROR).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
