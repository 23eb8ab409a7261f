/*
 * Gson fills results from the JSON key results, and getResults returns that list, or null if the
 * key was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreSpotsListModel extends CorePagedData<CoreSpotModel> {
    @SerializedName("results")
    private ArrayList<CoreSpotModel> results;

    @Override
    public ArrayList<CoreSpotModel> getResults() {
        return results;
    }
}
