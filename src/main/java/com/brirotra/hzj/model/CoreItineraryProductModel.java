/*
 * Holds one itinerary product's details, including its day plans, travel notes and city names, and
 * lets Android pass it between components as a Parcel. writeToParcel writes the fields in a fixed
 * sequence. The protected constructor, reached through CREATOR, reads them back in that same
 * sequence. The two must stay in step, because a Parcel carries no field names and a single
 * mismatch shifts every later value. The getters and setters store and return the values as they
 * are, lists included, with no copying or checks.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreItineraryProductModel extends CoreBase implements Parcelable{
	private int id;
	private String origin_title;
	private int journey_type;
	private String title;
	private String detail_title;
	private String price;
	private String original_price;
	private String start_date;
	private String end_date;
	private int day;
	private int spot_count;
	private int city_count;
	private int sold_count;
	private String lowest_coupon;
	private String cover_url;
	/**
	 * Written with writeTypedList and rebuilt through CoreDayPlanModel.CREATOR, so the element
	 * type must stay Parcelable with a CREATOR. A null list goes through the parcel and comes back
	 * as null.
	 */
	private ArrayList<CoreDayPlanModel> day_plans;
	/**
	 * Travels through the parcel the same way as day_plans, using CoreTravelsModel.CREATOR to
	 * rebuild each element.
	 */
	private ArrayList<CoreTravelsModel> travel_notes;
	/**
	 * This and the other booleans travel as a single byte: 1 for true and 0 for false. On reading,
	 * any non-zero byte counts as true.
	 */
	private boolean collected;

	private String description;
	private String url;
	/**
	 * Declared here, but written and read right after cover_url, so the parcel order does not
	 * follow the order of the field declarations.
	 */
	private String lowest_group_price;
	private boolean has_more_travel_notes;
	private String cover_auto_url;
    private String cover_https_url;
    private boolean recommended;
    private int journey_record_id;
    private String record_status;

    private String status;
    private String share_digest;
    private ArrayList<String> city_names;

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them. A new field needs its
     * read and its write added at the same position in both methods, or every value after it lands
     * in the wrong field.
     */
    protected CoreItineraryProductModel(Parcel in) {
        id = in.readInt();
        origin_title = in.readString();
        journey_type = in.readInt();
        title = in.readString();
        detail_title = in.readString();
        price = in.readString();
        original_price = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        day = in.readInt();
        spot_count = in.readInt();
        city_count = in.readInt();
        sold_count = in.readInt();
        lowest_coupon = in.readString();
        cover_url = in.readString();
        // Read here, between cover_url and day_plans, to match writeToParcel rather than where the
        // field is declared.
        lowest_group_price = in.readString();
        day_plans = in.createTypedArrayList(CoreDayPlanModel.CREATOR);
        travel_notes = in.createTypedArrayList(CoreTravelsModel.CREATOR);
        collected = in.readByte() != 0;
        description = in.readString();
        url = in.readString();
        has_more_travel_notes = in.readByte() != 0;
        cover_auto_url = in.readString();
        cover_https_url = in.readString();
        recommended = in.readByte() != 0;
        journey_record_id = in.readInt();
        record_status = in.readString();
        status = in.readString();
        share_digest = in.readString();
        // Gives null back if writeToParcel wrote a null list, so getCity_names can return null
        // after a round trip.
        city_names = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(origin_title);
        dest.writeInt(journey_type);
        dest.writeString(title);
        dest.writeString(detail_title);
        dest.writeString(price);
        dest.writeString(original_price);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeInt(day);
        dest.writeInt(spot_count);
        dest.writeInt(city_count);
        dest.writeInt(sold_count);
        dest.writeString(lowest_coupon);
        dest.writeString(cover_url);
        dest.writeString(lowest_group_price);
        // writeTypedList writes only each element's own fields, not its class name, so the reader
        // must already know the element type. The constructor supplies it through the element's
        // CREATOR.
        dest.writeTypedList(day_plans);
        dest.writeTypedList(travel_notes);
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(description);
        dest.writeString(url);
        dest.writeByte((byte) (has_more_travel_notes ? 1 : 0));
        dest.writeString(cover_auto_url);
        dest.writeString(cover_https_url);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeInt(journey_record_id);
        dest.writeString(record_status);
        dest.writeString(status);
        dest.writeString(share_digest);
        dest.writeStringList(city_names);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance from a parcel, and newArray to size
     * arrays for typed array reads. Every slot newArray returns starts out null.
     */
    public static final Creator<CoreItineraryProductModel> CREATOR = new Creator<CoreItineraryProductModel>() {
        @Override
        public CoreItineraryProductModel createFromParcel(Parcel in) {
            return new CoreItineraryProductModel(in);
        }

        @Override
        public CoreItineraryProductModel[] newArray(int size) {
            return new CoreItineraryProductModel[size];
        }
    };

    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrigin_title() {
		return origin_title;
	}
	public void setOrigin_title(String origin_title) {
		this.origin_title = origin_title;
	}
	public int getJourney_type() {
		return journey_type;
	}
	public void setJourney_type(int journey_type) {
		this.journey_type = journey_type;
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
	public int getCity_count() {
		return city_count;
	}
	public void setCity_count(int city_count) {
		this.city_count = city_count;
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
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes show up in this object and in any
	 * parcel written later.
	 */
	public ArrayList<CoreDayPlanModel> getDay_plans() {
		return day_plans;
	}
	public void setDay_plans(ArrayList<CoreDayPlanModel> day_plans) {
		this.day_plans = day_plans;
	}
	public ArrayList<CoreTravelsModel> getTravel_notes() {
		return travel_notes;
	}
	public void setTravel_notes(ArrayList<CoreTravelsModel> travel_notes) {
		this.travel_notes = travel_notes;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLowest_group_price() {
		return lowest_group_price;
	}
	public void setLowest_group_price(String lowest_group_price) {
		this.lowest_group_price = lowest_group_price;
	}
	public boolean isHas_more_travel_notes() {
		return has_more_travel_notes;
	}
	public void setHas_more_travel_notes(boolean has_more_travel_notes) {
		this.has_more_travel_notes = has_more_travel_notes;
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

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public int getJourney_record_id() {
		return journey_record_id;
	}

	public void setJourney_record_id(int journey_record_id) {
		this.journey_record_id = journey_record_id;
	}

	public String getRecord_status() {
		return record_status;
	}

	public void setRecord_status(String record_status) {
		this.record_status = record_status;
	}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    public ArrayList<String> getCity_names() {
        return city_names;
    }

    public void setCity_names(ArrayList<String> city_names) {
        this.city_names = city_names;
    }
}
