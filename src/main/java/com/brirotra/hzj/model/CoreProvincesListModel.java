/*
 * A typed page of CoreProvinceModel entries. Gson fills the public results field from the JSON
 * "results" key, and getResults returns that list.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreProvincesListModel extends CorePagedData<CoreProvinceModel>
{

    @SerializedName("results")
    public ArrayList<CoreProvinceModel> results;

    @Override
    public ArrayList<CoreProvinceModel> getResults()
    {
        return results;
    }
}
