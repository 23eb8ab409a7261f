// Stand-in for the Hyphenate chat SDK's EMMessageBody (served, but it cannot load on the JVM): the
// content of a message (text, voice or image).
package com.hyphenate.chat;

import android.os.Parcel;

public abstract class EMMessageBody {
    EMMessageBody() {
    }

    abstract void writeTo(Parcel parcel);
}
