package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brirotra.hzj.ui.fragment.CustomizeItineraryFragment;

/**
 * "行程定制" entry of the home screen: hosts CustomizeItineraryFragment (days, departure and
 * destinations of a system-made itinerary).
 */
public class TravelArrangementsActivity extends FragmentHostActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TravelArrangementsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Fragment newFragment() {
        return CustomizeItineraryFragment.newInstance();
    }
}
