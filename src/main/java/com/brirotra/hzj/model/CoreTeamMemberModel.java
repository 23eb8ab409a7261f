/*
 * Holds one car-team member together with a nested user, and lets Android pass it as a Parcel.
 * writeToParcel writes the eight fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order, so the two must change together. The Parcel
 * constructor is the only constructor declared.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class CoreTeamMemberModel extends CoreBase implements Parcelable {
    private static final String TAG = "CoreTeamMemberModel";

    private int id;
    private int car_team;
    /**
     * has_car is an int, not a boolean, and goes through writeInt and readInt, so any stored value
     * comes back unchanged.
     */
    private int has_car;
    private String car_num;
    private boolean is_captain;
    private boolean is_leader;
    private int seat_count;
    private CoreUserModel app_user;

    /**
     * createFromParcel rebuilds a member from bytes written by writeToParcel; newArray returns an
     * array of null slots.
     */
    public static final Creator<CoreTeamMemberModel> CREATOR = new Creator<CoreTeamMemberModel>() {
        @Override
        public CoreTeamMemberModel createFromParcel(Parcel source) {
            return new CoreTeamMemberModel(source);
        }

        @Override
        public CoreTeamMemberModel[] newArray(int size) {
            return new CoreTeamMemberModel[size];
        }
    };

    protected CoreTeamMemberModel(Parcel in) {
        this.id = in.readInt();
        this.car_team = in.readInt();
        this.has_car = in.readInt();
        this.car_num = in.readString();
        // Each flag is one byte, written as 1 for true and 0 for false, and read back as != 0.
        this.is_captain = in.readByte() != 0;
        this.is_leader = in.readByte() != 0;
        this.seat_count = in.readInt();
        // A null app_user written by writeParcelable reads back as null; the user class's loader
        // lets the parcel locate its type.
        this.app_user = in.readParcelable(CoreUserModel.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCar_team() {
        return car_team;
    }

    public void setCar_team(int car_team) {
        this.car_team = car_team;
    }

    public int getHas_car() {
        return has_car;
    }

    public void setHas_car(int has_car) {
        this.has_car = has_car;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        // Every call logs the new number at info level under the tag result; a null argument is
        // logged as "car num =null" and still stored.
        Log.i("result", "car num =" + car_num);
        this.car_num = car_num;
    }

    public boolean is_captain() {
        return is_captain;
    }

    public void setIs_captain(boolean is_captain) {
        this.is_captain = is_captain;
    }

    public boolean is_leader() {
        return is_leader;
    }

    public void setIs_leader(boolean is_leader) {
        this.is_leader = is_leader;
    }

    public CoreUserModel getApp_user() {
        return app_user;
    }

    public void setApp_user(CoreUserModel app_user) {
        this.app_user = app_user;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.car_team);
        dest.writeInt(this.has_car);
        dest.writeString(this.car_num);
        dest.writeByte(this.is_captain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_leader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.seat_count);
        // Only app_user receives flags, and because it is written last it must also stay last in
        // the Parcel constructor.
        dest.writeParcelable(this.app_user, flags);
    }

}
