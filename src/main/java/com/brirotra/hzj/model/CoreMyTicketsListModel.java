/*
 * Gson fills one page of CoreTicketProductModel items from the JSON key "results". Only a getter
 * is provided.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreMyTicketsListModel extends CorePagedData<CoreTicketProductModel>  {

    @SerializedName("results")
    private ArrayList<CoreTicketProductModel> results;

    public ArrayList<CoreTicketProductModel> getResults() {
        return results;
    }
}
