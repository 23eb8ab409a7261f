/*
 * Shows the registration protocol text in a TextView that scrolls itself, and closes when readed
 * is called. The order in onCreate matters: the layout is set, ButterKnife then fills mProtocol,
 * and only then can its movement method be set.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the user registration protocol opened from the register screen; "已阅读" closes it.
 */
public class RegistrationProtocolActivity extends BaseActivity {
    private static final String TAG = "RegistrationProtocolActivity";

    /**
     * Bound by ButterKnife.bind, so it is null before onCreate has bound the layout.
     */
    TextView mProtocol;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RegistrationProtocolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_protocol);
        ButterKnife.bind(this);
        // Lets the TextView scroll long text by itself, without a ScrollView around it.
        mProtocol.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Finishing returns to the screen that opened the protocol.
     */
    public void readed() {
        finish();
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
