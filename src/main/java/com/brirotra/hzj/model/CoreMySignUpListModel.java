/*
 * Gson fills one page of CoreMySignUpModel items from the JSON key "results". Only a getter is
 * provided.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreMySignUpListModel extends CorePagedData<CoreMySignUpModel> {
    @SerializedName("results")
    private ArrayList<CoreMySignUpModel> results;

    public ArrayList<CoreMySignUpModel> getResults() {
        return results;
    }
}
