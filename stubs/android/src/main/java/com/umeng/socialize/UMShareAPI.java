// Stand-in for the Umeng share SDK's UMShareAPI (not served by any registry): the share entry an
// activity forwards its results to. The ShareAction stand-in hands the share to Android's chooser
// and reports it at once, so no share ever waits for an activity result here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
