/*
 * Holds one hotel record together with order, refund, coupon and amenity values in a mutable bean
 * that Android's Parcel mechanism can flatten and rebuild. Every field has a plain getter and
 * setter. Only spots is copied on the way in and out; lists and nested models are shared by
 * reference. writeToParcel writes the fields in one fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two methods must always
 * change together.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Implements Parcelable so an instance can be written into a Parcel and rebuilt as a separate
 * object with equal field values.
 */
public class CoreHotelModel extends CoreBase implements Parcelable {
    private int id;
    private String name;
    private String description;
    private String styled_description;
    private String address;
    private String city_name;
    private float lat;
    private float lng;
    private String grade;
    private String phone;
    /**
     * Kept apart from hotel_rooms. Both are parcelled as typed lists of CoreRoomModel in their own
     * slots, and neither is derived from the other here.
     */
    private ArrayList<CoreRoomModel> rooms;
    private ArrayList<CoreRoomModel> hotel_rooms;
    /**
     * Held as a float, while price is held as a String. This class never converts one into the
     * other.
     */
    private float lowest_room_price;
    private ArrayList<String> images_urls;
    private String cover_url;
    private String arrival_time;
    private String leave_time;
    private String unsubscribe_time;
    /**
     * Like every boolean in this class, it crosses the Parcel as a single byte.
     */
    private boolean can_unsubscribe;
    private float lowest_original_room_price;
    private float lowest_room_group_price;
    private int spot;
    private String url;
    private int amount;
    private int used_amount;
    private int refund_amount;
    private String price;
    private CoreProductModel product;
    private String use_status;
    private String valid_code;
    private String create_at;
    private String update_at;
    private String use_time;
    /**
     * An int that is separate from the String field coupon_count. Each has its own getter, setter
     * and Parcel slot, so setting one leaves the other unchanged.
     */
    private int coupon_coun;
    private ArrayList<CoreEventPersonInfoModel> consumers;
    private ArrayList<String> images_https_urls;
    private String cover_auto_url;
    private String cover_https_url;

    private boolean recommended;

    private CoreValidationInfo validation_info;

    private String qrcode_url;
    private String product_type;
    private String apply_refund_amount;
    private String refund_status;
    private String collect_ticket_time;
    private String coupon_count;
    private String can_use_amount;
    private String category;
    private String order_id;

    /**
     * Never handed out or taken in directly, because getSpots and setSpots clone the array.
     */
    private int[] spots;
    private boolean has_free_wifi;
    private boolean has_free_parking;
    private boolean has_meeting_room;
    private boolean has_restaurant;
    private String room_service;
    private String hotel_specialty;
    private String entertainment;

    /**
     * Starts false on every new instance. It is parcelled too, so a selection made on one instance
     * carries over to the copy rebuilt from a Parcel.
     */
    private boolean isChooseHotel = false;

    private String share_digest;

    /**
     * Leaves every field at its Java default: null for references, 0 for numbers and false for
     * flags. Callers fill it in through the setters.
     */
    public CoreHotelModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this model. It is null if the list was never set.
     */
    public ArrayList<CoreRoomModel> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setRooms(ArrayList<CoreRoomModel> rooms) {
        this.rooms = rooms;
    }

    public ArrayList<CoreRoomModel> getHotel_rooms() {
        return hotel_rooms;
    }

    public void setHotel_rooms(ArrayList<CoreRoomModel> hotel_rooms) {
        this.hotel_rooms = hotel_rooms;
    }

    public float getLowest_room_price() {
        return lowest_room_price;
    }

    public void setLowest_room_price(float lowest_room_price) {
        this.lowest_room_price = lowest_room_price;
    }

    public ArrayList<String> getImages_urls() {
        return images_urls;
    }

