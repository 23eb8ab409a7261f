// Stand-in for the Baidu search SDK's GeoCodeResult (not served by any registry): the answer type
// of a forward geocode. The app asks for none, so the stand-in never produces one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
    }
}
