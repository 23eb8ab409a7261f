/*
 * Shows an itinerary product day by day: each row holds a day label, a departure and destination
 * route, two nested list views for the day's distances and items, and an empty placeholder when
 * the day has neither spots nor hotels. The day plans come from the product and are read by
 * position in getView. Days whose route is empty borrow places from neighbouring days, so one
 * row's text depends on the routes of the other rows. One shared click listener serves both nested
 * lists and opens the hotel list, hotel detail or ticket detail screen for the tapped entry.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.HotelDetailActivity;
import com.brirotra.hzj.ui.HotelListActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.TextScaleUtils;

public class ItineraryDetailAdapter extends MyBaseAdapter<CoreDayPlanModel> {
    private static final String TAG = "ItineraryDetailAdapter";


    /**
     * Only passed on to each ItineraryItemAdapter created in getView.
     */
    private boolean isCompany;

    public ItineraryDetailAdapter(Context context, CoreItineraryProductModel product, boolean isCompany) {
        super(context, product.getDay_plans());
        this.isCompany = isCompany;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_itinerary_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        CoreDayPlanModel dayPlanModel = list.get(position);


        // Both nested adapters are built fresh on every bind, so a recycled row does not keep the
        // previous day's entries.
        viewHolder.distanceView.setAdapter(new ItineraryDetailDistanceAdapter(context, dayPlanModel));
        viewHolder.itemView.setAdapter(new ItineraryItemAdapter(context, dayPlanModel, isCompany));

        // Both lists share one listener, which tells them apart by the adapter type at click time.
        viewHolder.distanceView.setOnItemClickListener(onItemClickListener);
        viewHolder.itemView.setOnItemClickListener(onItemClickListener);


        // The day label uses position plus one, so the first row reads day 1.
        viewHolder.dateView.setText(TextScaleUtils.getSpanString(context.getString(R.string.itinerary_date, String.valueOf(position + 1)), 2.0f));



        // A two-entry route is departure then destination, with the connector line shown. A
        // one-entry route sets the departure only. An empty route borrows its places from other days.
        viewHolder.departureView.setText("");
        viewHolder.destinationView.setText("");
        // The texts are blanked and the line hidden before branching because a recycled row still
        // holds the previous day's route; the one-entry and fallback branches rely on that.
        viewHolder.lineView.setVisibility(View.GONE);
        if (dayPlanModel.getRoute().size() == 2) {
            viewHolder.departureView.setText(dayPlanModel.getRoute().get(0));
            viewHolder.destinationView.setText(dayPlanModel.getRoute().get(1));
            viewHolder.lineView.setVisibility(View.VISIBLE);

        } else if (dayPlanModel.getRoute().size() == 1) {
            viewHolder.departureView.setText(dayPlanModel.getRoute().get(0));

        } else {
            if (position == 0) {//处理第一天的行程，如果当天的行程为空的，就去看后面有没有路线
                forfirst:
                for (int i = 1; i < getCount(); i++) {
                    if (list.get(i).getRoute().size() > 0) {//取后面一天的出发地为当前的出发地
                        // Example: days [empty, [A, B]] give the first row departure A and no
                        // destination.
                        viewHolder.departureView.setText(list.get(i).getRoute().get(0));
                        break forfirst;
                    }
                }
            } else {
                //取上一条有没有路线,有就取他的目的地为当前的出发地
                forcome:
                for (int i = position - 1; i >= 0; i--) {
                    // The scan runs back from the previous day and stops at the nearest day with a
                    // route. It takes that day's only entry, or its destination.
                    if (list.get(i).getRoute().size() == 1) {
                        viewHolder.departureView.setText(list.get(i).getRoute().get(0));
                        break forcome;
                    } else if (list.get(i).getRoute().size() == 2) {
                        viewHolder.departureView.setText(list.get(i).getRoute().get(1));
                        break forcome;
                    }
                }
                //取下一条有没有路线，有就取他的出发地为当前的目的地
                forleave:
                for (int i = position + 1; i < getCount(); i++) {
                    // Example: days [[A, B], [], [C]] give the second row departure B from the
                    // backward scan and destination C here, with the connector line still hidden.
                    if (list.get(i).getRoute().size() > 0) {//取下一天的出发地为目的地
                        viewHolder.destinationView.setText(list.get(i).getRoute().get(0));
                        break forleave;
                    }
                }
            }
        }





        //当景点和酒店的总数为0时，显示空的条目
        if (dayPlanModel.getSpots().size() + dayPlanModel.getHotels().size() == 0) {
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.emptyLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps a tapped row in either nested list to the day's spots followed by its hotels: rows
     * below the spot count are spots and the rest are hotels.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CoreDayPlanModel dayPlanModel;
            if (parent.getAdapter() instanceof ItineraryItemAdapter) {
                dayPlanModel = ((ItineraryItemAdapter) parent.getAdapter()).getItem(position);

            } else {
                // Any adapter other than ItineraryItemAdapter is cast to
                // ItineraryDetailDistanceAdapter; getItem of each yields a CoreDayPlanModel.
                dayPlanModel = ((ItineraryDetailDistanceAdapter) parent.getAdapter()).getItem(position);
            }
            int spotsSize = dayPlanModel.getSpots().size();
            int hotelSize = dayPlanModel.getHotels().size();
            if (position >= spotsSize) {
                // With more than one hotel, any hotel row opens the full list; otherwise the hotel
                // index is position minus the spot count, so two spots and one hotel make position
                // 2 open hotel 0.
                if (hotelSize > 1) {
                    HotelListActivity.startThisActivity(context, dayPlanModel.getHotels());
                } else {
                    HotelDetailActivity.startThisActivity(context, dayPlanModel.getHotels().get(position - spotsSize).getId());
                }
            } else {
                // A spot with a ticket opens the ticket screen by the ticket id, and one without
                // passes the spot model itself.
                if (dayPlanModel.getSpots().get(position).getTicket() != null) {
                    TicketDetailActivity.startThisActivity(context, dayPlanModel.getSpots().get(position).getTicket().getId());
                } else {
                    TicketDetailActivity.startThisActivity(context, dayPlanModel.getSpots().get(position));
                }
            }

        }
    };


    static class ViewHolder {
        TextView dateView;
        TextView departureView;
        TextView destinationView;
        ImageView lineView;
        ListViewIntoScrollView distanceView;
        ListViewIntoScrollView itemView;
        LinearLayout emptyLayout;


        public ViewHolder(View convertView) {


            dateView = (TextView) convertView.findViewById(R.id.tv_item_itinerary_detail_date);
            departureView = (TextView) convertView.findViewById(R.id.tv_item_itinerary_detail_departure);
            destinationView = (TextView) convertView.findViewById(R.id.tv_item_itinerary_detail_destination);
            lineView = (ImageView) convertView.findViewById(R.id.iv_item_itinerary_detail);
            distanceView = (ListViewIntoScrollView) convertView.findViewById(R.id.lvisv_item_itinerary_distance_item);
            itemView = (ListViewIntoScrollView) convertView.findViewById(R.id.lvisv_item_itinerary_item);
            emptyLayout = (LinearLayout) convertView.findViewById(R.id.ll_empty);

        }


    }
}
