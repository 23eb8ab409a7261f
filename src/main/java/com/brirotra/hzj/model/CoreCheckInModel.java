/*
 * Carries one check-in record and its list of check-in addresses through Android Parcels. CREATOR
 * calls the Parcel constructor, which reads back what writeToParcel wrote in the same order: id,
 * car_team, check_time, need_check_count, status, then the address list last.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreCheckInModel extends CoreBase implements Parcelable {
    /**
     * ID
     */
    private int id;
    /**
     * 车队ID
     */
    private String car_team;
    /**
     * 打卡时间
     */
    private String check_time;
    /**
     * 预计人员数
     */
    private int need_check_count;
    /**
     * 打卡列表
     */
    private ArrayList<CoreCheckInAddressModel> check_addresses;

    /**
     * Written and read right after need_check_count and ahead of the address list, even though it
     * is declared after the list.
     */
    private int status;

    protected CoreCheckInModel(Parcel in) {
        id = in.readInt();
        car_team = in.readString();
        check_time = in.readString();
        need_check_count = in.readInt();
        status = in.readInt();
        // createTypedArrayList pairs with writeTypedList. It reads the element count, builds each
        // address with CoreCheckInAddressModel.CREATOR, and returns null if a null list was
        // written.
        check_addresses = in.createTypedArrayList(CoreCheckInAddressModel.CREATOR);
    }

    public static final Creator<CoreCheckInModel> CREATOR = new Creator<CoreCheckInModel>() {
        @Override
        public CoreCheckInModel createFromParcel(Parcel in) {
            return new CoreCheckInModel(in);
        }

        @Override
        public CoreCheckInModel[] newArray(int size) {
            return new CoreCheckInModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_team() {
        return car_team;
    }

    public void setCar_team(String car_team) {
        this.car_team = car_team;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public int getNeed_check_count() {
        return need_check_count;
    }

    public void setNeed_check_count(int need_check_count) {
        this.need_check_count = need_check_count;
    }

    public ArrayList<CoreCheckInAddressModel> getCheck_addresses() {
        return check_addresses;
    }

    public void setCheck_addresses(ArrayList<CoreCheckInAddressModel> check_addresses) {
        this.check_addresses = check_addresses;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(car_team);
        dest.writeString(check_time);
        dest.writeInt(need_check_count);
        dest.writeInt(status);
        // writeTypedList stores no class names, only a count and each element's own data, so the
        // reader must know the element type, which the constructor supplies through CREATOR.
        dest.writeTypedList(check_addresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
