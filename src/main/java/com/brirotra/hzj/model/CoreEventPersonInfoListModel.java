/*
 * Backs CorePagedData with its item list: Gson binds results to the JSON key "results", and
 * getResults returns it, or null when that key is missing.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreEventPersonInfoListModel extends CorePagedData<CoreEventPersonInfoModel> {
    @SerializedName("results")
    private ArrayList<CoreEventPersonInfoModel> results;

    @Override
    public ArrayList<CoreEventPersonInfoModel> getResults() {
        return results;
    }

}
