// Stand-in for the Hyphenate chat SDK's EMConnectionListener (served, but it cannot load on the
// JVM): told when the chat connection is made or lost (with an EMError code).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
