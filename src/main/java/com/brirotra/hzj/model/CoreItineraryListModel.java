/*
 * Receives one page of CoreItineraryModel items: Gson fills results from the JSON key "results",
 * and getResults returns it unchanged.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreItineraryListModel extends CorePagedData<CoreItineraryModel>{
    @SerializedName("results")
    private ArrayList<CoreItineraryModel> results;

    @Override
    public ArrayList<CoreItineraryModel> getResults() {
        return results;
    }
}
