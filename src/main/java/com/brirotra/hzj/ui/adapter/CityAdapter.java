/*
 * Shows each city as a SelectItemView whose checkbox is ticked when the city's id is a key in the
 * selectedModels array passed in by the caller. The adapter only reads that array, so the ticks
 * change only when the caller alters it and the rows are bound again.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.ui.widget.SelectItemView;

import java.util.ArrayList;

public class CityAdapter extends MyBaseAdapter<CoreCityModel> {

    private static final String TAG = "CityAdapter";

    // 已经被选中的城市
    private SparseArray<CoreCityModel> selectedModels;

    public CityAdapter(Context context, ArrayList<CoreCityModel> list,
                       SparseArray<CoreCityModel> selectedModels) {
        super(context, list);
        this.selectedModels = selectedModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are built in code rather than inflated, so any reused view is a SelectItemView and
        // the cast below holds.
        if (convertView == null) {
            convertView = new SelectItemView(context);
        }

        CoreCityModel model = list.get(position);
        SelectItemView itemView = (SelectItemView) convertView;
        // 显示正确的城市名字
        itemView.setName(model.getName());

        // Keys are city ids, not list positions, so the tick follows the city wherever it sits in
        // the list.
        if (selectedModels.indexOfKey(model.getId()) >= 0) {
            itemView.setCbxCheck(true);
        } else {
            itemView.setCbxCheck(false);
        }

        return convertView;
    }
}
