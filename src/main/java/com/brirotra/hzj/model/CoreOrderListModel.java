/*
 * Gson fills one page of CoreOrderModel items from the JSON key "results". Only a getter is
 * provided.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreOrderListModel extends CorePagedData<CoreOrderModel> {
    @SerializedName("results")
    private ArrayList<CoreOrderModel> results;

    public ArrayList<CoreOrderModel> getResults() {
        return results;
    }
}
