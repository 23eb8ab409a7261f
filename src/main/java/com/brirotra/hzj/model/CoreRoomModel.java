/*
 * Carries a hotel room type between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same eight fields in the same order, and CREATOR rebuilds instances
 * from that stream. The only constructor declared takes a Parcel, so Java supplies no no-argument
 * one, and getters and setters do no checking.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room type of a hotel: its prices (as strings), breakfast and, set by the app, the number of
 * rooms booked (count).
 */
public class CoreRoomModel extends CoreBase implements Parcelable {
    private int id;
    private String category;
    /**
     * Prices are strings, so they reach the screen as given with no rounding; any arithmetic on
     * them needs parsing first.
     */
    private String price;
    private String group_price;
    private String original_price;
    private String image_url;
    private boolean has_breakfast;
    /**
     * count starts at 0 and changes only through setCount; it travels in the parcel with the rest,
     * so a booked quantity survives being passed to another screen.
     */
    private int count;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreRoomModel(Parcel in) {
        id = in.readInt();
        category = in.readString();
        price = in.readString();
        group_price = in.readString();
        original_price = in.readString();
        image_url = in.readString();
        // has_breakfast travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        has_breakfast = in.readByte() != 0;
        count = in.readInt();
    }

    public static final Creator<CoreRoomModel> CREATOR = new Creator<CoreRoomModel>() {
        @Override
        public CoreRoomModel createFromParcel(Parcel in) {
            return new CoreRoomModel(in);
        }

        @Override
        public CoreRoomModel[] newArray(int size) {
            return new CoreRoomModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isHas_breakfast() {
        return has_breakfast;
    }

    public void setHas_breakfast(boolean has_breakfast) {
        this.has_breakfast = has_breakfast;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(price);
        dest.writeString(group_price);
        dest.writeString(original_price);
        dest.writeString(image_url);
        dest.writeByte(has_breakfast ? (byte) 1 : (byte) 0);
        dest.writeInt(count);
    }
}
