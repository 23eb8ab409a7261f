/*
 * Receives one page of CoreItineraryProductModel items, where Gson fills results from the JSON key
 * "results" and getResults returns that list as is.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreItineraryProductListModel extends CorePagedData<CoreItineraryProductModel>{
    @SerializedName("results")
    private ArrayList<CoreItineraryProductModel> results;

    @Override
    public ArrayList<CoreItineraryProductModel> getResults() {
        return results;
    }
}
