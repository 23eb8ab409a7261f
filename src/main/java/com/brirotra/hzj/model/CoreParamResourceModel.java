/*
 * Top-level request parameters: a product id plus product_amount, people_amount and use_time, with
 * a nested list of CoreParamResourceInfoModel entries. The class only stores values; nothing
 * checks that people_amount matches any consumer count.
 */
package com.brirotra.hzj.model;

import java.util.ArrayList;

public class CoreParamResourceModel
{
    /**
     * product : 1
     * product_amount : 3
     * people_amount : 3
     * use_time : 2017-03-14 12:00
     */

    private int product;
    private int product_amount;
    private int people_amount;
    private String use_time;
    /**
     * Not in the sample above. It stays null until set, and the getter returns the same list the
     * setter received.
     */
    private ArrayList<CoreParamResourceInfoModel> resources;

    public int getProduct()
    {
        return product;
    }

    public void setProduct(int product)
    {
        this.product = product;
    }

    public int getProduct_amount()
    {
        return product_amount;
    }

    public void setProduct_amount(int product_amount)
    {
        this.product_amount = product_amount;
    }

    public int getPeople_amount()
    {
        return people_amount;
    }

    public void setPeople_amount(int people_amount)
    {
        this.people_amount = people_amount;
    }

    public String getUse_time()
    {
        return use_time;
    }

    public void setUse_time(String use_time)
    {
        this.use_time = use_time;
    }

    public ArrayList<CoreParamResourceInfoModel> getResources()
    {
        return resources;
    }

    public void setResources(ArrayList<CoreParamResourceInfoModel> resources)
    {
        this.resources = resources;
    }
}
