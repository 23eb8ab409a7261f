package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.NewTeamFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts NewTeamFragment: name a new team and choose the product it travels with.
 */
public class NewTeamActivity extends BaseActivity {
    private static final String TAG = "NewTeamActivity";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NewTeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ll_container, NewTeamFragment.newInstance())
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
