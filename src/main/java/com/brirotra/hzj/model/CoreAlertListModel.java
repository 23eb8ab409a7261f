/*
 * One page of alert records; Gson fills the private list from the JSON "results" key and
 * getResults returns it directly.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreAlertListModel extends CorePagedData<CoreAlertModel> {
    @SerializedName("results")
    private ArrayList<CoreAlertModel> results;

    @Override
    public ArrayList<CoreAlertModel> getResults() {
        return results;
    }
}
