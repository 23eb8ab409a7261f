/*
 * Shows hotels as rows of SelectHotelItemView whose name, price and checkbox reflect each hotel
 * and a shared map of selected hotels keyed by hotel id. A hotel with id -1 gets the hint name
 * color and no price. A hotel with lowest price -1 gets an empty price. Both isCompany branches
 * format the same lowest room group price.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.ui.widget.SelectHotelItemView;
import com.brirotra.hzj.utils.ProjectUtil;

import java.util.ArrayList;

public class ModifyHotelAdapter extends MyBaseAdapter<CoreHotelModel> {
    private boolean isCompany;
    /**
     * Selected hotels keyed by id, supplied by the caller. The adapter only reads it, so a change
     * shows once the list is redrawn.
     */
    private SparseArray<CoreHotelModel> selectedItems;

    public ModifyHotelAdapter(Context context, ArrayList<CoreHotelModel> list, SparseArray<CoreHotelModel> selectedItems, boolean isCompany) {
        super(context, list);
        this.isCompany = isCompany;
        this.selectedItems = selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The convertView is reused without checking its type, so every row in this list must be a
        // SelectHotelItemView for the cast below.
        if (convertView == null) {
            view = new SelectHotelItemView(context);
        } else {
            view = convertView;
        }
        CoreHotelModel hotel = list.get(position);
        SelectHotelItemView vh = (SelectHotelItemView) view;
        vh.setName(hotel.getName());
        // For example, id 5 with lowest price 300 shows the formatted 300 in basic color; id 5
        // with price -1 shows an empty price; id -1 hides the price and uses the hint color.
        if (hotel.getId() != -1) {
            vh.setNameColor(R.color.text_color_basic);
            if (hotel.getLowest_room_group_price() != -1) {
                if (isCompany) {
                    vh.setPrice(context.getString(R.string.less_renminbi, ProjectUtil.formatMoney(hotel.getLowest_room_group_price())));
                } else {
                    vh.setPrice(context.getString(R.string.less_renminbi, ProjectUtil.formatMoney(hotel.getLowest_room_group_price())));
                }
            } else {
                vh.setPrice("");
            }
        } else {
            vh.hidePrice();
            vh.setNameColor(R.color.text_color_hint);
        }

        // indexOfKey returns a negative value when the id is absent, so the box is checked only
        // for ids present in selectedItems.
        if (selectedItems.indexOfKey(hotel.getId()) >= 0) {
            vh.setCbxCheck(true);
        } else {
            vh.setCbxCheck(false);
        }
        return view;
    }

}
