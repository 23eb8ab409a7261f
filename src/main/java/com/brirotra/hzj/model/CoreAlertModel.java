/*
 * Carries one alert record, holding two CoreUserModel values, app_user and leader, through Android
 * Parcels. The Parcel constructor and writeToParcel walk the seven fields in the same order and
 * nest both users with readParcelable/writeParcelable. CREATOR is the entry point that calls the
 * constructor.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreAlertModel extends CoreBase implements Parcelable {
    /**
     * ID
     */
    private int id;
    /**
     * 提醒类型
     */
    private int alert_type;
    /**
     * Nested user. Its own writeToParcel runs inside this one's, so its layout is part of this
     * record's Parcel layout.
     */
    private CoreUserModel app_user;
    /**
     * 提醒内容
     */
    private String message;
    /**
     * 车队ID
     */
    private int car_team;
    /**
     * 创建时间
     */
    private String create_time;
    private CoreUserModel leader;

    /**
     * Order must match writeToParcel: id, alert_type, app_user, message, car_team, create_time,
     * leader.
     */
    protected CoreAlertModel(Parcel in) {
        id = in.readInt();
        alert_type = in.readInt();
        // readParcelable uses CoreUserModel's class loader to resolve the class named in the
        // Parcel, and returns null when null was written.
        app_user = in.readParcelable(CoreUserModel.class.getClassLoader());
        message = in.readString();
        car_team = in.readInt();
        create_time = in.readString();
        leader = in.readParcelable(CoreUserModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(alert_type);
        // writeParcelable records the class name before the object's data, or a null marker when
        // app_user is null, so a missing user round-trips as null.
        dest.writeParcelable(app_user, flags);
        dest.writeString(message);
        dest.writeInt(car_team);
        dest.writeString(create_time);
        dest.writeParcelable(leader, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlert_type() {
        return alert_type;
    }

    public void setAlert_type(int alert_type) {
        this.alert_type = alert_type;
    }

    public CoreUserModel getApp_user() {
        return app_user;
    }

    public void setApp_user(CoreUserModel app_user) {
        this.app_user = app_user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCar_team() {
        return car_team;
    }

    public void setCar_team(int car_team) {
        this.car_team = car_team;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public CoreUserModel getLeader() {
        return leader;
    }

    public void setLeader(CoreUserModel leader) {
        this.leader = leader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild alerts from a Parcel; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<CoreAlertModel> CREATOR = new Creator<CoreAlertModel>() {
        @Override
        public CoreAlertModel createFromParcel(Parcel in) {
            return new CoreAlertModel(in);
        }

        @Override
        public CoreAlertModel[] newArray(int size) {
            return new CoreAlertModel[size];
        }
    };
}
