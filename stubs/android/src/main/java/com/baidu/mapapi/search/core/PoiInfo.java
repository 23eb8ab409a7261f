// Stand-in for the Baidu search SDK's PoiInfo (not served by any registry): one place found by a
// search, with its name, address, city and position.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;

    /** The places the Android geocoder answers with are all single points. */
    public enum POITYPE {
        POINT
    }
}
