/*
 * Lists the cities of an itinerary as rows with a city name, a connecting guide line and a close
 * icon. getCount leaves out placeholder entries named 出发 at index 0 and 去哪 at index 1, and getView
 * uses that count to decide which row is the last.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;

import java.util.ArrayList;

public class ItineraryCityAdapter extends MyBaseAdapter<CoreCityModel> {

    public ItineraryCityAdapter(Context context, ArrayList<CoreCityModel> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // Lists with one entry or none are counted as they are; otherwise each matching
        // placeholder takes one off the size, so [出发, 去哪, X] gives 0, [A, 去哪, B] gives 2 and [A,
        // B, C] gives 3.
        if (list.size() > 1) {
            if (list.get(0).getName().equals("出发") && list.get(1).getName().equals("去哪")) {
                return 0;
            } else if (!list.get(0).getName().equals("出发") && list.get(1).getName().equals("去哪")) {
                return list.size() - 1;
            } else if (list.get(0).getName().equals("出发") && !list.get(1).getName().equals("去哪")) {
                return list.size() - 1;
            } else {
                return list.size();
            }
        } else {
            return list.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_itinerary_city, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        CoreCityModel city = list.get(position);
        viewHolder.cityView.setText(city.getName());
        // The guide line links a row to the next one, so it is hidden on the last counted row.
        if (position + 1 != getCount()) {
            viewHolder.guidingLineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.guidingLineView.setVisibility(View.GONE);
        }
        // Row 0 has no close icon; every later row shows one.
        if (position > 0) {
            viewHolder.closeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.closeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView guidingLineView;
        TextView cityView;
        ImageView closeView;


        public ViewHolder(View convertView) {
            cityView = (TextView) convertView.findViewById(R.id.tv_itinerary_city_name);
            guidingLineView = (ImageView) convertView.findViewById(R.id.iv_itinerary_guiding_line);
            closeView = (ImageView) convertView.findViewById(R.id.iv_itinerary_city_close);
        }
    }
}
