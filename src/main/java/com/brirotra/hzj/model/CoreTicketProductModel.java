/*
 * Holds one ticket or product record as mutable fields with plain getters and setters, and turns
 * it into an Android Parcel and back. writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same order, with matching read and write calls, because a Parcel stores
 * values by position and keeps no field names. CREATOR is the hook the platform uses to rebuild an
 * instance, and it passes the Parcel to the protected constructor. The nested product, spot and
 * validation info, and the friend and coupon lists, are written and read through their own
 * Parcelable code.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Ticket or product record that can be passed between Android components in a Parcel. Only fields
 * written in writeToParcel survive that trip. coupon is not written, so a copy rebuilt from a
 * Parcel has it set to null.
 */
public class CoreTicketProductModel extends CoreBase implements Parcelable {

    /**
     * No setter checks ranges or ties the counts together. amount, used_amount,
     * apply_refund_amount, refund_amount and can_use_amount are stored exactly as set, and so is a
     * negative value.
     */
    private int amount;
    private String product_type;
    private int used_amount;
    private int apply_refund_amount;
    private int refund_amount;
    private CoreProductModel product;
    private String use_status;
    private String valid_code;
    private String qrcode_url;
    private String create_at;
    private String update_at;
    private String use_time;
    private int coupon_count;
    /**
     * getConsumers returns this same list object, so changes made through it change this record. A
     * null list is written to a Parcel as a count of -1 and read back as null.
     */
    private ArrayList<CoreFriendModel> consumers;
    private int can_use_amount;
    private int id;
    private CoreSpotModel spot;
    /**
     * The three prices are kept as text exactly as set, and nothing in this class parses or
     * compares them.
     */
    private String price;
    private String original_price;
    private String group_price;
    private int sold_count;
    /**
     * The record holds two coordinate pairs, lat/lng and spot_lat/spot_lng. All four are parcelled
     * as doubles, so they come back with no loss of precision.
     */
    private double lat;
    private double lng;
    private double spot_lat;
    private double spot_lng;
    private String address;
    private String reminder;
    private String styled_reminder;
    private int pre_day;
    private String coupon_value;
    /**
     * Boxed, so it can be null, unlike the has_ticket_system flag.
     */
    private Integer ticket_system;
    private boolean has_ticket_system;
    private String system_product_id;
    private boolean collected;
    private String url;
    private String spot_name;
    private int city_id;
    private String city_name;
    private String cover_url;
    private String cover_https_url;
    private String cover_auto_url;
    private String grade;
    private String status;
    private String operate_reason;
    private String resource_id;
    private Object coupon;
    private boolean recommended;
    private String collect_ticket_time;
    private ArrayList<CoreCouponModel> coupons;
    private CoreValidationInfo validation_info;
    private String refund_status;
    private String phone;
    private String name;
    private String category;
    private String order_id;
    private int dayplan;
    private int min_buy_count;
    private String share_digest;
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so a copy made from a
     * Parcel holds a new ArrayList with the same strings.
     */
    private ArrayList<String> city_names;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(int used_amount) {
        this.used_amount = used_amount;
    }

    public int getApply_refund_amount() {
        return apply_refund_amount;
    }

