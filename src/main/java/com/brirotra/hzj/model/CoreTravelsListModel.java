/*
 * A page of CoreTravelsModel entries. Gson fills results from the JSON key "results", and
 * getResults returns that same list.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreTravelsListModel extends CorePagedData<CoreTravelsModel> {
    @SerializedName("results")
    private ArrayList<CoreTravelsModel> results;

    @Override
    public ArrayList<CoreTravelsModel> getResults() {
        return results;
    }
}
