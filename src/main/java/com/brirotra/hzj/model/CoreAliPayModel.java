package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alipay part of an order: query_string is the signed order string handed to PayTask.pay().
 */
public class CoreAliPayModel extends CoreBase implements Parcelable {
    private String query_string;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreAliPayModel(Parcel in) {
        query_string = in.readString();
    }

    public static final Creator<CoreAliPayModel> CREATOR = new Creator<CoreAliPayModel>() {
        @Override
        public CoreAliPayModel createFromParcel(Parcel in) {
            return new CoreAliPayModel(in);
        }

        @Override
        public CoreAliPayModel[] newArray(int size) {
            return new CoreAliPayModel[size];
        }
    };

    public String getQuery_string() {
        return query_string;
    }

    public void setQuery_string(String query_string) {
        this.query_string = query_string;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query_string);
    }
}
