/*
 * One page of check-in records; Gson fills the private list from the JSON "results" key and
 * getResults returns that list.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreCheckInListModel extends CorePagedData<CoreCheckInModel> {
    @SerializedName("results")
    private ArrayList<CoreCheckInModel> results;

    @Override
    public ArrayList<CoreCheckInModel> getResults() {
        return results;
    }
}
