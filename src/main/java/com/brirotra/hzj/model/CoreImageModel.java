package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture on the device picked in the image selector: its media id and file path.
 */
public class CoreImageModel extends CoreBase implements Parcelable {
    private int id;
    private String path;

    public CoreImageModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreImageModel(Parcel in) {
        id = in.readInt();
        path = in.readString();
    }

    public static final Creator<CoreImageModel> CREATOR = new Creator<CoreImageModel>() {
        @Override
        public CoreImageModel createFromParcel(Parcel in) {
            return new CoreImageModel(in);
        }

        @Override
        public CoreImageModel[] newArray(int size) {
            return new CoreImageModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
    }
}
