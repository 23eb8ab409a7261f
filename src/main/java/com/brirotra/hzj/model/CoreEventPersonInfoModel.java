/*
 * Carries one person record from the server with seven plain fields and a nested car_info object,
 * and can be passed between screens as a Parcelable. Parceling writes the plain fields first and
 * the nested object last, and the Parcel constructor reads them back in that order.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person signed up for an event or named on an order: name, phone and id card number, the
 * consumer_* fields the server fills on orders, and the car the person brings (car_info).
 */
public class CoreEventPersonInfoModel extends CoreBase implements Parcelable {
    /**
     * Server id of the record; 0 when unset.
     */
    private int id;
    private String name;
    private String phone;
    private String id_card_num;
    /**
     * Kept separate from name, phone and id_card_num: the model holds both sets, and nothing here
     * copies one into the other.
     */
    private String consumer_name;
    private String consumer_phone;
    private String consumer_id_num;
    /**
     * Typed CorePersonModel, which must be Parcelable for writeParcelable below to accept it.
     */
    private CorePersonModel car_info;

    /**
     * Creates an empty record for the app to fill through the setters.
     */
    public CoreEventPersonInfoModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreEventPersonInfoModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        id_card_num = in.readString();
        consumer_name = in.readString();
        consumer_phone = in.readString();
        consumer_id_num = in.readString();
        // readParcelable reads the class name that writeParcelable stored and loads it with
        // CorePersonModel's class loader. A null car_info is written as a null marker and read
        // back as null.
        car_info = in.readParcelable(CorePersonModel.class.getClassLoader());
    }

    public static final Creator<CoreEventPersonInfoModel> CREATOR = new Creator<CoreEventPersonInfoModel>() {
        @Override
        public CoreEventPersonInfoModel createFromParcel(Parcel in) {
            return new CoreEventPersonInfoModel(in);
        }

        @Override
        public CoreEventPersonInfoModel[] newArray(int size) {
            return new CoreEventPersonInfoModel[size];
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

    public String getConsumer_name() {
        return consumer_name;
    }

    public void setConsumer_name(String consumer_name) {
        this.consumer_name = consumer_name;
    }

    public String getConsumer_phone() {
        return consumer_phone;
    }

    public void setConsumer_phone(String consumer_phone) {
        this.consumer_phone = consumer_phone;
    }

    public String getConsumer_id_num() {
        return consumer_id_num;
    }

    public void setConsumer_id_num(String consumer_id_num) {
        this.consumer_id_num = consumer_id_num;
    }

    public CorePersonModel getCar_info() {
        return car_info;
    }

    public void setCar_info(CorePersonModel car_info) {
        this.car_info = car_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor: id, then six strings, then
        // car_info.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(id_card_num);
        dest.writeString(consumer_name);
        dest.writeString(consumer_phone);
        dest.writeString(consumer_id_num);
        // flags are passed on to the nested object's own writeToParcel.
        dest.writeParcelable(car_info, flags);
    }
}
