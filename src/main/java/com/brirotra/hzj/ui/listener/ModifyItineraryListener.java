package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreSpotModel;

import java.util.ArrayList;

/**
 * Told by ModifySpotAdapter that a spot of a day plan was deleted (with the spots left).
 */
public interface ModifyItineraryListener {
    void deleteSpot(int dayPlanPosition, ArrayList<CoreSpotModel> spots);
}
