/*
 * A typed page of CoreProductModel entries for the CorePagedData base.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取活动列表返回
 */
public class CoreProductListModel extends CorePagedData<CoreProductModel>
{

    /**
     * Gson fills this list from the JSON "results" key; getResults returns the same reference.
     */
    @SerializedName("results")
    private ArrayList<CoreProductModel> results;

    @Override
    public ArrayList<CoreProductModel> getResults()
    {
        return results;
    }
}
