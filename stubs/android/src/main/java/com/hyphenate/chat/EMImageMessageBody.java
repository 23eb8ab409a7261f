// Stand-in for the Hyphenate chat SDK's EMImageMessageBody (served, but it cannot load on the
// JVM): a picture, kept as its local file. Messages stay on this device, so there is no uploaded
// thumbnail: getThumbnailUrl is empty and readers fall back to the local file.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return "";
    }

    @Override
    void writeTo(Parcel parcel) {
        parcel.writeString(localUrl);
    }
}
