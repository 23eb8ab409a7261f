/*
 * Holds one sign-up record, with its nested event product, its event info and a list of person
 * details, and passes it between Android components as a Parcel. writeToParcel and the protected
 * constructor, reached through CREATOR, write and read the nine fields in one shared order, and
 * that order must be kept in step. Nested objects are written together with their class name, so
 * reading them back needs a class loader.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreMySignUpModel extends CoreBase implements Parcelable {
    private int id;
    private CoreEventProductModel travel_activity;
    private String check_status;
    private ArrayList<CoreEventPersonInfoModel> people_infos;
    private String create_at;
    private CoreEventInfoModel activity_info;
    private String has_car_price;
    private String no_car_price;
    private String price;

    protected CoreMySignUpModel(Parcel in) {
        id = in.readInt();
        // readParcelable uses this class loader to find the CREATOR for the class name that
        // writeParcelable stored. A null written earlier reads back as null.
        travel_activity = in.readParcelable(CoreEventProductModel.class.getClassLoader());
        check_status = in.readString();
        // readArrayList returns an untyped list, so nothing here checks that its elements really
        // are CoreEventPersonInfoModel. Each element is rebuilt from the type that writeList
        // recorded for it.
        people_infos = in.readArrayList(CoreEventPersonInfoModel.class.getClassLoader());
        create_at = in.readString();
        activity_info = in.readParcelable(CoreEventInfoModel.class.getClassLoader());
        has_car_price = in.readString();
        no_car_price = in.readString();
        price = in.readString();
    }

    public static final Creator<CoreMySignUpModel> CREATOR = new Creator<CoreMySignUpModel>() {
        @Override
        public CoreMySignUpModel createFromParcel(Parcel in) {
            return new CoreMySignUpModel(in);
        }

        @Override
        public CoreMySignUpModel[] newArray(int size) {
            return new CoreMySignUpModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CoreEventProductModel getTravel_activity() {
        return travel_activity;
    }

    public void setTravel_activity(CoreEventProductModel travel_activity) {
        this.travel_activity = travel_activity;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public ArrayList<CoreEventPersonInfoModel> getPeople_infos() {
        return people_infos;
    }

    public void setPeople_infos(ArrayList<CoreEventPersonInfoModel> people_infos) {
        this.people_infos = people_infos;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public CoreEventInfoModel getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(CoreEventInfoModel activity_info) {
        this.activity_info = activity_info;
    }

    public String getHas_car_price() {
        return has_car_price;
    }

    public void setHas_car_price(String has_car_price) {
        this.has_car_price = has_car_price;
    }

    public String getNo_car_price() {
        return no_car_price;
    }

    public void setNo_car_price(String no_car_price) {
        this.no_car_price = no_car_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // flags is passed on, so the nested object is written with the same flags as this one.
        dest.writeParcelable(travel_activity, flags);
        dest.writeString(check_status);
        // writeList writes each element together with its type, so every element must be a type
        // that Parcel can write, such as a Parcelable.
        dest.writeList(people_infos);
        dest.writeString(create_at);
        dest.writeParcelable(activity_info, flags);
        dest.writeString(has_car_price);
        dest.writeString(no_car_price);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
