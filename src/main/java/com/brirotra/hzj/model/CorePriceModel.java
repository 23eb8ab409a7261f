/*
 * Holds three prices as strings on top of what CoreBase provides. Values such as "2.22" or "5320"
 * stay text, with or without decimals, so callers must parse them before comparing or adding.
 */
package com.brirotra.hzj.model;

public class CorePriceModel extends CoreBase
{
    /**
     * no_car_price : 2.22
     * total_price : 5320
     * has_car_price : 2.33
     */

    private String no_car_price;
    private String has_car_price;
    private String total_price;

    public String getNo_car_price()
    {
        return no_car_price;
    }

    public void setNo_car_price(String no_car_price)
    {
        this.no_car_price = no_car_price;
    }

    public String getHas_car_price()
    {
        return has_car_price;
    }

    public void setHas_car_price(String has_car_price)
    {
        this.has_car_price = has_car_price;
    }

    public String getTotal_price()
    {
        return total_price;
    }

    public void setTotal_price(String total_price)
    {
        this.total_price = total_price;
    }
}
