/*
 * Lists the picked check-in addresses as plain one-line rows, using the platform's
 * simple_list_item_1 layout and showing each model's address.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.model.CoreCheckInAddressModel;

import java.util.ArrayList;

/**
 * The check-in addresses picked on the map for a new check-in, one address per row.
 */
public class CheckInAddressAdapter extends MyBaseAdapter<CoreCheckInAddressModel> {

    /**
     * Passes the list on to MyBaseAdapter, whose list field getView reads by position.
     */
    public CheckInAddressAdapter(Context context, ArrayList<CoreCheckInAddressModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no view to recycle; a recycled row just gets its
        // text replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getAddress());
        return convertView;
    }
}
