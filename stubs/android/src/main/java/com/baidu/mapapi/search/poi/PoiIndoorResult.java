// Stand-in for the Baidu search SDK's PoiIndoorResult (not served by any registry): the answer type
// of an indoor search. The app asks for none, so the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    private PoiIndoorResult() {
    }
}
