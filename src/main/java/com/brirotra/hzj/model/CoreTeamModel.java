/*
 * Holds one car team, with its product, counts, location and two integer lists, and lets Android
 * pass it as a Parcel. CREATOR calls the Parcel constructor, which reads the eighteen fields in
 * the same order writeToParcel writes them. The nested product goes through its own Parcelable
 * support, and both lists go through the generic tagged-value list format. Getters return the
 * stored objects themselves, so a caller that changes a returned list changes the team.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable team. The Parcel constructor and writeToParcel must agree on order and types for
 * every parcelled field.
 */
public class CoreTeamModel extends CoreBase implements Parcelable {
    private int id;
    private String name;
    private CoreProductModel product;
    private String id_str;
    private int leader;
    private int captain;
    private int car_count;
    private int seat_count;
    private int seat_left;
    private String hx_group_id;
    private int member_count;
    private int off_distance;
    private boolean navigation;
    private double lat;
    private double lng;
    private String address;

    /**
     * Both lists go through writeList, which tags each element with its type, and readArrayList
     * rebuilds elements from those tags, so the Integer type parameter is not checked when they
     * are read back.
     */
    private ArrayList<Integer> carteammember_set;
    private ArrayList<Integer> applied;

    /**
     * createFromParcel rebuilds a team from bytes written by writeToParcel; newArray returns an
     * array of null slots.
     */
    public static final Creator<CoreTeamModel> CREATOR = new Creator<CoreTeamModel>() {
        @Override
        public CoreTeamModel createFromParcel(Parcel source) {
            return new CoreTeamModel(source);
        }

        @Override
        public CoreTeamModel[] newArray(int size) {
            return new CoreTeamModel[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them, ending with applied. Reading past
     * applied would consume bytes that belong to whatever follows in the Parcel.
     */
    protected CoreTeamModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // A null product written by writeParcelable reads back as null; CoreProductModel's loader
        // lets the parcel find its class.
        this.product = in.readParcelable(CoreProductModel.class.getClassLoader());
        this.id_str = in.readString();
        this.leader = in.readInt();
        this.captain = in.readInt();
        this.car_count = in.readInt();
        this.seat_count = in.readInt();
        this.seat_left = in.readInt();
        this.hx_group_id = in.readString();
        this.member_count = in.readInt();
        this.off_distance = in.readInt();
        // navigation travels as one byte, so true is written as 1 and read back as 1 != 0, giving
        // true.
        this.navigation = in.readByte() != 0;
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.address = in.readString();
        // A null list, written as a length of -1, reads back as null, while an empty list reads
        // back as an empty ArrayList.
        this.carteammember_set = in.readArrayList(Integer.class.getClassLoader());
        this.applied = in.readArrayList(Integer.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Only the product receives flags; the primitives, strings and lists are written without
        // it.
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.id_str);
        dest.writeInt(this.leader);
        dest.writeInt(this.captain);
        dest.writeInt(this.car_count);
        dest.writeInt(this.seat_count);
        dest.writeInt(this.seat_left);
        dest.writeString(this.hx_group_id);
        dest.writeInt(this.member_count);
        dest.writeInt(this.off_distance);
        dest.writeByte(this.navigation ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.address);
        // For a list of three values, writeList stores the size 3 and then three tag-and-int
        // pairs, and readArrayList consumes exactly those.
        dest.writeList(this.carteammember_set);
        dest.writeList(this.applied);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CoreProductModel getProduct() {
        return product;
    }

    public void setProduct(CoreProductModel product) {
        this.product = product;
    }

    public String getId_str() {
        return id_str;
    }

    public void setId_str(String id_str) {
        this.id_str = id_str;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public int getCaptain() {
        return captain;
    }

    public void setCaptain(int captain) {
        this.captain = captain;
    }

    public int getCar_count() {
        return car_count;
    }

    public void setCar_count(int car_count) {
        this.car_count = car_count;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public int getSeat_left() {
        return seat_left;
    }

    public void setSeat_left(int seat_left) {
        this.seat_left = seat_left;
    }

    public String getHx_group_id() {
        return hx_group_id;
    }

    public void setHx_group_id(String hx_group_id) {
        this.hx_group_id = hx_group_id;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getOff_distance() {
        return off_distance;
    }

    public void setOff_distance(int off_distance) {
        this.off_distance = off_distance;
    }

    public boolean isNavigation() {
        return navigation;
    }

    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list, not a copy; adding to it changes this team's own list.
     */
    public ArrayList<Integer> getCarteammember_set() {
        return carteammember_set;
    }

    public void setCarteammember_set(ArrayList<Integer> carteammember_set) {
        this.carteammember_set = carteammember_set;
    }

    /**
     * Same as carteammember_set: the list itself is returned, and the setter keeps the caller's
     * list by reference.
     */
    public ArrayList<Integer> getApplied() {
        return applied;
    }

    public void setApplied(ArrayList<Integer> applied) {
        this.applied = applied;
    }
}
