// Stand-in for the Baidu map SDK's UiSettings (not served by any registry): the stand-in map has
// no compass and no rotate gesture, so these switches are accepted and have nothing to change.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
