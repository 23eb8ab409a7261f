package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order_count of a CoreCouponModel. The app reads no field of it; it is only parcelled along
 * with its coupon.
 */
public class CoreOrderCountModel implements Parcelable {
    /**
     * The class has no fields, so nothing is read from or written to the parcel.
     */
    protected CoreOrderCountModel(Parcel in) {
    }

    public static final Creator<CoreOrderCountModel> CREATOR = new Creator<CoreOrderCountModel>() {
        @Override
        public CoreOrderCountModel createFromParcel(Parcel in) {
            return new CoreOrderCountModel(in);
        }

        @Override
        public CoreOrderCountModel[] newArray(int size) {
            return new CoreOrderCountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
