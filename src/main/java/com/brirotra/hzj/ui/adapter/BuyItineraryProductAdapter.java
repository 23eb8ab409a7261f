/*
 * Builds the booking-confirmation list with one row per itinerary day: a route header, a numbered
 * date label, and a nested list of that day's spots and hotels driven by
 * ItineraryPreConfirmItemAdapter. Taps on nested rows are passed to the hosting context, which
 * must implement both ChooseTicketListener and ChooseHotelListener. A spot tap sends its ticket,
 * the day index and the row position. A hotel tap sends the day's hotels, the chosen hotel's use
 * time, the day index and the day's id.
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
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.listener.ChooseHotelListener;
import com.brirotra.hzj.ui.listener.ChooseTicketListener;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.DateUtils;

import java.util.ArrayList;

/**
 * 用户点击行程详情的购买按钮后的确认预订界面的adapter
 */
public class BuyItineraryProductAdapter extends MyBaseAdapter<CoreDayPlanModel> {

    private static final String TAG = "BuyItineraryProductAdapter";
    private String departureDate;
    private int               couponCount;//优惠券个数
    private ChooseHotelListener chooseHotelListener;
    private ChooseTicketListener chooseTicketListener;
    private boolean isCompany = false;//是否是公司行为
    private int screenWidth;

    public BuyItineraryProductAdapter(Context context, ArrayList<CoreDayPlanModel> list,
                                      int couponCount, String departureDate, boolean isCompany, int screenWidth){
        super(context, list);
        this.departureDate = departureDate;
        this.couponCount = couponCount;
        // Both casts require the context to implement these listeners, otherwise construction
        // throws a ClassCastException.
        this.chooseHotelListener = (ChooseHotelListener) context;
        this.chooseTicketListener = (ChooseTicketListener) context;
        this.isCompany = isCompany;
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder = null;

        if(view == null || view.getTag() == null){
            view = inflater.inflate(R.layout.item_itinerary_date_plan, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        CoreDayPlanModel coreDayPlanModel = list.get(position);
        if(coreDayPlanModel != null){
            // Made visible again first, because an earlier bind of this recycled row may have
            // hidden it.
            holder.departureCitiesView.setVisibility(View.VISIBLE);
            // Two route entries show departure, a line and the destination; one shows the
            // departure only; zero or more than two hide all three views.
            if(coreDayPlanModel.getRoute().size() == 2){
                holder.departureCitiesView.setText(coreDayPlanModel.getRoute().get(0));
                holder.destinationCitiesView.setText(coreDayPlanModel.getRoute().get(1));
                holder.destinationCitiesView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
            }else if(coreDayPlanModel.getRoute().size() == 1){
                holder.departureCitiesView.setText(coreDayPlanModel.getRoute().get(0));
                holder.destinationCitiesView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.departureCitiesView.setVisibility(View.GONE);
                holder.destinationCitiesView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            }

            /**
             * 如果当天没有购物车加入的商品，就隐藏该条目
             * */
            if(coreDayPlanModel.getSpots().size() + coreDayPlanModel.getHotels().size() > 0){
                holder.dateLayout.setVisibility(View.VISIBLE);
            }else{
                holder.dateLayout.setVisibility(View.GONE);
            }

            // The day number is position + 1, and the date comes from departureDate offset by
            // position, so the third row is labelled 3 with an offset of 2.
            holder.dateView.setText(context.getString(R.string.itinerary_item_date,
                    String.valueOf(position+1), DateUtils.getSpecifiedDayAfterToString
                            (departureDate, position)));

            // A new nested adapter is built on every bind, so the inner list always matches the
            // day model now bound to this row.
            holder.listViewIntoScrollView.setAdapter(new ItineraryPreConfirmItemAdapter(context,
                    coreDayPlanModel, couponCount, isCompany));
            holder.listViewIntoScrollView.setTag(position);

            // The listener captures this row's day model and position, so taps on a recycled row
            // reach the current day and not a stale one.
            holder.listViewIntoScrollView.setOnItemClickListener(new MyOnItemClickListener(coreDayPlanModel, position));

        }
        return view;
    }

    static class ViewHolder{
        LinearLayout dateLayout;
        AutoResizeTextView dateView;
        TextView departureCitiesView;
        TextView destinationCitiesView;
        ImageView lineView;
        ListViewIntoScrollView listViewIntoScrollView;

        public ViewHolder(View view){
            dateLayout = (LinearLayout) view.findViewById(R.id.ll_item_itinerary_date_plan);
            dateView = (AutoResizeTextView) view.findViewById(R.id.tv_item_date);
            departureCitiesView = (TextView) view.findViewById(R.id.tv_item_departure_cities);
            destinationCitiesView = (TextView) view.findViewById(R.id.tv_item_destination_cities);
            lineView = (ImageView) view.findViewById(R.id.iv_item_itinerary_date_plan);
            listViewIntoScrollView = (ListViewIntoScrollView) view.findViewById(R.id.elv_itinerary_item);
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

        private CoreDayPlanModel coreDayPlanModel;
        /**
         * The zero-based position of the outer day row.
         */
        private int day;

        public MyOnItemClickListener(CoreDayPlanModel coreDayPlanModel, int day){
            this.coreDayPlanModel = coreDayPlanModel;
            this.day = day;
        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The parent is the nested list, whose adapter was set in getView, so this cast holds
            // for every tap.
            ItineraryPreConfirmItemAdapter itineraryPreConfirmItemAdapter = (ItineraryPreConfirmItemAdapter)
                    parent.getAdapter();

            // Any nested item that is not a CoreSpotModel is treated as a hotel.
            if(itineraryPreConfirmItemAdapter.getItem(position) instanceof CoreSpotModel) {
                CoreSpotModel coreSpotModel = (CoreSpotModel) itineraryPreConfirmItemAdapter
                        .getItem(position);
                // The position is relative to the nested list, and spots come first in it, so it
                // is passed on unchanged.
                chooseTicketListener.chooseTicket(coreSpotModel.getTicket(), this.day, position);
            }else {
                // hotel rows follow the spot rows in the item list
                chooseHotelListener.updateHotelRoom(coreDayPlanModel.getHotels(), coreDayPlanModel
                        .getHotels().get(position - coreDayPlanModel.getSpots().size())
                        .getUse_time(), day, coreDayPlanModel.getId());
            }
        }

    }


}
