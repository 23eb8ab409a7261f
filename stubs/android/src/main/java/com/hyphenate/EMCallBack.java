// Stand-in for the Hyphenate chat SDK's EMCallBack (served, but it cannot load on the JVM): the
// answer of an asynchronous call such as a login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
