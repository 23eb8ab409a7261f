/*
 * A typed page of CoreOrderForTravelModel entries. Gson fills results from the JSON "results" key,
 * and getResults hands that list to CorePagedData callers.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreOrdersForTravelListModel extends CorePagedData<CoreOrderForTravelModel>
{
    @SerializedName("results")
    private ArrayList<CoreOrderForTravelModel> results;

    @Override
    public ArrayList<CoreOrderForTravelModel> getResults()
    {
        return results;
    }
}
