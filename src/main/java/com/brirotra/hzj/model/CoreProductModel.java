/*
 * Wraps a single CoreProductDetail under the detail_info key and makes it parcelable by writing
 * and reading that one nested object. The sample above shows the shape of the nested JSON. A
 * public no-argument constructor also lets code build an empty instance.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团信息和旅游产品信息
 */
public class CoreProductModel implements Parcelable
{

    /**
     * detail_info : {"id":2,"title":"冬季之冰冰城哈尔滨","price":"19800.00","price_with_car":"2400.00","group_price":"0.00","registration_deadline":"2016-05-22 12:00","start_time":"2016-05-01","end_time":"2016-05-12","city":"哈尔滨","cover_url":"/static/img/2807392_c58a13e5ea_b.png","day":9,"city_count":3,"journey_title":["行程活动","行程活动2"],"origin_title":"行程活动","detail_title":"2016年5月1日，周日 - 2016年5月9日，周一（共9天）","product_type":"旅游","cover_https_url":"/static/img/2807392_c58a13e5ea_b.png","url":"/products/details/2/","category":"旅游","name":"雪乡3日游"}
     */

    private CoreProductDetail detail_info;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The only value written; the Parcel constructor reads it back with CoreProductDetail's
        // class loader, and a null detail_info round-trips as null.
        dest.writeParcelable(detail_info, flags);
    }

    protected CoreProductModel(Parcel in)
    {
        detail_info = in.readParcelable(CoreProductDetail.class.getClassLoader());
    }

    public static final Creator<CoreProductModel> CREATOR = new Creator<CoreProductModel>()
    {
        @Override
        public CoreProductModel createFromParcel(Parcel in)
        {
            return new CoreProductModel(in);
        }

        @Override
        public CoreProductModel[] newArray(int size)
        {
            return new CoreProductModel[size];
        }
    };

    /**
     * Leaves detail_info null until setDetail_info is called or a mapper fills it.
     */
    public CoreProductModel()
    {
    }

    /**
     * Callers must handle null, as shown in the constructor above.
     */
    public CoreProductDetail getDetail_info()
    {
        return detail_info;
    }

    public void setDetail_info(CoreProductDetail detail_info)
    {
        this.detail_info = detail_info;
    }
}
