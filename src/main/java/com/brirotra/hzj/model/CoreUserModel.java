/*
 * A user record that Android can pass between components or processes by flattening it into a
 * Parcel. writeToParcel writes the fields declared in this class in one fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in the same sequence.
 * Nothing from CoreBase is written or read by these two methods, so any state held there does not
 * survive a parcel round trip. Outside parcelling, the fields change only through the plain
 * getters and setters below, which store and return values without checks.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreUserModel extends CoreBase
        implements
        Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of the requested size whose elements are all null.
     */
    public static final Creator<CoreUserModel> CREATOR = new Creator<CoreUserModel>() {
        @Override
        public CoreUserModel createFromParcel(Parcel in) {
            return new CoreUserModel(in);
        }

        @Override
        public CoreUserModel[] newArray(int size) {
            return new CoreUserModel[size];
        }
    };
    private int id;
    private String platform;
    private String push_id;
    private String phone;
    private String nickname;
    private String name;
    private String gender;
    private String gps_city;
    private String city_name;
    private int city;
    private String id_number;
    private String avatar_url;
    /**
     * lat and lng go into the parcel as 8-byte doubles and direction and speed as 4-byte floats,
     * so swapping readDouble and readFloat for any of them shifts every later value.
     */
    private double lat;
    private double lng;
    private String address;
    private float direction;
    private float speed;
    private String hx_id;
    private String hx_password;
    /**
     * These three booleans are the only fields encoded as single bytes in the parcel, and all of
     * them are false on an instance made with the no-arg constructor.
     */
    private boolean online;
    private boolean monitor_on;
    private boolean is_company;
    private int last_update_interval;

    private int couponCount; // 优惠券数量

    private String avatar_https_url;

    private String avatar;

    private String avatar_version;

    private String service_phone;

    /**
     * Leaves every field at its Java default (0, 0.0, false or null), so an instance built this
     * way is filled through the setters.
     */
    public CoreUserModel() {
    }

    /**
     * A Parcel stores values without names, so each read here must match the type and position of
     * the write in writeToParcel. If one side inserts or reorders a field, every later value is
     * misread; reading city before city_name, for example, would take the string's bytes as an
     * int.
     */
    protected CoreUserModel(Parcel in) {
        id = in.readInt();
        platform = in.readString();
        push_id = in.readString();
        phone = in.readString();
        nickname = in.readString();
        name = in.readString();
        gender = in.readString();
        gps_city = in.readString();
        city_name = in.readString();
        city = in.readInt();
        id_number = in.readString();
        avatar_url = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString();
        direction = in.readFloat();
        speed = in.readFloat();
        hx_id = in.readString();
        hx_password = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        online = in.readByte() != 0;
        monitor_on = in.readByte() != 0;
        is_company = in.readByte() != 0;
        last_update_interval = in.readInt();
        // couponCount and the four strings after it follow last_update_interval on both sides. A
        // new field must be added at the same position in this constructor and in writeToParcel.
        couponCount = in.readInt();
        avatar_https_url = in.readString();
        avatar = in.readString();
        avatar_version = in.readString();
        service_phone = in.readString();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or another special object that
     * needs a content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. A null String field is written as null by writeString and
     * comes back as null on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(platform);
        dest.writeString(push_id);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(gps_city);
        dest.writeString(city_name);
        dest.writeInt(city);
        dest.writeString(id_number);
        dest.writeString(avatar_url);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(address);
        dest.writeFloat(direction);
        dest.writeFloat(speed);
        dest.writeString(hx_id);
        dest.writeString(hx_password);
        // Each boolean becomes the byte 1 for true or 0 for false, because the constructor reads
        // it back with readByte.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (monitor_on ? 1 : 0));
        dest.writeByte((byte) (is_company ? 1 : 0));
        dest.writeInt(last_update_interval);
        dest.writeInt(couponCount);
        dest.writeString(avatar_https_url);
        dest.writeString(avatar);
        dest.writeString(avatar_version);
        dest.writeString(service_phone);
    }

    // getter & setter

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGps_city() {
        return gps_city;
    }

    public void setGps_city(String gps_city) {
        this.gps_city = gps_city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_password() {
        return hx_password;
    }

    public void setHx_password(String hx_password) {
        this.hx_password = hx_password;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isMonitor_on() {
        return monitor_on;
    }

    public void setMonitor_on(boolean monitor_on) {
        this.monitor_on = monitor_on;
    }

    /**
     * Unlike isOnline and isMonitor_on, this getter does not follow the isX pattern, so code that
     * looks up accessors by name has to use is_company exactly.
     */
    public boolean is_company() {
        return is_company;
    }

    public void setIs_company(boolean is_company) {
        this.is_company = is_company;
    }

    public int getLast_update_interval() {
        return last_update_interval;
    }

    public void setLast_update_interval(int last_update_interval) {
        this.last_update_interval = last_update_interval;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getAvatar_https_url() {
        return avatar_https_url;
    }

    public void setAvatar_https_url(String avatar_https_url) {
        this.avatar_https_url = avatar_https_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_version() {
        return avatar_version;
    }

    public void setAvatar_version(String avatar_version) {
        this.avatar_version = avatar_version;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }
}
