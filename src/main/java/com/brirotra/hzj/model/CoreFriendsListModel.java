/*
 * Gives CorePagedData its items: Gson maps the JSON key "results" into results, and getResults
 * returns that list, or null if the key is missing.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreFriendsListModel extends CorePagedData<CoreFriendModel>  {

    @SerializedName("results")
    private ArrayList<CoreFriendModel> results;

    @Override
    public ArrayList<CoreFriendModel> getResults() {
        return results;
    }

}
