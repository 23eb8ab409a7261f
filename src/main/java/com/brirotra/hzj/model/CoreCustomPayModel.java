/*
 * Holds one payment record, with optional nested Alipay and WeChat Pay payloads, and makes it
 * Parcelable for passing between Android components. writeToParcel flattens the eleven fields in a
 * fixed order. The protected constructor, called from CREATOR, reads them back in that order. The
 * getters and setters do no validation.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreCustomPayModel extends CoreBase implements Parcelable {

    private int id;
    private String record_id;
    private int journey;
    private double price;
    private String status;
    private CoreAliPayModel alipay;
    private CoreWeiXinPayModel wxpay;
    private String description;
    private String redesign_reason;
    private String create_time;
    private String payment_terms;

    /**
     * The read order must mirror writeToParcel exactly: int, string, int, double, string, two
     * parcelables, then four strings. price is a double here, unlike the String prices in the
     * coupon and event product models, so readDouble must stay paired with writeDouble.
     */
    protected CoreCustomPayModel(Parcel in) {
        id = in.readInt();
        record_id = in.readString();
        journey = in.readInt();
        price = in.readDouble();
        status = in.readString();
        // alipay and wxpay are each read with their own class loader. Either comes back null when
        // null was written, so callers should check them before use.
        alipay = in.readParcelable(CoreAliPayModel.class.getClassLoader());
        wxpay = in.readParcelable(CoreWeiXinPayModel.class.getClassLoader());
        description = in.readString();
        redesign_reason = in.readString();
        create_time = in.readString();
        payment_terms = in.readString();
    }

    /**
     * Android finds this field by its exact public static name. newArray yields an array filled
     * with nulls.
     */
    public static final Creator<CoreCustomPayModel> CREATOR = new Creator<CoreCustomPayModel>() {
        @Override
        public CoreCustomPayModel createFromParcel(Parcel in) {
            return new CoreCustomPayModel(in);
        }

        @Override
        public CoreCustomPayModel[] newArray(int size) {
            return new CoreCustomPayModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(record_id);
        parcel.writeInt(journey);
        parcel.writeDouble(price);
        parcel.writeString(status);
        parcel.writeParcelable(alipay, i);
        parcel.writeParcelable(wxpay, i);
        parcel.writeString(description);
        parcel.writeString(redesign_reason);
        parcel.writeString(create_time);
        parcel.writeString(payment_terms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public int getJourney() {
        return journey;
    }

    public void setJourney(int journey) {
        this.journey = journey;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CoreAliPayModel getAlipay() {
        return alipay;
    }

    public void setAlipay(CoreAliPayModel alipay) {
        this.alipay = alipay;
    }

    public CoreWeiXinPayModel getWxpay() {
        return wxpay;
    }

    public void setWxpay(CoreWeiXinPayModel wxpay) {
        this.wxpay = wxpay;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedesign_reason() {
        return redesign_reason;
    }

    public void setRedesign_reason(String redesign_reason) {
        this.redesign_reason = redesign_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public void setPayment_terms(String payment_terms) {
        this.payment_terms = payment_terms;
    }

}
