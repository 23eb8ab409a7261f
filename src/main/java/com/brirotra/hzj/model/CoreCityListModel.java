/*
 * One page of city records; Gson fills the list from the JSON "results" key and getResults returns
 * it as is.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreCityListModel extends CorePagedData<CoreCityModel> {
    @SerializedName("results")
    ArrayList<CoreCityModel> results;

    @Override
    public ArrayList<CoreCityModel> getResults() {
        return results;
    }
}
