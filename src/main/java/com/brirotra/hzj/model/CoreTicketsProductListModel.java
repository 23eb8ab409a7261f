/*
 * A page of ticket or product records. Gson maps the JSON key "results" to the list, and
 * getResults returns that list itself, or null when the key was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreTicketsProductListModel extends CorePagedData<CoreTicketProductModel> {

    @SerializedName("results")
    private ArrayList<CoreTicketProductModel> results;

    @Override
    public ArrayList<CoreTicketProductModel> getResults() {
        return results;
    }
}
