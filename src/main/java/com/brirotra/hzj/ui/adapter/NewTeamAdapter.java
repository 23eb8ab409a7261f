/*
 * Shows itinerary products as selectable SelectOrderNewTeamItemView rows with title, price,
 * validity dates and a summary of spots and days. The checkbox state comes from a SparseArray
 * shared with the caller and keyed by product id, so changes the caller makes show up on the next
 * getView.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.widget.SelectOrderNewTeamItemView;

import java.util.ArrayList;

/**
 * 新建行程，选择行程适配器
 */
public class NewTeamAdapter extends MyBaseAdapter<CoreItineraryProductModel> {
    private static final String TAG = "NewTeamAdapter";

    /**
     * Held by reference and not copied here; a product counts as selected when its id is a key,
     * whatever value is stored.
     */
    private SparseArray<CoreItineraryProductModel> selectedModels;

    public NewTeamAdapter(Context context, ArrayList<CoreItineraryProductModel> list,
                          SparseArray<CoreItineraryProductModel> selectedModels) {
        super(context, list);
        this.selectedModels = selectedModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is reused as it is, so every setter below must run on each call
        // to overwrite the previous product.
        if (convertView == null) {
            convertView = new SelectOrderNewTeamItemView(context);
        }
        CoreItineraryProductModel model = list.get(position);
        SelectOrderNewTeamItemView itemView = (SelectOrderNewTeamItemView) convertView;
        int lowestDays = model.getDay();
        itemView.setInfo(context.getString(R.string.during, String.valueOf(model.getSpot_count()),
                String.valueOf(lowestDays)));
        itemView.setPrice(context.getString(R.string.renminbi, model.getPrice()));
        itemView.setTitle(model.getOrigin_title());

        String startTime = model.getStart_date();
        String endTime = model.getEnd_date();
        itemView.setTime(context.getString(R.string.period_of_validity, startTime, endTime));
        // Membership is checked by product id, not by row position, so the selection stays correct
        // when the list order changes.
        if (selectedModels.indexOfKey(model.getId()) >= 0) {// item选中状态
            itemView.setCbxCheck(true);
        } else {
            itemView.setCbxCheck(false);
        }

        return convertView;
    }
}
