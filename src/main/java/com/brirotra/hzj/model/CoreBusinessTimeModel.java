/*
 * Carries one pair of strings, week and time, sent by the server, and lets it be passed between
 * screens as a Parcelable.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Element of a spot's business_time list: the days and the opening hours, shown by OpenTimeAdapter.
 */
public class CoreBusinessTimeModel extends CoreBase implements Parcelable {
    private String week;
    private String time;

    /**
     * Reads week, then time, in the order writeToParcel writes them; swapping either side would
     * mix up the two strings.
     */
    protected CoreBusinessTimeModel(Parcel in) {
        week = in.readString();
        time = in.readString();
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static final Creator<CoreBusinessTimeModel> CREATOR = new Creator<CoreBusinessTimeModel>() {
        @Override
        public CoreBusinessTimeModel createFromParcel(Parcel in) {
            return new CoreBusinessTimeModel(in);
        }

        @Override
        public CoreBusinessTimeModel[] newArray(int size) {
            return new CoreBusinessTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, because writeString and readString carry null through
        // unchanged.
        dest.writeString(week);
        dest.writeString(time);
    }
}
