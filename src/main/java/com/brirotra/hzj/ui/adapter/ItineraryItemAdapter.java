/*
 * Fills the rows of one day's plan with a price, a name and a remark. Each spot row shows its
 * ticket price and recommended play time, and a final row shows the hotel with its lowest room
 * price and the number of hotels. The isCompany flag given at construction switches every price
 * between group and individual rates. getView reuses a tagged convertView, so each branch sets the
 * visibility and gravity it needs rather than relying on inflated defaults.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.utils.ProjectUtil;

class ItineraryItemAdapter extends BaseAdapter {

    private static final String TAG = "ItineraryItemAdapter";

    private Context mContext;
    private CoreDayPlanModel data;
    /**
     * True selects group prices (ticket group_price, hotel lowest room group price) instead of the
     * individual ones.
     */
    private boolean isCompany;

    ItineraryItemAdapter(Context context, CoreDayPlanModel data, boolean isCompany) {
        mContext = context;
        this.data = data;
        this.isCompany = isCompany;
    }

    // One row per spot, plus a single row for the hotel if there is any
    @Override
    public int getCount() {
        return data.getHotels().size() > 0 ? data.getSpots().size() + 1 : data.getSpots().size();
    }

    @Override
    public CoreDayPlanModel getItem(int position) {
        // The whole plan is returned for any position; getView reads spots and hotels by index
        // instead.
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view without a ViewHolder tag is inflated anew, so the cast on the next line only sees
        // holders made here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_itinerary_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        if (position < data.getSpots().size()) {
            // A spot without a ticket shows an empty price and no purchase limit.
            if (data.getSpots().get(position).getTicket() != null) {
                if (isCompany) {
                    viewHolder.priceView.setText(
                            mContext.getString(R.string.renminbi, ProjectUtil.formatMoney(data.getSpots().get(position).getTicket().getGroup_price())));
                } else {
                    viewHolder.priceView.setText(
                            mContext.getString(R.string.renminbi, ProjectUtil.formatMoney(data.getSpots().get(position).getTicket().getPrice())));
                }

                // The limit text is set for every ticket but only shown when the minimum purchase
                // is above one.
                viewHolder.limitView.setText(
                        mContext.getString(R.string.limit_ticket_count, String.valueOf(data.getSpots().get(position).getTicket().getMin_buy_count())));

                // With a minimum purchase above one, the price aligns to the bottom of its view
                // and the limit shows, aligned top-right; otherwise the limit is hidden and the
                // price is centred vertically.
                if (data.getSpots().get(position).getTicket().getMin_buy_count() > 1) {
                    viewHolder.priceView.setGravity(Gravity.BOTTOM);
                    viewHolder.limitView.setVisibility(View.VISIBLE);
                    viewHolder.limitView.setGravity(Gravity.TOP | Gravity.RIGHT);
                } else {
                    viewHolder.priceView.setGravity(Gravity.CENTER_VERTICAL);
                    viewHolder.limitView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.limitView.setVisibility(View.GONE);
                viewHolder.priceView.setText("");
            }

            viewHolder.nameView.setText(data.getSpots().get(position).getSpot_name());

            // When is_updated() is false the remark is INVISIBLE, not GONE, so the row keeps the
            // remark's space.
            if (data.getSpots().get(position).is_updated()) {
                viewHolder.remarkView.setVisibility(View.VISIBLE);
                viewHolder.remarkView.setText(
                        mContext.getString(R.string.recommended_play_time, data.getSpots().get(position).getRecommended_time()));
            } else {
                viewHolder.remarkView.setVisibility(View.INVISIBLE);
            }

        } else {
            // The hotel row never shows a purchase limit, and its gravity is reset because a
            // reused spot row may have left it at BOTTOM.
            viewHolder.limitView.setVisibility(View.GONE);
            viewHolder.priceView.setGravity(Gravity.CENTER_VERTICAL);

            if (isCompany) {
                viewHolder.priceView.setText(mContext.getString(R.string.less_renminbi,
                        ProjectUtil.formatMoney(data.getHotels().get(position - data.getSpots().size()).getLowest_room_group_price())));
            } else {
                viewHolder.priceView.setText(mContext.getString(R.string.less_renminbi,
                        ProjectUtil.formatMoney(data.getHotels().get(position - data.getSpots().size()).getLowest_room_price())));
            }

            // The hotel index is position minus the spot count; with 3 spots the hotel row is
            // position 3 and shows hotel 0.
            viewHolder.nameView.setText(data.getHotels().get(position - data.getSpots().size()).getName());
            // The remark counts all hotels of the day, e.g. 2 hotels give 2, although only the
            // first one is named.
            viewHolder.remarkView.setText(mContext.getString(R.string.alternative_hotels, String.valueOf(data.getHotels().size())));
            viewHolder.remarkView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView priceView;
        TextView limitView;
        TextView nameView;
        TextView remarkView;

        public ViewHolder(View view) {
            priceView = (TextView) view.findViewById(R.id.tv_item_price);
            limitView = (TextView) view.findViewById(R.id.tv_item_limit);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            remarkView = (TextView) view.findViewById(R.id.tv_item_remark);
        }
    }

}
