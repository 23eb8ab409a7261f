package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.CustomizeItineraryFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * "行程定制" entry of the home screen: hosts CustomizeItineraryFragment (days, departure and
 * destinations of a system-made itinerary).
 */
public class TravelArrangementsActivity extends BaseActivity {
    private static final String TAG = "TravelArrangementsActivity";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TravelArrangementsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ll_container, CustomizeItineraryFragment.newInstance())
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
