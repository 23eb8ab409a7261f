// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position
// delivered by the LocationClient stand-in, with the kind of fix (the type codes below), speed in
// km/h, direction in degrees, and the address and city when they were asked for and found.
package com.baidu.location;

public class BDLocation {
    /** No position could be had yet (providers on, but none has a fix). */
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    /** No way to locate: location permission refused or every provider switched off. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private float speed;
    private float direction;
    private String addrStr;
    private String city;

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    void setDirection(float direction) {
        this.direction = direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
