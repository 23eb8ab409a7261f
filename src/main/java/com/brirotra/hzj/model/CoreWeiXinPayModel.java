/*
 * Carries the fields of a WeChat pay request between screens as a Parcelable. The Parcel
 * constructor reads the seven strings in the order writeToParcel writes them, and CREATOR rebuilds
 * instances from that stream. getPackage and setPackage expose package_value under the name of its
 * JSON key.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay part of an order: the fields of the WeChat pay request. The JSON key "package" is a
 * Java keyword, so its field has another name.
 */
public class CoreWeiXinPayModel extends CoreBase implements Parcelable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is a string, not a number, so it is passed on exactly as received.
     */
    private String timestamp;
    /**
     * Through this annotation Gson maps the JSON key "package" to this field; without it Gson
     * would look for a key named package_value and leave the field null.
     */
    @SerializedName("package")
    private String package_value;
    /**
     * sign is kept as received; this class neither computes nor checks it.
     */
    private String sign;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreWeiXinPayModel(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        package_value = in.readString();
        sign = in.readString();
    }

    public static final Creator<CoreWeiXinPayModel> CREATOR = new Creator<CoreWeiXinPayModel>() {
        @Override
        public CoreWeiXinPayModel createFromParcel(Parcel in) {
            return new CoreWeiXinPayModel(in);
        }

        @Override
        public CoreWeiXinPayModel[] newArray(int size) {
            return new CoreWeiXinPayModel[size];
        }
    };

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage() {
        return package_value;
    }

    public void setPackage(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven fields are strings, so only their order ties the two sides together; writing
        // package_value before timestamp on this side alone would swap the two values on reading.
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(package_value);
        dest.writeString(sign);
    }
}
