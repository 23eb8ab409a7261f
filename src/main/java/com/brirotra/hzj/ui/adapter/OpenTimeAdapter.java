/*
 * Shows a spot's business-hours entries in the platform's plain one-line list row, reusing a row
 * view when the list passes one back instead of inflating a new one.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.model.CoreBusinessTimeModel;

import java.util.ArrayList;

/**
 * A spot's business hours, one row per entry: the days it holds for, then the hours, e.g.
 * "周一至周五  08:00-17:30".
 */
public class OpenTimeAdapter extends MyBaseAdapter<CoreBusinessTimeModel> {

    public OpenTimeAdapter(Context context, ArrayList<CoreBusinessTimeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false keeps the inflater from attaching the row, since the ListView adds it
            // itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CoreBusinessTimeModel model = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getWeek() + "  " + model.getTime());
        return convertView;
    }
}
