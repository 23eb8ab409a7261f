/*
 * Carries a car's data between screens as a Parcelable: the Parcel constructor reads back, field
 * for field, what writeToParcel writes, and CREATOR is what Android calls to rebuild an instance
 * or an array from that stream. The no-argument constructor leaves the strings null and the counts
 * 0 for code that fills the object through setters.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The car a person brings to an event (car_info of CoreEventPersonInfoModel): plate number, owner,
 * seats and empty seats.
 */
public class CorePersonModel extends CoreBase implements Parcelable {
    private String car_num;
    private String car_owner;
    private int seat_count;
    /**
     * Nothing here checks empty_count against seat_count, so a value such as 5 empty seats out of
     * 4 is kept as given.
     */
    private int empty_count;

    public CorePersonModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CorePersonModel(Parcel in) {
        car_num = in.readString();
        car_owner = in.readString();
        // Reads must match writeToParcel exactly: two strings, then two ints. Swapping or adding a
        // field on one side only makes every later read take the wrong bytes.
        seat_count = in.readInt();
        empty_count = in.readInt();
    }

    public static final Creator<CorePersonModel> CREATOR = new Creator<CorePersonModel>() {
        @Override
        public CorePersonModel createFromParcel(Parcel in) {
            return new CorePersonModel(in);
        }

        @Override
        public CorePersonModel[] newArray(int size) {
            return new CorePersonModel[size];
        }
    };

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public int getEmpty_count() {
        return empty_count;
    }

    public void setEmpty_count(int empty_count) {
        this.empty_count = empty_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_num);
        dest.writeString(car_owner);
        dest.writeInt(seat_count);
        dest.writeInt(empty_count);
    }
}
