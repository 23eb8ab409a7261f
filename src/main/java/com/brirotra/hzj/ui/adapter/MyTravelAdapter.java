/*
 * Renders each travel record as a list row showing its title, start date and view count formatted
 * through the browse string resource.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTravelsModel;

import java.util.List;

public class MyTravelAdapter extends MyBaseAdapter<CoreTravelsModel> {

    private static final String TAG = "MyTravelAdapter";

    public MyTravelAdapter(Context context, List<CoreTravelsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyTravelAdapter.ViewHolder viewHolder;
        // A row is inflated only when none is recycled or the recycled one has no holder tag;
        // otherwise the ButterKnife-bound holder from the tag is reused.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_travel, viewGroup, false);
            viewHolder = new MyTravelAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyTravelAdapter.ViewHolder) view.getTag();
        }

        CoreTravelsModel coreTravelsModel = list.get(position);
        viewHolder.titleView.setText(coreTravelsModel.getTitle());
        viewHolder.timeView.setText(coreTravelsModel.getStart_date());
        // getView_count() is passed as the format argument of the browse string, so its type must
        // match that resource's placeholder.
        viewHolder.pageviewsView.setText(context.getString(R.string.browse, coreTravelsModel.getView_count()));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_my_travel_title)
        TextView titleView;
        @BindView(R.id.tv_item_my_travel_time)
        TextView timeView;
        @BindView(R.id.tv_item_my_travel_pageviews)
        TextView pageviewsView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
