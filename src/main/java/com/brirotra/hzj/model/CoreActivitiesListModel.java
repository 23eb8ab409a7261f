/*
 * One page of activity records; Gson fills results from the JSON "results" key and getResults
 * returns that list unchanged.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreActivitiesListModel extends CorePagedData<CoreActivitiesModel> {
    @SerializedName("results")
    ArrayList<CoreActivitiesModel> results;

    @Override
    public ArrayList<CoreActivitiesModel> getResults() {
        return results;
    }
}
