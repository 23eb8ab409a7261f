/*
 * Carries one coupon record, with a nested ticket object and an order-count object, so it can be
 * passed between Android components as a Parcelable. writeToParcel flattens the thirteen fields in
 * one fixed order. The protected constructor, reached through CREATOR, reads them back in that
 * same order. The getters and setters only read and replace fields and do no checks.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreCouponModel extends CoreBase implements Parcelable {

    private int id;
    private int spot_ticket;
    private CoreTicketProductModel ticket;
    private String coupon;
    private String status;
    private String resource_id;
    private CoreOrderCountModel order_count;
    private String start_time;
    private String end_time;
    private String operate_reason;
    private int count;
    private int use_amount;
    private String price;

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. Each read must match the type
     * and position of the matching write, because a Parcel holds only raw values with no field
     * names. One shifted read would misalign every value after it.
     */
    protected CoreCouponModel(Parcel in) {
        id = in.readInt();
        spot_ticket = in.readInt();
        // Nested models are read with their own class loader so their CREATOR can be found. If
        // null was written for ticket or order_count, it comes back as null.
        ticket = in.readParcelable(CoreTicketProductModel.class.getClassLoader());
        coupon = in.readString();
        status = in.readString();
        resource_id = in.readString();
        order_count = in.readParcelable(CoreOrderCountModel.class.getClassLoader());
        start_time = in.readString();
        end_time = in.readString();
        operate_reason = in.readString();
        count = in.readInt();
        use_amount = in.readInt();
        price = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate instances. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<CoreCouponModel> CREATOR = new Creator<CoreCouponModel>() {
        @Override
        public CoreCouponModel createFromParcel(Parcel in) {
            return new CoreCouponModel(in);
        }

        @Override
        public CoreCouponModel[] newArray(int size) {
            return new CoreCouponModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpot_ticket() {
        return spot_ticket;
    }

    public void setSpot_ticket(int spot_ticket) {
        this.spot_ticket = spot_ticket;
    }

    public CoreTicketProductModel getTicket() {
        return ticket;
    }

    public void setTicket(CoreTicketProductModel ticket) {
        this.ticket = ticket;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public CoreOrderCountModel getOrder_count() {
        return order_count;
    }

    public void setOrder_count(CoreOrderCountModel order_count) {
        this.order_count = order_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getOperate_reason() {
        return operate_reason;
    }

    public void setOperate_reason(String operate_reason) {
        this.operate_reason = operate_reason;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(int use_amount) {
        this.use_amount = use_amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(spot_ticket);
        parcel.writeParcelable(ticket, i);
        parcel.writeString(coupon);
        parcel.writeString(status);
        parcel.writeString(resource_id);
        parcel.writeParcelable(order_count, i);
        parcel.writeString(start_time);
        parcel.writeString(end_time);
        parcel.writeString(operate_reason);
        parcel.writeInt(count);
        parcel.writeInt(use_amount);
        parcel.writeString(price);
    }
}
