/*
 * Receives one page of hotels: Gson fills results from the JSON key "results", and getResults
 * returns that list.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreHotelsListModel extends CorePagedData<CoreHotelModel> {
    @SerializedName("results")
    private ArrayList<CoreHotelModel> results;

    @Override
    public ArrayList<CoreHotelModel> getResults() {
        return results;
    }
}
