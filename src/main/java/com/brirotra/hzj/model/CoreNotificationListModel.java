/*
 * Gson fills one page of CoreNotificationModel items from the JSON key "results". Only a getter is
 * provided.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreNotificationListModel extends CorePagedData<CoreNotificationModel> {
    @SerializedName("results")
    private ArrayList<CoreNotificationModel> results;

    public ArrayList<CoreNotificationModel> getResults() {
        return results;
    }
}
