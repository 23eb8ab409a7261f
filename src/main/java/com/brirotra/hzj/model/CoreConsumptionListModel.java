/*
 * One page of consumption records; Gson fills the private list from the JSON "results" key and
 * getResults returns it.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreConsumptionListModel extends CorePagedData<CoreConsumptionModel> {
    @SerializedName("results")
    private ArrayList<CoreConsumptionModel> results;

    @Override
    public ArrayList<CoreConsumptionModel> getResults() {
        return results;
    }
}