    public void setImages_urls(ArrayList<String> images_urls) {
        this.images_urls = images_urls;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getUnsubscribe_time() {
        return unsubscribe_time;
    }

    public void setUnsubscribe_time(String unsubscribe_time) {
        this.unsubscribe_time = unsubscribe_time;
    }

    public boolean isCan_unsubscribe() {
        return can_unsubscribe;
    }

    public void setCan_unsubscribe(boolean can_unsubscribe) {
        this.can_unsubscribe = can_unsubscribe;
    }

    public float getLowest_original_room_price() {
        return lowest_original_room_price;
    }

    public void setLowest_original_room_price(float lowest_original_room_price) {
        this.lowest_original_room_price = lowest_original_room_price;
    }

    public float getLowest_room_group_price() {
        return lowest_room_group_price;
    }

    public void setLowest_room_group_price(float lowest_room_group_price) {
        this.lowest_room_group_price = lowest_room_group_price;
    }

    public int getSpot() {
        return spot;
    }

    public void setSpot(int spot) {
        this.spot = spot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(int used_amount) {
        this.used_amount = used_amount;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public int getCoupon_coun() {
        return coupon_coun;
    }

    public void setCoupon_coun(int coupon_coun) {
        this.coupon_coun = coupon_coun;
    }

    public ArrayList<CoreEventPersonInfoModel> getConsumers() {
        return consumers;
    }

    public void setConsumers(ArrayList<CoreEventPersonInfoModel> consumers) {
        this.consumers = consumers;
    }

    public ArrayList<String> getImages_https_urls() {
        return images_https_urls;
    }

    public void setImages_https_urls(ArrayList<String> images_https_urls) {
        this.images_https_urls = images_https_urls;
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

    public CoreValidationInfo getValidation_info() {
        return validation_info;
    }

    public void setValidation_info(CoreValidationInfo validation_info) {
        this.validation_info = validation_info;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getApply_refund_amount() {
        return apply_refund_amount;
    }

    public void setApply_refund_amount(String apply_refund_amount) {
        this.apply_refund_amount = apply_refund_amount;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getCollect_ticket_time() {
        return collect_ticket_time;
    }

    public void setCollect_ticket_time(String collect_ticket_time) {
        this.collect_ticket_time = collect_ticket_time;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCan_use_amount() {
        return can_use_amount;
    }

    public void setCan_use_amount(String can_use_amount) {
        this.can_use_amount = can_use_amount;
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

    /**
     * Returns a new copy on each call, so writing into the result never reaches this model; null
     * stays null. For example, after setSpots(new int[]{3, 5}), running getSpots()[0] = 9 still
     * leaves the stored first element as 3.
     */
    public int[] getSpots() {
        return spots == null ? null : spots.clone();
    }

    /**
     * Clones the argument so that later edits to the caller's array don't leak in. A null argument
     * clears the field instead of throwing.
     */
    public void setSpots(int[] spots) {
        this.spots = spots == null ? null : spots.clone();
    }

    public boolean isHas_free_wifi() {
        return has_free_wifi;
    }

    public void setHas_free_wifi(boolean has_free_wifi) {
        this.has_free_wifi = has_free_wifi;
    }

    public boolean isHas_free_parking() {
        return has_free_parking;
    }

    public void setHas_free_parking(boolean has_free_parking) {
        this.has_free_parking = has_free_parking;
    }

    public boolean isHas_meeting_room() {
        return has_meeting_room;
    }

    public void setHas_meeting_room(boolean has_meeting_room) {
        this.has_meeting_room = has_meeting_room;
    }

    public boolean isHas_restaurant() {
        return has_restaurant;
    }

    public void setHas_restaurant(boolean has_restaurant) {
        this.has_restaurant = has_restaurant;
    }

    public String getRoom_service() {
        return room_service;
    }

    public void setRoom_service(String room_service) {
        this.room_service = room_service;
    }

    public String getHotel_specialty() {
        return hotel_specialty;
    }

    public void setHotel_specialty(String hotel_specialty) {
        this.hotel_specialty = hotel_specialty;
    }

    public String getEntertainment() {
        return entertainment;
    }

    public void setEntertainment(String entertainment) {
        this.entertainment = entertainment;
    }

    public boolean isChooseHotel() {
        return isChooseHotel;
    }

    public void setChooseHotel(boolean chooseHotel) {
        isChooseHotel = chooseHotel;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    /**
     * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote them.
     * Parcel data carries no field names, so one read out of sequence shifts every later value and
     * gives wrong data or a failed read. CREATOR calls it, and it is protected so subclasses can
     * chain to it.
     */
    protected CoreHotelModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        styled_description = in.readString();
        address = in.readString();
        city_name = in.readString();
        lat = in.readFloat();
        lng = in.readFloat();
        grade = in.readString();
        phone = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so an unset rooms
        // list stays null instead of becoming empty.
        rooms = in.createTypedArrayList(CoreRoomModel.CREATOR);
        hotel_rooms = in.createTypedArrayList(CoreRoomModel.CREATOR);
        lowest_room_price = in.readFloat();
        images_urls = in.createStringArrayList();
        cover_url = in.readString();
        arrival_time = in.readString();
        leave_time = in.readString();
        unsubscribe_time = in.readString();
        // A boolean is read back from one byte: any nonzero value is true. The writer only ever
        // writes 1 or 0.
        can_unsubscribe = in.readByte() != 0;
        lowest_original_room_price = in.readFloat();
        lowest_room_group_price = in.readFloat();
        spot = in.readInt();
        url = in.readString();
        amount = in.readInt();
        used_amount = in.readInt();
        refund_amount = in.readInt();
        price = in.readString();
        // The class loader of CoreProductModel lets the Parcel find the nested class named in the
        // stream. A null written by writeParcelable reads back as null.
        product = in.readParcelable(CoreProductModel.class.getClassLoader());
        use_status = in.readString();
        valid_code = in.readString();
        create_at = in.readString();
        update_at = in.readString();
        use_time = in.readString();
        // Read as an int here, while coupon_count comes later as a String. The two slots are not
        // interchangeable.
        coupon_coun = in.readInt();
        consumers = in.createTypedArrayList(CoreEventPersonInfoModel.CREATOR);
        images_https_urls = in.createStringArrayList();
        cover_auto_url = in.readString();
        cover_https_url = in.readString();
        recommended = in.readByte() != 0;
        validation_info = in.readParcelable(CoreValidationInfo.class.getClassLoader());
        qrcode_url = in.readString();
        product_type = in.readString();
        apply_refund_amount = in.readString();
        refund_status = in.readString();
        collect_ticket_time = in.readString();
        coupon_count = in.readString();
        can_use_amount = in.readString();
        category = in.readString();
        order_id = in.readString();

        // createIntArray already returns a new array owned by this instance, so no clone is
        // needed, unlike in setSpots. A null written by writeIntArray reads back as null.
        spots = in.createIntArray();
        has_free_wifi = in.readByte() != 0;
        has_free_parking = in.readByte() != 0;
        has_meeting_room = in.readByte() != 0;
        has_restaurant = in.readByte() != 0;
        room_service = in.readString();
        hotel_specialty = in.readString();
        entertainment = in.readString();

        // These are the last two values. A new field must be appended at the same position in both
        // this constructor and writeToParcel.
        isChooseHotel = in.readByte() != 0;
        share_digest = in.readString();
    }

    /**
     * Writes every field in the sequence the Parcel constructor reads. flags is passed on to each
     * nested writeParcelable so nested models see the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(styled_description);
        dest.writeString(address);
        dest.writeString(city_name);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeString(grade);
        dest.writeString(phone);
        // writeTypedList writes each CoreRoomModel through its own writeToParcel and records no
        // class name. That is why the reader has to supply CoreRoomModel.CREATOR.
        dest.writeTypedList(rooms);
        dest.writeTypedList(hotel_rooms);
        dest.writeFloat(lowest_room_price);
        dest.writeStringList(images_urls);
        dest.writeString(cover_url);
        dest.writeString(arrival_time);
        dest.writeString(leave_time);
        dest.writeString(unsubscribe_time);
        dest.writeByte((byte) (can_unsubscribe ? 1 : 0));
        dest.writeFloat(lowest_original_room_price);
        dest.writeFloat(lowest_room_group_price);
        dest.writeInt(spot);
        dest.writeString(url);
        dest.writeInt(amount);
        dest.writeInt(used_amount);
        dest.writeInt(refund_amount);
        dest.writeString(price);
        // writeParcelable records the class name before the contents, which is why the reading
        // side passes a class loader.
        dest.writeParcelable(product, flags);
        dest.writeString(use_status);
        dest.writeString(valid_code);
        dest.writeString(create_at);
        dest.writeString(update_at);
        dest.writeString(use_time);
        dest.writeInt(coupon_coun);
        dest.writeTypedList(consumers);
        dest.writeStringList(images_https_urls);
        dest.writeString(cover_auto_url);
        dest.writeString(cover_https_url);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeParcelable(validation_info, flags);
        dest.writeString(qrcode_url);
        dest.writeString(product_type);
        dest.writeString(apply_refund_amount);
        dest.writeString(refund_status);
        dest.writeString(collect_ticket_time);
        dest.writeString(coupon_count);
        dest.writeString(can_use_amount);
        dest.writeString(category);
        dest.writeString(order_id);

        // Writes the field directly rather than through getSpots, so no extra array copy is made
        // when parcelling.
        dest.writeIntArray(spots);
        dest.writeByte((byte) (has_free_wifi ? 1 : 0));
        dest.writeByte((byte) (has_free_parking ? 1 : 0));
        dest.writeByte((byte) (has_meeting_room ? 1 : 0));
        dest.writeByte((byte) (has_restaurant ? 1 : 0));
        dest.writeString(room_service);
        dest.writeString(hotel_specialty);
        dest.writeString(entertainment);

        dest.writeByte((byte) (isChooseHotel ? 1 : 0));
        dest.writeString(share_digest);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor or other special object that
     * needs a contents flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs a public static field named CREATOR. The platform and typed readers such as
     * createTypedArrayList use it to rebuild instances of this class.
     */
    public static final Creator<CoreHotelModel> CREATOR = new Creator<CoreHotelModel>() {
        @Override
        public CoreHotelModel createFromParcel(Parcel in) {
            return new CoreHotelModel(in);
        }

        @Override
        public CoreHotelModel[] newArray(int size) {
            // Only allocates an array of null slots; createFromParcel fills the elements later.
            return new CoreHotelModel[size];
        }
    };
}
