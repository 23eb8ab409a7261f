/*
 * Gson fills results from the JSON key results, and getResults returns that list of members, or
 * null if absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreTeamMembersListModel extends CorePagedData<CoreTeamMemberModel> {
    @SerializedName("results")
    private ArrayList<CoreTeamMemberModel> results;

    @Override
    public ArrayList<CoreTeamMemberModel> getResults() {
        return results;
    }

}
