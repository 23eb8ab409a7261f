/*
 * Fills CorePagedData with items: Gson reads the JSON key "results" into results, and getResults
 * returns it, or null if the key was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreFeedbackListModel extends CorePagedData<CoreFeedbackModel> {
    @SerializedName("results")
    private ArrayList<CoreFeedbackModel> results;

    @Override
    public ArrayList<CoreFeedbackModel> getResults() {
        return results;
    }
}
