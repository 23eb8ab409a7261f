/*
 * Holds one spot's data as plain fields with getters and setters, and lets Android pass it between
 * components as a Parcel. writeToParcel flattens all twenty-four fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * be edited together. Nested values travel through their own Parcel support: the ticket as a
 * Parcelable, and the business times as a typed list built with CoreBusinessTimeModel.CREATOR.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * writeToParcel writes only the fields declared here and calls no superclass method, so nothing
 * held by CoreBase is carried through a Parcel.
 */
public class CoreSpotModel extends CoreBase implements Parcelable {
	private int id;
	private float need_hour;
	private float distance;
	private int city;
	private String city_name;
	private String address;
	private double lat;
	private double lng;
	private String description;
	private String styled_description;

	private String spot_name;
	private String alias;
	private String grade;
	private CoreTicketProductModel ticket;

	private String recommended_time;
	private String cover_url;
	private String cover_auto_url;
	private ArrayList<String> images_urls;
	private ArrayList<String> images_https_urls;
	private ArrayList<CoreBusinessTimeModel> business_time;
	private int amount;
	private String cover_https_url;
	private boolean is_updated;
	private String share_digest;

	/**
	 * Android calls createFromParcel to rebuild a spot from bytes written by writeToParcel;
	 * newArray only allocates an array whose slots are all null.
	 */
	public static final Creator<CoreSpotModel> CREATOR = new Creator<CoreSpotModel>() {
		@Override
		public CoreSpotModel createFromParcel(Parcel source) {
			return new CoreSpotModel(source);
		}

		@Override
		public CoreSpotModel[] newArray(int size) {
			return new CoreSpotModel[size];
		}
	};

	/**
	 * Leaves every field at its Java default (0, 0f, false or null), with the three lists null
	 * rather than empty, until setters fill them.
	 */
	public CoreSpotModel() {

	}

	/**
	 * Each read must match the type and position of its write in writeToParcel; reading an int
	 * where a float was written, or skipping one field, shifts every later field onto the wrong
	 * bytes.
	 */
	protected CoreSpotModel(Parcel in) {
		this.id = in.readInt();
		this.need_hour = in.readFloat();
		this.distance = in.readFloat();
		this.city = in.readInt();
		this.city_name = in.readString();
		this.address = in.readString();
		this.lat = in.readDouble();
		this.lng = in.readDouble();
		this.description = in.readString();
		this.styled_description = in.readString();
		this.spot_name = in.readString();
		this.alias = in.readString();
		this.grade = in.readString();
		// The ticket class's loader lets the parcel locate the nested type; a null ticket written
		// by writeParcelable comes back as null.
		this.ticket = in.readParcelable(CoreTicketProductModel.class.getClassLoader());
		this.recommended_time = in.readString();
		this.cover_url = in.readString();
		this.cover_auto_url = in.readString();
		// createStringArrayList returns null when writeStringList was given a null list, so a
		// missing list stays null instead of becoming empty.
		this.images_urls = in.createStringArrayList();
		this.images_https_urls = in.createStringArrayList();
		// The typed list carries no per-element class name, so this creator must belong to the
		// same type that writeTypedList wrote.
		this.business_time = in.createTypedArrayList(CoreBusinessTimeModel.CREATOR);
		this.amount = in.readInt();
		this.cover_https_url = in.readString();
		// Booleans travel as one byte: true is written as 1 and read back as 1 != 0, giving true,
		// while 0 gives false.
		this.is_updated = in.readByte() != 0;
		this.share_digest = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeFloat(this.need_hour);
		dest.writeFloat(this.distance);
		dest.writeInt(this.city);
		dest.writeString(this.city_name);
		dest.writeString(this.address);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
		dest.writeString(this.description);
		dest.writeString(this.styled_description);
		dest.writeString(this.spot_name);
		dest.writeString(this.alias);
		dest.writeString(this.grade);
		dest.writeParcelable(this.ticket, flags);
		dest.writeString(this.recommended_time);
		dest.writeString(this.cover_url);
		dest.writeString(this.cover_auto_url);
		// A null list is written as a length of -1 and reads back as null, while an empty list
		// reads back as an empty ArrayList.
		dest.writeStringList(this.images_urls);
		dest.writeStringList(this.images_https_urls);
		dest.writeTypedList(this.business_time);
		dest.writeInt(this.amount);
		dest.writeString(this.cover_https_url);
		dest.writeByte(this.is_updated ? (byte) 1 : (byte) 0);
		dest.writeString(this.share_digest);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getNeed_hour() {
		return need_hour;
	}

	public void setNeed_hour(float need_hour) {
		this.need_hour = need_hour;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStyled_description() {
		return styled_description;
	}

	public void setStyled_description(String styled_description) {
		this.styled_description = styled_description;
	}

	public String getSpot_name() {
		return spot_name;
	}

	public void setSpot_name(String spot_name) {
		this.spot_name = spot_name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public CoreTicketProductModel getTicket() {
		return ticket;
	}

	public void setTicket(CoreTicketProductModel ticket) {
		this.ticket = ticket;
	}

	public String getRecommended_time() {
		return recommended_time;
	}

	public void setRecommended_time(String recommended_time) {
		this.recommended_time = recommended_time;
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

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this spot
	 * too; the setter likewise keeps the caller's list by reference.
	 */
	public ArrayList<String> getImages_urls() {
		return images_urls;
	}

	public void setImages_urls(ArrayList<String> images_urls) {
		this.images_urls = images_urls;
	}

	public ArrayList<String> getImages_https_urls() {
		return images_https_urls;
	}

	public void setImages_https_urls(ArrayList<String> images_https_urls) {
		this.images_https_urls = images_https_urls;
	}

	public ArrayList<CoreBusinessTimeModel> getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(ArrayList<CoreBusinessTimeModel> business_time) {
		this.business_time = business_time;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCover_https_url() {
		return cover_https_url;
	}

	public void setCover_https_url(String cover_https_url) {
		this.cover_https_url = cover_https_url;
	}

	public boolean is_updated() {
		return is_updated;
	}

	public void setIs_updated(boolean is_updated) {
		this.is_updated = is_updated;
	}

	public String getShare_digest() {
		return share_digest;
	}

	public void setShare_digest(String share_digest) {
		this.share_digest = share_digest;
	}
}
