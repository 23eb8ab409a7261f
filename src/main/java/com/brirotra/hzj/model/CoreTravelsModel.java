/*
 * Carries a travel note summary between screens as a Parcelable. The Parcel constructor reads the
 * nine fields in the order writeToParcel writes them, and CREATOR builds each instance, or an
 * array of them, from that stream. Getters and setters store values unchanged, with no checks.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A travel note in a list: title, author, start date, view count, status ("on" = can be opened)
 * and whether it is public.
 */
public class CoreTravelsModel extends CoreBase implements Parcelable {
    private int id;
    private String title;
    /**
     * status is free text; the class defines no allowed values and turns none of them into a flag.
     */
    private String status;
    private boolean is_public;
    private int author_id;
    private String author_name;
    private String author_avatar;
    /**
     * start_date is kept as the string received with no date parsing, so its format is whatever
     * the setter or the parcel supplied.
     */
    private String start_date;
    private int view_count;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreTravelsModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        status = in.readString();
        // is_public travels as one byte; any non-zero byte reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        is_public = in.readByte() != 0;
        author_id = in.readInt();
        author_name = in.readString();
        author_avatar = in.readString();
        start_date = in.readString();
        view_count = in.readInt();
    }

    public static final Creator<CoreTravelsModel> CREATOR = new Creator<CoreTravelsModel>() {
        @Override
        public CoreTravelsModel createFromParcel(Parcel in) {
            return new CoreTravelsModel(in);
        }

        @Override
        public CoreTravelsModel[] newArray(int size) {
            return new CoreTravelsModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Named is_public() rather than isIs_public(), so code reading the flag must use this exact
     * name.
     */
    public boolean is_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(status);
        // The order must match the Parcel constructor: int, two strings, byte, int, three strings,
        // int. A change on one side only shifts every later field.
        dest.writeByte(is_public ? (byte) 1 : (byte) 0);
        dest.writeInt(author_id);
        dest.writeString(author_name);
        dest.writeString(author_avatar);
        dest.writeString(start_date);
        dest.writeInt(view_count);
    }
}
