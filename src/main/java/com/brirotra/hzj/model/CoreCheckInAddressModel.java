/*
 * Carries one check-in place as it comes from the server and as it is passed in a Parcel between
 * screens. The public no-argument constructor lets code create an empty place. The Parcel
 * constructor, used through CREATOR, rebuilds one from what writeToParcel wrote.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A place of a check-in round: its position, address and the ids of the users who have checked in
 * there.
 */
public class CoreCheckInAddressModel extends CoreBase implements Parcelable {
    /**
     * Latitude and longitude default to 0.0 when not set.
     */
    private double lat;
    private double lng;
    private String address;
    private String address_title;
    /**
     * Ids of the users already checked in; null when never set.
     */
    private ArrayList<Integer> checked;

    public CoreCheckInAddressModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected CoreCheckInAddressModel(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString();
        address_title = in.readString();
        // readArrayList returns an untyped ArrayList, hence the unchecked cast. The Integer class
        // loader is enough because the list holds only boxed integers, and a null list written by
        // writeList comes back as null.
        checked = (ArrayList<Integer>) in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<CoreCheckInAddressModel> CREATOR = new Creator<CoreCheckInAddressModel>() {
        @Override
        public CoreCheckInAddressModel createFromParcel(Parcel in) {
            return new CoreCheckInAddressModel(in);
        }

        @Override
        public CoreCheckInAddressModel[] newArray(int size) {
            return new CoreCheckInAddressModel[size];
        }
    };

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_title() {
        return address_title;
    }

    public void setAddress_title(String address_title) {
        this.address_title = address_title;
    }

    public ArrayList<Integer> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<Integer> checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(address);
        dest.writeString(address_title);
        // writeList stores each Integer with a type tag, which readArrayList needs to rebuild it.
        dest.writeList(checked);
    }
}
