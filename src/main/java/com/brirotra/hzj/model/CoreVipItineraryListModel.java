/*
 * A page of itinerary models: Gson fills results from the JSON key "results", and getResults
 * returns it, or null if the key was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreVipItineraryListModel extends CorePagedData<CoreVipItineraryModel> {

    @SerializedName("results")
    private ArrayList<CoreVipItineraryModel> results;

    @Override
    public ArrayList<CoreVipItineraryModel> getResults() {
        return results;
    }
}
