/*
 * Shows the about screen with the installed version name from Utils.getVerName, and reports the
 * page's start and end to Umeng analytics in onResume and onPause.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * "关于我们": the app's short introduction and the installed version.
 */
public class AboutUsActivity extends BaseActivity {
    private static final String TAG = "AboutUsActivity";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        // NEW_TASK lets a caller start this screen from a Context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionView = (TextView) findViewById(R.id.tv_about_us_version);
        versionView.setText("版本 " + Utils.getVerName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onPageStart here and onPageEnd in onPause must stay paired under the same TAG for the
        // page's time to be counted.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
