// Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): receives
// each position a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
