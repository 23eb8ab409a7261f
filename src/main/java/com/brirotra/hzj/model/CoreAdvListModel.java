/*
 * One page of advert records; Gson fills the private list from the "results" key, which getResults
 * returns as is.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreAdvListModel extends CorePagedData<CoreAdvModel> {
    @SerializedName("results")
    private ArrayList<CoreAdvModel> results;

    @Override
    public ArrayList<CoreAdvModel> getResults() {
        return results;
    }


}
