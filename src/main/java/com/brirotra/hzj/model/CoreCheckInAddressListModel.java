/*
 * One page of check-in address records; Gson fills the private list from the JSON "results" key,
 * and getResults returns it unchanged.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreCheckInAddressListModel extends CorePagedData<CoreCheckInAddressModel> {
    @SerializedName("results")
    private ArrayList<CoreCheckInAddressModel> results;

    @Override
    public ArrayList<CoreCheckInAddressModel> getResults() {
        return results;
    }
}
