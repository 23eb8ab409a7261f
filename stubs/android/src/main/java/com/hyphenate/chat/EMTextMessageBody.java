// Stand-in for the Hyphenate chat SDK's EMTextMessageBody (served, but it cannot load on the JVM):
// the text of a text message.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void writeTo(Parcel parcel) {
        parcel.writeString(message);
    }
}