    public void setApply_refund_amount(int apply_refund_amount) {
        this.apply_refund_amount = apply_refund_amount;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public CoreProductModel getProduct() {
        return product;
    }

    public void setProduct(CoreProductModel product) {
        this.product = product;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getValid_code() {
        return valid_code;
    }

    public void setValid_code(String valid_code) {
        this.valid_code = valid_code;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public ArrayList<CoreFriendModel> getConsumers() {
        return consumers;
    }

    public void setConsumers(ArrayList<CoreFriendModel> consumers) {
        this.consumers = consumers;
    }

    public int getCan_use_amount() {
        return can_use_amount;
    }

    public void setCan_use_amount(int can_use_amount) {
        this.can_use_amount = can_use_amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CoreSpotModel getSpot() {
        return spot;
    }

    public void setSpot(CoreSpotModel spot) {
        this.spot = spot;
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

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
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

    public double getSpot_lat() {
        return spot_lat;
    }

    public void setSpot_lat(double spot_lat) {
        this.spot_lat = spot_lat;
    }

    public double getSpot_lng() {
        return spot_lng;
    }

    public void setSpot_lng(double spot_lng) {
        this.spot_lng = spot_lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getStyled_reminder() {
        return styled_reminder;
    }

    public void setStyled_reminder(String styled_reminder) {
        this.styled_reminder = styled_reminder;
    }

    public int getPre_day() {
        return pre_day;
    }

    public void setPre_day(int pre_day) {
        this.pre_day = pre_day;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    /**
     * This may return null, and unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getTicket_system() {
        return ticket_system;
    }

    public void setTicket_system(Integer ticket_system) {
        this.ticket_system = ticket_system;
    }

    public boolean isHas_ticket_system() {
        return has_ticket_system;
    }

    public void setHas_ticket_system(boolean has_ticket_system) {
        this.has_ticket_system = has_ticket_system;
    }

    public String getSystem_product_id() {
        return system_product_id;
    }

    public void setSystem_product_id(String system_product_id) {
        this.system_product_id = system_product_id;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public void setSpot_name(String spot_name) {
        this.spot_name = spot_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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

    public String getCover_auto_url() {
        return cover_auto_url;
    }

    public void setCover_auto_url(String cover_auto_url) {
        this.cover_auto_url = cover_auto_url;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperate_reason() {
        return operate_reason;
    }

    public void setOperate_reason(String operate_reason) {
        this.operate_reason = operate_reason;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    /**
     * Typed as Object, so callers must check the runtime type and cast it themselves.
     */
    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(Object coupon) {
        this.coupon = coupon;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getCollect_ticket_time() {
        return collect_ticket_time;
    }

    public void setCollect_ticket_time(String collect_ticket_time) {
        this.collect_ticket_time = collect_ticket_time;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing coupons through it changes
     * what writeToParcel later writes.
     */
    public ArrayList<CoreCouponModel> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CoreCouponModel> coupons) {
        this.coupons = coupons;
    }

    public CoreValidationInfo getValidation_info() {
        return validation_info;
    }

    public void setValidation_info(CoreValidationInfo validation_info) {
        this.validation_info = validation_info;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getDayplan() {
        return dayplan;
    }

    public void setDayplan(int dayplan) {
        this.dayplan = dayplan;
    }

    public int getMin_buy_count() {
        return min_buy_count;
    }

    public void setMin_buy_count(int min_buy_count) {
        this.min_buy_count = min_buy_count;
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

    /**
     * Zero declares that the flattened form carries no file descriptors. None of the values
     * written below is one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only this class's own fields, one call each, and nothing from CoreBase. flags is
     * passed on to every nested Parcelable. A new field must be added here and at the same
     * position in the Parcel constructor, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeString(this.product_type);
        dest.writeInt(this.used_amount);
        dest.writeInt(this.apply_refund_amount);
        dest.writeInt(this.refund_amount);
        // writeParcelable records the nested object's class name before its contents, so the
        // reader can find that class again. A null product is written as a null name and comes
        // back as null.
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.use_status);
        dest.writeString(this.valid_code);
        dest.writeString(this.qrcode_url);
        dest.writeString(this.create_at);
        dest.writeString(this.update_at);
        dest.writeString(this.use_time);
        dest.writeInt(this.coupon_count);
        // writeTypedList writes the element count, or -1 for null, and then each element without
        // its class name. The reader must therefore already know the element type, which is why
        // the constructor passes CoreFriendModel.CREATOR.
        dest.writeTypedList(this.consumers);
        dest.writeInt(this.can_use_amount);
        dest.writeInt(this.id);
        dest.writeParcelable(this.spot, flags);
        dest.writeString(this.price);
        dest.writeString(this.original_price);
        dest.writeString(this.group_price);
        dest.writeInt(this.sold_count);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.spot_lat);
        dest.writeDouble(this.spot_lng);
        dest.writeString(this.address);
        dest.writeString(this.reminder);
        dest.writeString(this.styled_reminder);
        dest.writeInt(this.pre_day);
        dest.writeString(this.coupon_value);
        // Booleans go out as a single byte, 1 or 0. has_ticket_system is written before
        // ticket_system although it is declared after it. The constructor reads in this same
        // order, so declaration order is irrelevant but this pairing is not.
        dest.writeByte(this.has_ticket_system ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so a null ticket_system survives as null
        // instead of turning into 0.
        dest.writeValue(this.ticket_system);
        dest.writeString(this.system_product_id);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.spot_name);
        dest.writeInt(this.city_id);
        dest.writeString(this.city_name);
        dest.writeString(this.cover_url);
        dest.writeString(this.cover_https_url);
        dest.writeString(this.cover_auto_url);
        dest.writeString(this.grade);
        dest.writeString(this.status);
        dest.writeString(this.operate_reason);
        dest.writeString(this.resource_id);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeString(this.collect_ticket_time);
        // Like consumers, the coupon list is written without element class names, so the
        // constructor must rebuild it with CoreCouponModel.CREATOR.
        dest.writeTypedList(this.coupons);
        dest.writeParcelable(this.validation_info, flags);
        dest.writeString(this.refund_status);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.order_id);
        dest.writeInt(this.dayplan);
        dest.writeInt(this.min_buy_count);
        dest.writeString(this.share_digest);
        // This is the last value written, and the constructor must end with the matching
        // createStringArrayList.
        dest.writeStringList(this.city_names);
    }

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null.
     */
    public CoreTicketProductModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. One missing, extra or swapped
     * read shifts every field after it, which yields wrong values or a failed read. The
     * constructor is protected so that subclasses and CREATOR can use it.
     */
    protected CoreTicketProductModel(Parcel in) {
        this.amount = in.readInt();
        this.product_type = in.readString();
        this.used_amount = in.readInt();
        this.apply_refund_amount = in.readInt();
        this.refund_amount = in.readInt();
        // The class loader lets the Parcel load the concrete class whose name was stored by
        // writeParcelable. readParcelable returns null when a null was written.
        this.product = in.readParcelable(CoreProductModel.class.getClassLoader());
        this.use_status = in.readString();
        this.valid_code = in.readString();
        this.qrcode_url = in.readString();
        this.create_at = in.readString();
        this.update_at = in.readString();
        this.use_time = in.readString();
        this.coupon_count = in.readInt();
        // createTypedArrayList returns null when the stored count is -1. Otherwise it builds a new
        // list, creating each element with CoreFriendModel.CREATOR.
        this.consumers = in.createTypedArrayList(CoreFriendModel.CREATOR);
        this.can_use_amount = in.readInt();
        this.id = in.readInt();
        this.spot = in.readParcelable(CoreSpotModel.class.getClassLoader());
        this.price = in.readString();
        this.original_price = in.readString();
        this.group_price = in.readString();
        this.sold_count = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.spot_lat = in.readDouble();
        this.spot_lng = in.readDouble();
        this.address = in.readString();
        this.reminder = in.readString();
        this.styled_reminder = in.readString();
        this.pre_day = in.readInt();
        this.coupon_value = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written for each boolean. The
        // same holds for collected and recommended.
        this.has_ticket_system = in.readByte() != 0;
        // readValue returns null or the boxed Integer stored by writeValue. The cast holds because
        // the write side only ever stored an Integer or null.
        this.ticket_system = (Integer) in.readValue(Integer.class.getClassLoader());
        this.system_product_id = in.readString();
        this.collected = in.readByte() != 0;
        this.url = in.readString();
        this.spot_name = in.readString();
        this.city_id = in.readInt();
        this.city_name = in.readString();
        this.cover_url = in.readString();
        this.cover_https_url = in.readString();
        this.cover_auto_url = in.readString();
        this.grade = in.readString();
        this.status = in.readString();
        this.operate_reason = in.readString();
        this.resource_id = in.readString();
        this.recommended = in.readByte() != 0;
        this.collect_ticket_time = in.readString();
        this.coupons = in.createTypedArrayList(CoreCouponModel.CREATOR);
        // Read in the same slot it was written, between the coupon list and refund_status. A null
        // validation_info comes back as null.
        this.validation_info = in.readParcelable(CoreValidationInfo.class.getClassLoader());
        this.refund_status = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.category = in.readString();
        this.order_id = in.readString();
        this.dayplan = in.readInt();
        this.min_buy_count = in.readInt();
        this.share_digest = in.readString();
        this.city_names = in.createStringArrayList();
    }

    /**
     * Android looks this field up by the name CREATOR when it rebuilds the object, so it must stay
     * public and static and keep that exact name. createFromParcel hands the work to the Parcel
     * constructor. newArray only allocates an array of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<CoreTicketProductModel> CREATOR = new Parcelable.Creator<CoreTicketProductModel>() {
        @Override
        public CoreTicketProductModel createFromParcel(Parcel source) {
            return new CoreTicketProductModel(source);
        }

        @Override
        public CoreTicketProductModel[] newArray(int size) {
            return new CoreTicketProductModel[size];
        }
    };
}
