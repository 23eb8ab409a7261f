package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.NotificationCenterFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts NotificationCenterFragment, the list of the user's notifications.
 */
public class NotificationCenterActivity extends BaseActivity {
    private static final String TAG = "NotificationCenterActivity";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ll_container, NotificationCenterFragment.newInstance())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
