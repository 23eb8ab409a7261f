package com.brirotra.hzj.ui;

import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.ui.fragment.ItineraryCityFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * City picker of the itinerary customisation. Started for result with "selected_cities" (departure
 * first, then the destinations), "is_departure" and "position" (-1 for the departure); the hosted
 * ItineraryCityFragment sets the result ("selected_cities", "position") and finishes.
 */
public class ItineraryCityActivity extends BaseActivity {
    private static final String TAG = "ItineraryCityActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        ArrayList<CoreCityModel> selectedCities = getIntent().getParcelableArrayListExtra("selected_cities");
        boolean isDeparture = getIntent().getBooleanExtra("is_departure", false);
        int position = getIntent().getIntExtra("position", -1);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ll_container, ItineraryCityFragment.newInstance(selectedCities, isDeparture, position))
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
