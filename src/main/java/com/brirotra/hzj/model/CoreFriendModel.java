/*
 * Carries one traveller record of four fields. It is built empty through the no-argument
 * constructor, or rebuilt from a Parcel via CREATOR so it can be passed between screens.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A frequent traveller of the user: name, phone and id card number.
 */
public class CoreFriendModel extends CoreBase implements Parcelable {
    private int id;
    private String name;
    private String phone;
    private String id_card_num;

    /**
     * Leaves id at 0 and the strings null until the setters fill them.
     */
    public CoreFriendModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreFriendModel(Parcel in) {
        // Reads id, then name, phone and id_card_num, the order writeToParcel uses. The three
        // strings share a type, so a swap would go unnoticed and mix up the values.
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        id_card_num = in.readString();
    }

    public static final Creator<CoreFriendModel> CREATOR = new Creator<CoreFriendModel>() {
        @Override
        public CoreFriendModel createFromParcel(Parcel in) {
            return new CoreFriendModel(in);
        }

        @Override
        public CoreFriendModel[] newArray(int size) {
            return new CoreFriendModel[size];
        }
    };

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card_num() {
        return id_card_num;
    }

    public void setId_card_num(String id_card_num) {
        this.id_card_num = id_card_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any null string stays null through the Parcel.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(id_card_num);
    }
}
