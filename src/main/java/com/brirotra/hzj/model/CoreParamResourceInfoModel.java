/*
 * Describes one requested resource: product and amount ints, a use_time string in the
 * "year-month-day hour:minute" shape of the sample, and lists of consumers and
 * CoreParamCouponsModel entries. CoreParamResourceModel holds a list of these objects.
 */
package com.brirotra.hzj.model;

import java.util.ArrayList;

public class CoreParamResourceInfoModel
{
    /**
     * product : 2
     * amount : 2
     * use_time : 2017-03-14 12:00
     * coupons : [{"coupon":1,"use_amount":1}]
     */

    private int product;
    private int amount;
    private String use_time;
    /**
     * The sample above omits consumers. Both lists stay null until set, and setters keep the
     * caller's list reference.
     */
    private ArrayList<CoreParamConsumerModel> consumers;
    private ArrayList<CoreParamCouponsModel> coupons;

    public int getProduct()
    {
        return product;
    }

    public void setProduct(int product)
    {
        this.product = product;
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public String getUse_time()
    {
        return use_time;
    }

    public void setUse_time(String use_time)
    {
        this.use_time = use_time;
    }

    public ArrayList<CoreParamConsumerModel> getConsumers()
    {
        return consumers;
    }

    public void setConsumers(ArrayList<CoreParamConsumerModel> consumers)
    {
        this.consumers = consumers;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CoreParamCouponsModel> getCoupons()
    {
        return coupons;
    }

    public void setCoupons(ArrayList<CoreParamCouponsModel> coupons)
    {
        this.coupons = coupons;
    }
}
