/*
 * Plain holder of an id and a share_coupon_amount count; unlike the other models here, it has no
 * CoreBase parent and is not Parcelable.
 */
package com.brirotra.hzj.model;

public class CoreCouponCountModel {
    private int id;

    private int share_coupon_amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShare_coupon_amount() {
        return share_coupon_amount;
    }

    public void setShare_coupon_amount(int share_coupon_amount) {
        this.share_coupon_amount = share_coupon_amount;
    }
}
