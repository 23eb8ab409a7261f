/*
 * Describes one event product, with dates, prices, cover image links, capacity, cities, status and
 * per-user flags, and makes it Parcelable. writeToParcel writes twenty-two of the twenty-three
 * fields, and the protected constructor, reached through CREATOR, reads them back in the same
 * order. That order follows the declarations up to id and then departs from them. travel_notes is
 * not part of the parcel, so an instance rebuilt from a parcel holds null there until
 * setTravel_notes is called.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreEventProductModel extends CoreBase implements Parcelable {

    private String start_date;
    private String start_time;
    private int day;
    private String registration_deadline;
    /**
     * price and price_with_car are kept as text, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String price;
    private String price_with_car;
    private String title;
    private String cover_url;
    private String cover_auto_url;
    private String cover_https_url;
    private int limit_persons;
    private int sold_count;
    private ArrayList<String> city;
    private int id;
    private ArrayList<CoreEventModel> travel_notes;
    private String url;
    private boolean has_more_travel_notes;
    private String share_digest;
    private String status;
    private boolean recommended;
    private boolean collected;
    private boolean enrolled;
    private ArrayList<String> city_names;

    /**
     * Reads in writeToParcel's order, not declaration order. After id come url, then collected,
     * enrolled and has_more_travel_notes as bytes, then share_digest, status, recommended and
     * city_names. Reordering one method without the other shifts every later value into the wrong
     * field.
     */
    protected CoreEventProductModel(Parcel in) {
        start_date = in.readString();
        start_time = in.readString();
        day = in.readInt();
        registration_deadline = in.readString();
        price = in.readString();
        price_with_car = in.readString();
        title = in.readString();
        cover_url = in.readString();
        cover_auto_url = in.readString();
        cover_https_url = in.readString();
        limit_persons = in.readInt();
        sold_count = in.readInt();
        // createStringArrayList builds a new ArrayList, or returns null when writeStringList was
        // given null, so city may be null after unparceling.
        city = in.createStringArrayList();
        id = in.readInt();
        url = in.readString();
        // Each boolean travels as one byte. writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        collected = in.readByte() != 0;
        enrolled = in.readByte() != 0;
        has_more_travel_notes = in.readByte() != 0;
        share_digest = in.readString();
        status = in.readString();
        recommended = in.readByte() != 0;
        // city_names is the last value read, matching the final writeStringList call.
        city_names = in.createStringArrayList();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public ArrayList<CoreEventModel> getTravel_notes() {
        return travel_notes;
    }

    public void setTravel_notes(ArrayList<CoreEventModel> travel_notes) {
        this.travel_notes = travel_notes;
    }

    public boolean isHas_more_travel_notes() {
        return has_more_travel_notes;
    }

    public void setHas_more_travel_notes(boolean has_more_travel_notes) {
        this.has_more_travel_notes = has_more_travel_notes;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getRegistration_deadline() {
        return registration_deadline;
    }

    public void setRegistration_deadline(String registration_deadline) {
        this.registration_deadline = registration_deadline;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_with_car() {
        return price_with_car;
    }

    public void setPrice_with_car(String price_with_car) {
        this.price_with_car = price_with_car;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_auto_url() {
        return cover_auto_url;
    }

    public void setCover_auto_url(String cover_auto_url) {
        this.cover_auto_url = cover_auto_url;
    }

    public String getCover_https_url() {
        return cover_https_url;
    }

    public void setCover_https_url(String cover_https_url) {
        this.cover_https_url = cover_https_url;
    }

    public int getLimit_persons() {
        return limit_persons;
    }

    public void setLimit_persons(int limit_persons) {
        this.limit_persons = limit_persons;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }

    public ArrayList<String> getCity() {
        return city;
    }

    public void setCity(ArrayList<String> city) {
        this.city = city;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public ArrayList<String> getCity_names() {
        return city_names;
    }

    public void setCity_names(ArrayList<String> city_names) {
        this.city_names = city_names;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_date);
        dest.writeString(start_time);
        dest.writeInt(day);
        dest.writeString(registration_deadline);
        dest.writeString(price);
        dest.writeString(price_with_car);
        dest.writeString(title);
        dest.writeString(cover_url);
        dest.writeString(cover_auto_url);
        dest.writeString(cover_https_url);
        dest.writeInt(limit_persons);
        dest.writeInt(sold_count);
        // writeStringList records the list size and then each element, so a null list and an empty
        // list stay distinct after the round trip.
        dest.writeStringList(city);
        dest.writeInt(id);
        dest.writeString(url);
        // A boolean is narrowed to a byte here: collected true becomes (byte) 1 and false becomes
        // (byte) 0.
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeByte((byte) (has_more_travel_notes ? 1 : 0));
        dest.writeString(share_digest);
        dest.writeString(status);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeStringList(city_names);
    }

    /**
     * Android looks this field up by name to rebuild instances from a parcel, and newArray returns
     * an array of nulls of the given size.
     */
    public static final Creator<CoreEventProductModel> CREATOR = new Creator<CoreEventProductModel>() {
        @Override
        public CoreEventProductModel createFromParcel(Parcel in) {
            return new CoreEventProductModel(in);
        }

        @Override
        public CoreEventProductModel[] newArray(int size) {
            return new CoreEventProductModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
