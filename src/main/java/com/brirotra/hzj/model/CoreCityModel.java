package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city and its province, the province id given both as a number (province) and as text
 * (province_id). departure is set by the app: whether the city was picked as the departure city.
 */
public class CoreCityModel extends CoreBase implements IPickerViewData, Parcelable {
    private int id;
    private String name;
    private int province;
    private String province_id;
    private String province_name;
    private boolean departure;

    public CoreCityModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreCityModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        province = in.readInt();
        province_id = in.readString();
        province_name = in.readString();
        departure = in.readByte() != 0;
    }

    public static final Creator<CoreCityModel> CREATOR = new Creator<CoreCityModel>() {
        @Override
        public CoreCityModel createFromParcel(Parcel in) {
            return new CoreCityModel(in);
        }

        @Override
        public CoreCityModel[] newArray(int size) {
            return new CoreCityModel[size];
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

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public boolean isDeparture() {
        return departure;
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    @Override
    public int getPickerViewId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * The name, the text a picker wheel shows for the city.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(province);
        dest.writeString(province_id);
        dest.writeString(province_name);
        dest.writeByte(departure ? (byte) 1 : (byte) 0);
    }
}
