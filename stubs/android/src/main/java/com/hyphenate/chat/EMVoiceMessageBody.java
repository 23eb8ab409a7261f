// Stand-in for the Hyphenate chat SDK's EMVoiceMessageBody (served, but it cannot load on the
// JVM): a voice clip, kept as its local file, and its length in seconds.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }

    @Override
    void writeTo(Parcel parcel) {
        parcel.writeString(localUrl);
        parcel.writeInt(length);
    }
}
