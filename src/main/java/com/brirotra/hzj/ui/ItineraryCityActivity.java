package com.brirotra.hzj.ui;

import android.support.v4.app.Fragment;

import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.ui.fragment.ItineraryCityFragment;

import java.util.ArrayList;

/**
 * City picker of the itinerary customisation. Started for result with "selected_cities" (departure
 * first, then the destinations), "is_departure" and "position" (-1 for the departure); the hosted
 * ItineraryCityFragment sets the result ("selected_cities", "position") and finishes.
 */
public class ItineraryCityActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        ArrayList<CoreCityModel> selectedCities = getIntent().getParcelableArrayListExtra("selected_cities");
        boolean isDeparture = getIntent().getBooleanExtra("is_departure", false);
        int position = getIntent().getIntExtra("position", -1);
        return ItineraryCityFragment.newInstance(selectedCities, isDeparture, position);
    }
}
