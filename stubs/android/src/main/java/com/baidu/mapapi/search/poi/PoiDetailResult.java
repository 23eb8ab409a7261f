// Stand-in for the Baidu search SDK's PoiDetailResult (not served by any registry): the answer type
// of a place-detail search. The app asks for none, so the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String name;
    private String address;

    private PoiDetailResult() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
