// Stand-in for the Umeng share SDK's WBShareCallBackActivity (not served by any registry): the
// activity the Sina Weibo client returns a share result to. The stand-in shares through Android's
// own chooser, so no Weibo result ever comes back here: the activity closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
