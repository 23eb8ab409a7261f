/*
 * Supplies CorePagedData with its items: Gson fills results from the JSON key "results", and
 * getResults returns it, or null if the key was absent.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreCouponsListModel extends CorePagedData<CoreCouponModel> {
    @SerializedName("results")
    private ArrayList<CoreCouponModel> results;

    @Override
    public ArrayList<CoreCouponModel> getResults() {
        return results;
    }
}
