/*
 * Gson fills results from the JSON key results, and getResults returns that list of teams, or null
 * if absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreTeamListModel extends CorePagedData<CoreTeamModel> {
    @SerializedName("results")
    private ArrayList<CoreTeamModel> results;

    @Override
    public ArrayList<CoreTeamModel> getResults() {
        return results;
    }

}
