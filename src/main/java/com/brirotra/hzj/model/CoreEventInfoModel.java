/*
 * Carries six integer counters about an event's seats and participants and makes them Parcelable.
 * Unlike the coupon, payment and event product models here, it does not extend CoreBase. The
 * constructor and writeToParcel move the six ints in declaration order.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreEventInfoModel implements Parcelable {
    private int car;//		是否带车 1:带车 0:不带车
    private int consumer_count;//		多少人未处理
    private int total_seat_count;//		总座位数
    private int empty_seat_count;//		剩余座位数
    private int no_car_people;//		多少人不带车
    private int has_car_people;//		多少人带车

    /**
     * Reads the six ints in declaration order, which must stay in step with writeToParcel. Since
     * the parcel holds only raw values, swapping two writes without the matching reads would
     * silently exchange, for example, the total and empty seat counts.
     */
    protected CoreEventInfoModel(Parcel in) {
        car = in.readInt();
        consumer_count = in.readInt();
        total_seat_count = in.readInt();
        empty_seat_count = in.readInt();
        no_car_people = in.readInt();
        has_car_people = in.readInt();
    }

    /**
     * Android recreates instances through this field, and newArray returns an array of nulls.
     */
    public static final Creator<CoreEventInfoModel> CREATOR = new Creator<CoreEventInfoModel>() {
        @Override
        public CoreEventInfoModel createFromParcel(Parcel in) {
            return new CoreEventInfoModel(in);
        }

        @Override
        public CoreEventInfoModel[] newArray(int size) {
            return new CoreEventInfoModel[size];
        }
    };

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getConsumer_count() {
        return consumer_count;
    }

    public void setConsumer_count(int consumer_count) {
        this.consumer_count = consumer_count;
    }

    public int getTotal_seat_count() {
        return total_seat_count;
    }

    public void setTotal_seat_count(int total_seat_count) {
        this.total_seat_count = total_seat_count;
    }

    public int getEmpty_seat_count() {
        return empty_seat_count;
    }

    public void setEmpty_seat_count(int empty_seat_count) {
        this.empty_seat_count = empty_seat_count;
    }

    public int getNo_car_people() {
        return no_car_people;
    }

    public void setNo_car_people(int no_car_people) {
        this.no_car_people = no_car_people;
    }

    public int getHas_car_people() {
        return has_car_people;
    }

    public void setHas_car_people(int has_car_people) {
        this.has_car_people = has_car_people;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(car);
        dest.writeInt(consumer_count);
        dest.writeInt(total_seat_count);
        dest.writeInt(empty_seat_count);
        dest.writeInt(no_car_people);
        dest.writeInt(has_car_people);
    }
}
