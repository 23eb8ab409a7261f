/*
 * Gson fills one page of CoreMomentTravelModel items from the JSON key "results". The list field
 * is public, so callers can also replace it directly.
 */
package com.brirotra.hzj.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoreMomentTravelsListModel extends CorePagedData<CoreMomentTravelModel> {
	@SerializedName("results")
	public ArrayList<CoreMomentTravelModel> results;

	public ArrayList<CoreMomentTravelModel> getResults() {
		return results;
	}
}
