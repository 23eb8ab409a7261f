/*
 * A page of CoreUserModel entries. Gson fills results from the JSON key "results", and getResults
 * returns that list unchanged.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreUserListModel extends CorePagedData<CoreUserModel> {
    @SerializedName("results")
    private ArrayList<CoreUserModel> results;

    @Override
    public ArrayList<CoreUserModel> getResults() {
        return results;
    }
}
