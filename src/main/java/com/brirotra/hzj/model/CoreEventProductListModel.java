/*
 * Provides CorePagedData's item list: Gson populates results from the JSON key "results", and
 * getResults hands back that list, or null if it was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreEventProductListModel extends CorePagedData<CoreEventProductModel> {
    @SerializedName("results")
    private ArrayList<CoreEventProductModel> results;

    @Override
    public ArrayList<CoreEventProductModel> getResults() {
        return results;
    }
}
