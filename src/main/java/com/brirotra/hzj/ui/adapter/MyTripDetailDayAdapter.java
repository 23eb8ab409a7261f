/*
 * Renders trip itinerary entries as list rows with day, time, start and end address. It shows a
 * tickets header on the first row only, and a spot header on later rows only where the day differs
 * from the previous entry, so consecutive entries of one day form a group.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.MyTripDetailDayModel;

import java.util.List;

public class MyTripDetailDayAdapter extends MyBaseAdapter<MyTripDetailDayModel> {

    public MyTripDetailDayAdapter(Context context, List<MyTripDetailDayModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyTripDetailDayAdapter.ViewHolder viewHolder;
        // A row is inflated when none is recycled or the recycled one lacks a holder tag;
        // otherwise the tagged holder is reused.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_trip_detail_day, viewGroup, false);
            viewHolder = new MyTripDetailDayAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyTripDetailDayAdapter.ViewHolder) view.getTag();
        }

        MyTripDetailDayModel myTripDetailDayModel = list.get(i);
        viewHolder.dayView.setText(myTripDetailDayModel.getDay());
        viewHolder.timeView.setText(myTripDetailDayModel.getTime());
        viewHolder.startAddrView.setText(myTripDetailDayModel.getStart_addr());
        viewHolder.endAddrView.setText(myTripDetailDayModel.getEnd_addr());

        // Row 0 always shows the tickets header and hides the spot header. Both visibilities are
        // set on every row because recycled rows keep old state.
        if(i == 0) {
            viewHolder.ticketsItemLayout.setVisibility(View.VISIBLE);
            viewHolder.spotTicketsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.ticketsItemLayout.setVisibility(View.GONE);
            // For days A, A, B the rows come out as: row 0 shows the tickets header, row 1 has the
            // spot header hidden (same day), and row 2 shows the spot header. A null previous item
            // counts as a new day.
            MyTripDetailDayModel  preItem = list.get(i - 1);
            if(preItem != null && isSameDay(preItem.getDay(), myTripDetailDayModel.getDay())) {
                viewHolder.spotTicketsLayout.setVisibility(View.GONE);
            } else {
                viewHolder.spotTicketsLayout.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tickets_item_layout)
        RelativeLayout ticketsItemLayout;
        @BindView(R.id.spot_tickets_item_detail_layout)
        RelativeLayout spotTicketsLayout;
        @BindView(R.id.trip_detail_day)
        TextView dayView;
        @BindView(R.id.trip_detail_time)
        TextView timeView;
        @BindView(R.id.start_addr)
        TextView startAddrView;
        @BindView(R.id.end_addr)
        TextView endAddrView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Exact string comparison; a null preDay throws NullPointerException, while a null day only
     * yields false.
     */
    private boolean isSameDay(String preDay, String day) {
        return preDay.equals(day);
    }

}
