/*
 * Holds a product's detail (titles, prices as text, dates, city, cover paths, day and city counts,
 * journey titles, a nested coupon and a share digest) and makes it parcelable. writeToParcel and
 * the Parcel constructor must list the fields in one shared order with matching types, and CREATOR
 * rebuilds instances through that constructor. The accessors only read and replace fields.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only the protected Parcel constructor is declared.
 */
public class CoreProductDetail implements Parcelable
{

    /**
     * id : 2
     * title : 冬季之冰冰城哈尔滨
     * price : 19800.00
     * price_with_car : 2400.00
     * registration_deadline : 2016-05-22 12:00
     * start_time : 2016-05-01
     * end_time : 2016-05-12
     * limit_persons : 20
     * city : 哈尔滨
     * cover_url : /static/img/2807392_c58a13e5ea_b.png
     * day : 9
     * city_count : 3
     * journey_title : ["行程活动","行程活动2"]
     * origin_title : 行程活动
     * detail_title : X年X月X日，周六 - X年X月X日，周二（共X天）
     * product_type : 旅游
     * cover_https_url : /static/img/2807392_c58a13e5ea_b.png
     * url : /products/details/2/
     * category : 旅游
     * name : 雪乡3日游
     */
    private int id;
    private String title;
    /**
     * price, price_with_car and group_price are strings; a value like "19800.00" keeps its two
     * decimals as text and must be parsed before arithmetic or comparison.
     */
    private String price;
    private String price_with_car;
    /**
     * Not listed in the sample above, but it is part of the parcel, written right after
     * price_with_car.
     */
    private CoreCouponModel coupon;
    private String group_price;

    private String registration_deadline;
    private String start_time;
    private String end_time;
    /**
     * A String here, while day and city_count are ints. The parcel uses writeString for it, so
     * changing its type means changing both parcel methods together.
     */
    private String limit_persons;
    private String city;
    private String cover_url;
    private int day;
    private int city_count;
    /**
     * Sent with writeStringList and createStringArrayList, which keep element order; a null list
     * comes back as null.
     */
    private ArrayList<String> journey_title;
    private String origin_title;
    private String detail_title;
    private String product_type;
    private String cover_https_url;
    private String url;
    private String category;
    private String name;

    /**
     * The last value in the parcel in both directions.
     */
    private String share_digest;//冬季之冰冰城哈尔滨行走在我以慢的高度，遇见。篝火旁寒冷着温暖，雪地上快乐的狂奔，美不胜收的冰雪石，冰中上演的一幕幕真人爱情故事……
    @Override
    public int describeContents()
    {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Writes id, title, the three price-related strings with coupon between them, the dates,
     * limit_persons, city, cover_url, the two ints, journey_title, the remaining strings, then
     * share_digest. Any new field must take the same slot in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(price_with_car);
        // writeParcelable records the coupon's class before its data so readParcelable can find
        // CoreCouponModel's CREATOR; a null coupon is written and read back as null.
        dest.writeParcelable(coupon, flags);
        dest.writeString(group_price);
        dest.writeString(registration_deadline);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(limit_persons);
        dest.writeString(city);
        dest.writeString(cover_url);
        dest.writeInt(day);
        dest.writeInt(city_count);
        dest.writeStringList(journey_title);
        dest.writeString(origin_title);
        dest.writeString(detail_title);
        dest.writeString(product_type);
        dest.writeString(cover_https_url);
        dest.writeString(url);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(share_digest);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch shifts every later value into the
     * wrong field.
     */
    protected CoreProductDetail(Parcel in)
    {
        id = in.readInt();
        title = in.readString();
        price = in.readString();
        price_with_car = in.readString();
        coupon = in.readParcelable(CoreCouponModel.class.getClassLoader());
        group_price = in.readString();
        registration_deadline = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        limit_persons = in.readString();
        city = in.readString();
        cover_url = in.readString();
        day = in.readInt();
        city_count = in.readInt();
        journey_title = in.createStringArrayList();
        origin_title = in.readString();
        detail_title = in.readString();
        product_type = in.readString();
        cover_https_url = in.readString();
        url = in.readString();
        category = in.readString();
        name = in.readString();
        share_digest = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<CoreProductDetail> CREATOR = new Creator<CoreProductDetail>()
    {
        @Override
        public CoreProductDetail createFromParcel(Parcel in)
        {
            return new CoreProductDetail(in);
        }

        @Override
        public CoreProductDetail[] newArray(int size)
        {
            return new CoreProductDetail[size];
        }
    };

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getPrice_with_car()
    {
        return price_with_car;
    }

    public void setPrice_with_car(String price_with_car)
    {
        this.price_with_car = price_with_car;
    }

    public String getRegistration_deadline()
    {
        return registration_deadline;
    }

    public void setRegistration_deadline(String registration_deadline)
    {
        this.registration_deadline = registration_deadline;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public void setEnd_time(String end_time)
    {
        this.end_time = end_time;
    }

    public String getLimit_persons()
    {
        return limit_persons;
    }

    public void setLimit_persons(String limit_persons)
    {
        this.limit_persons = limit_persons;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCover_url()
    {
        return cover_url;
    }

    public void setCover_url(String cover_url)
    {
        this.cover_url = cover_url;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getCity_count()
    {
        return city_count;
    }

    public void setCity_count(int city_count)
    {
        this.city_count = city_count;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public ArrayList<String> getJourney_title()
    {
        return journey_title;
    }

    public void setJourney_title(ArrayList<String> journey_title)
    {
        // Keeps the given list reference without copying.
        this.journey_title = journey_title;
    }

    public String getOrigin_title()
    {
        return origin_title;
    }

    public void setOrigin_title(String origin_title)
    {
        this.origin_title = origin_title;
    }

    public String getDetail_title()
    {
        return detail_title;
    }

    public void setDetail_title(String detail_title)
    {
        this.detail_title = detail_title;
    }

    public String getProduct_type()
    {
        return product_type;
    }

    public void setProduct_type(String product_type)
    {
        this.product_type = product_type;
    }

    public String getCover_https_url()
    {
        return cover_https_url;
    }

    public void setCover_https_url(String cover_https_url)
    {
        this.cover_https_url = cover_https_url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * May be null when no coupon was set or parceled.
     */
    public CoreCouponModel getCoupon()
    {
        return coupon;
    }

    public void setCoupon(CoreCouponModel coupon)
    {
        this.coupon = coupon;
    }

    public String getGroup_price()
    {
        return group_price;
    }

    public void setGroup_price(String group_price)
    {
        this.group_price = group_price;
    }

    public String getShare_digest()
    {
        return share_digest;
    }

    public void setShare_digest(String share_digest)
    {
        this.share_digest = share_digest;
    }
}
