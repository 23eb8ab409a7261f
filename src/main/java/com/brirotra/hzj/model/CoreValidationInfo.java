/*
 * Carries where a voucher is checked between screens as a Parcelable. The Parcel constructor reads
 * back the address and the two coordinates in the order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a voucher is checked: the ticket address and its position.
 */
public class CoreValidationInfo extends CoreBase implements Parcelable {
    private String ticket_address;
    private double lat;
    /**
     * lat and lng are plain doubles with no range check; unset, both are 0.0, which is a real
     * point on the map rather than a missing one.
     */
    private double lng;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreValidationInfo(Parcel in) {
        ticket_address = in.readString();
        // Latitude is read before longitude, as written; swapping them would move the point with
        // no error.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<CoreValidationInfo> CREATOR = new Creator<CoreValidationInfo>() {
        @Override
        public CoreValidationInfo createFromParcel(Parcel in) {
            return new CoreValidationInfo(in);
        }

        @Override
        public CoreValidationInfo[] newArray(int size) {
            return new CoreValidationInfo[size];
        }
    };

    public String getTicket_address() {
        return ticket_address;
    }

    public void setTicket_address(String ticket_address) {
        this.ticket_address = ticket_address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket_address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
