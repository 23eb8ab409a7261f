/*
 * Carries the details of one itinerary and moves them across a Parcel: titles, prices and dates as
 * strings, counts as ints, day plans and notes as nested model lists, and a collected flag. The
 * Parcel constructor and writeToParcel handle the same fields in the same sequence, and CREATOR
 * connects the constructor to the platform's unmarshalling. The getters and setters hand lists
 * over by reference.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Declares only the Parcel constructor, so the compiler adds no no-argument one. As a result, new
 * CoreItineraryDetailModel() does not compile.
 */
public class CoreItineraryDetailModel extends CoreBase implements Parcelable {
    private int id;
    /**
     * A list of strings, kept beside the single-string titles origin_title, title and
     * detail_title. It is parcelled as a string list.
     */
    private ArrayList<String> journey_title;
    private String origin_title;
    private String title;
    private String detail_title;
    /**
     * Prices stay Strings here, so no arithmetic or rounding happens in this class.
     */
    private String price;
    private String original_price;
    private String start_date;
    private String end_date;
    private int day;
    private int spot_count;
    private int sold_count;
    private String lowest_coupon;
    private ArrayList<CoreDayPlanModel> day_plans;
    private ArrayList<CoreTravelsModel> ravel_notes;
    private boolean collected;
    private String description;
    private String cover_url;
    private String cover_https_url;

    /**
     * Reads each value in the same order writeToParcel writes it. Adding, removing or moving a
     * field on only one side shifts every later read.
     */
    protected CoreItineraryDetailModel(Parcel in) {
        id = in.readInt();
        // createStringArrayList gives back null when a null list was written, so an absent
        // journey_title survives parcelling as null.
        journey_title = in.createStringArrayList();
        origin_title = in.readString();
        title = in.readString();
        detail_title = in.readString();
        price = in.readString();
        original_price = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        day = in.readInt();
        spot_count = in.readInt();
        sold_count = in.readInt();
        lowest_coupon = in.readString();
        // Each nested list needs the CREATOR of its element type because writeTypedList stores no
        // class names.
        day_plans = in.createTypedArrayList(CoreDayPlanModel.CREATOR);
        ravel_notes = in.createTypedArrayList(CoreTravelsModel.CREATOR);
        // Read back from one byte: nonzero means true, matching the 1 or 0 written for collected.
        collected = in.readByte() != 0;
        description = in.readString();
        cover_url = in.readString();
        cover_https_url = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getJourney_title() {
        return journey_title;
    }

    public void setJourney_title(ArrayList<String> journey_title) {
        this.journey_title = journey_title;
    }

    public String getOrigin_title() {
        return origin_title;
    }

    public void setOrigin_title(String origin_title) {
        this.origin_title = origin_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail_title() {
        return detail_title;
    }

    public void setDetail_title(String detail_title) {
        this.detail_title = detail_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSpot_count() {
        return spot_count;
    }

    public void setSpot_count(int spot_count) {
        this.spot_count = spot_count;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }

    public String getLowest_coupon() {
        return lowest_coupon;
    }

    public void setLowest_coupon(String lowest_coupon) {
        this.lowest_coupon = lowest_coupon;
    }

    public ArrayList<CoreDayPlanModel> getDay_plans() {
        return day_plans;
    }

    /**
     * Stores the caller's list as is, and getDay_plans returns that same list, so changes through
     * either side are shared.
     */
    public void setDay_plans(ArrayList<CoreDayPlanModel> day_plans) {
        this.day_plans = day_plans;
    }

    public ArrayList<CoreTravelsModel> getRavel_notes() {
        return ravel_notes;
    }

    public void setRavel_notes(ArrayList<CoreTravelsModel> ravel_notes) {
        this.ravel_notes = ravel_notes;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_https_url() {
        return cover_https_url;
    }

    public void setCover_https_url(String cover_https_url) {
        this.cover_https_url = cover_https_url;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. day_plans and ravel_notes
     * go through each element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringList(journey_title);
        dest.writeString(origin_title);
        dest.writeString(title);
        dest.writeString(detail_title);
        dest.writeString(price);
        dest.writeString(original_price);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeInt(day);
        dest.writeInt(spot_count);
        dest.writeInt(sold_count);
        dest.writeString(lowest_coupon);
        dest.writeTypedList(day_plans);
        dest.writeTypedList(ravel_notes);
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(description);
        dest.writeString(cover_url);
        dest.writeString(cover_https_url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR; createFromParcel simply forwards to the
     * protected constructor.
     */
    public static final Creator<CoreItineraryDetailModel> CREATOR = new Creator<CoreItineraryDetailModel>() {
        @Override
        public CoreItineraryDetailModel createFromParcel(Parcel in) {
            return new CoreItineraryDetailModel(in);
        }

        @Override
        public CoreItineraryDetailModel[] newArray(int size) {
            // Returns an array of null slots for typed-array reads to fill.
            return new CoreItineraryDetailModel[size];
        }
    };
}
