/*
 * Draws a day timeline where each spot of a CoreDayPlanModel, and then its hotel, gets one row
 * with a marker icon and the straight-line distance from the previous stop. getCount fixes the row
 * count. getView compares the position with the spot count to pick the icon and the two points,
 * then passes their distance from DistanceUtils.distanceOfTwoPoints through
 * ProjectUtil.formatMeter. The connector line above the first row and the one below the last row
 * are hidden, so the timeline has open ends.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.utils.DistanceUtils;
import com.brirotra.hzj.utils.ProjectUtil;

public class ItineraryDetailDistanceAdapter extends BaseAdapter {

	private static final String TAG = "ItineraryDetailDistanceAdapter";

	private Context mContext;
	private CoreDayPlanModel data;

	public ItineraryDetailDistanceAdapter(Context context, CoreDayPlanModel data) {
		mContext = context;
		this.data = data;
	}

	// One row per spot, plus a single row for the hotel if there is any
	@Override
	public int getCount() {
		return data.getHotels().size() > 0 ? data.getSpots().size() + 1 : data.getSpots().size();
	}

	@Override
	public CoreDayPlanModel getItem(int position) {
		// Every position returns the same whole day plan; rows are told apart only by their index
		// in getView.
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so the visibility
		// changes below never carry over into another row.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_itinerary_distance, parent, false);
		ViewHolder viewHolder = (ViewHolder) linearLayout.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(linearLayout);
			linearLayout.setTag(viewHolder);
		}

		// The first row has no previous stop, so it has no distance; INVISIBLE hides the top line
		// but keeps its space, while GONE removes the distance text from the layout.
		if (position == 0) {
			viewHolder.topLine.setVisibility(View.INVISIBLE);
			viewHolder.distanceView.setVisibility(View.GONE);
		}
		if (position == getCount() - 1) {
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
		}

		if (data.getSpots().size() > 0) {
			if (position == 0) {
				viewHolder.itemView.setImageResource(R.drawable.hzj_26);
			} else if (position > 0 && position < data.getSpots().size()) {
				viewHolder.itemView.setImageResource(R.drawable.hzj_26);
				viewHolder.distanceView.setText(ProjectUtil.formatMeter(DistanceUtils
						.distanceOfTwoPoints(data.getSpots().get(position - 1).getLat(), data.getSpots().get(position - 1).getLng(), data.getSpots().get(position).getLat(),
								data.getSpots().get(position).getLng())));
			} else if (position == data.getSpots().size()) {
				// The row right after the last spot is the hotel row: with 3 spots it is position
				// 3, measured from spot 2 to hotel 3 - 3 = 0.
				viewHolder.itemView.setImageResource(R.drawable.hzj_13);
				viewHolder.distanceView.setText(ProjectUtil.formatMeter(DistanceUtils
						.distanceOfTwoPoints(data.getSpots().get(position - 1).getLat(), data.getSpots().get(position - 1).getLng(), data.getHotels().get(position - data.getSpots().size()).getLat(),
								data.getHotels().get(position - data.getSpots().size()).getLng())));
			} else {
				// Positions past the first hotel row measure from the previous hotel to the
				// current one.
				viewHolder.itemView.setImageResource(R.drawable.hzj_13);
				viewHolder.distanceView.setText(ProjectUtil.formatMeter(DistanceUtils
						.distanceOfTwoPoints(data.getHotels().get(position - data.getSpots().size() - 1).getLat(), data.getHotels().get(position - data.getSpots().size() - 1).getLng(),
								data.getHotels().get(position - data.getSpots().size()).getLat(), data.getHotels().get(position - data.getSpots().size()).getLng())));
			}
		} else {
			// With no spots, every row gets the hotel icon and no distance text.
			viewHolder.itemView.setImageResource(R.drawable.hzj_13);
		}

		return linearLayout;
	}

	class ViewHolder {
		ImageView topLine;
		ImageView bottomLine;
		ImageView itemView;
		TextView distanceView;

		public ViewHolder(View convertView) {
			ButterKnife.bind(mContext, convertView);
			topLine = (ImageView) convertView.findViewById(R.id.iv_itinerary_item_top_line);
			bottomLine = (ImageView) convertView.findViewById(R.id.iv_itinerary_item_bottom_line);
			itemView = (ImageView) convertView.findViewById(R.id.iv_itinerary_item);
			distanceView = (TextView) convertView.findViewById(R.id.tv_itinerary_item_distance);
		}
	}

}
