// Stand-in for the Baidu map SDK's MarkerOptions (not served by any registry): describes a marker
// (position, title, icon or icons, rotation, extra info) for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private String title;
    private List<BitmapDescriptor> icons = new ArrayList<>();
    private float rotate;
    private Bundle extraInfo;

    /** How the marker appears; the stand-in draws every marker at once, without animation. */
    public enum MarkerAnimateType {
        none,
        grow
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icons = new ArrayList<>();
        this.icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = new ArrayList<>(icons);
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("marker position must not be null");
        }
        Marker marker = new Marker(position, title, icons, rotate);
        marker.extraInfo = extraInfo;
        return marker;
    }
}
