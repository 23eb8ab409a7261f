/*
 * Pairs an int coupon with an int use_amount, both 0 until set. CoreParamResourceInfoModel
 * collects these in its coupons list.
 */
package com.brirotra.hzj.model;

public class CoreParamCouponsModel
{
    /**
     * coupon : 1
     * use_amount : 1
     */

    private int coupon;
    private int use_amount;

    public int getCoupon()
    {
        return coupon;
    }

    public void setCoupon(int coupon)
    {
        this.coupon = coupon;
    }

    public int getUse_amount()
    {
        return use_amount;
    }

    public void setUse_amount(int use_amount)
    {
        this.use_amount = use_amount;
    }
}
