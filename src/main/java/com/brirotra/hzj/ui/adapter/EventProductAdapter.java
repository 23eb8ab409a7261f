/*
 * Builds the rows of an itinerary list from CoreEventProductModel items. getView inflates
 * item_itinerary, whose ViewHolder ButterKnife fills. It then sizes the cover area from stored
 * preferences and loads the cover through Glide. Finally it writes sales, capacity, prices, city
 * names, the departure date and the time left until registration closes. Rows are recycled, so
 * every branch resets the visibility, text and colour it touches.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class EventProductAdapter extends MyBaseAdapter<CoreEventProductModel> {

    private static final String TAG = "EventProductAdapter";

    /**
     * Source of the cover width and height, read under auto_width and auto_height on every getView
     * call.
     */
    private SecurePreferences securePreferences;

    public EventProductAdapter(Context context, ArrayList<CoreEventProductModel> list, SecurePreferences securePreferences) {
        super(context, list);
        this.securePreferences = securePreferences;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_itinerary, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CoreEventProductModel product = list.get(position);

        // size of the cover area comes from the stored preferences
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Missing keys fall back to 0, which gives the cover layout zero width and height. The
        // MATCH_PARENT and WRAP_CONTENT values passed above are always overwritten by these two
        // lines.
        linearParams.width = securePreferences.getInt("auto_width", 0);
        linearParams.height = securePreferences.getInt("auto_height", 0);
        holder.tripLayout.setLayoutParams(linearParams);


        // An empty or null URL goes to the else branch instead of to Glide.
        if (!TextUtils.isEmpty(product.getCover_url())) {
            Glide.with(context)
                    .load(product.getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(new BitmapImageViewTarget(holder.tripImageView) {
                        // The override sets the bitmap itself without calling super, so no
                        // transition animation is applied.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.tripImageView.setImageBitmap(resource);
                        }
                    });

        } else {
            // Clearing cancels any load still pending for this recycled image view, so an earlier
            // row's cover cannot replace the placeholder set next.
            Glide.clear(holder.tripImageView);
            holder.tripImageView.setImageResource(R.drawable.hzj_68);
        }

        if (product.isRecommended()) {
            holder.recommendView.setVisibility(View.VISIBLE);
        } else {
            holder.recommendView.setVisibility(View.GONE);
        }


        // The divider and the sale badge are reset each time because a recycled row may come from
        // any earlier item.
        holder.divideView.setBackgroundColor(context.getResources().getColor(R.color.text_color_hint));
        holder.divideView.setVisibility(View.VISIBLE);
        holder.saleCountView.setVisibility(View.VISIBLE);
        holder.saleCountView.setBackgroundColor(context.getResources().getColor(R.color.btn_color_light_green));
        holder.saleCountView.setText(context.getString(R.string.sale_count, String.valueOf(product.getSold_count())));

        //activity total
        holder.totalCountView.setVisibility(View.VISIBLE);
        holder.totalCountView.setText(context.getString(R.string.total_count_tag, String.valueOf(product.getLimit_persons())));
        holder.titleView.setText(product.getTitle());

        // originalPriceView shows the base price and priceView the price with car. Both strings go
        // through ProjectUtil.formatMoney and TextScaleUtils.getSpanString with a factor of 1.5f.
        holder.originalPriceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.price_per_capita_no_car, ProjectUtil.formatMoney(product.getPrice())), 1.5f));

        //city names
        StringBuilder cityNames = new StringBuilder();
        // Names are joined with the separator appended after each one, and the last separator is
        // cut off. For example, ["A", "B"] gives "A、B" and an empty list gives an empty string.
        // getCity_names must not return null, or this loop throws NullPointerException.
        for (String name : product.getCity_names()) {
            cityNames.append(name).append("、");
        }
        holder.cityNamesView.setText(cityNames.length() > 0 ? cityNames.substring(0, cityNames.length() - 1) : "");

        //price
        holder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.price_per_capita_with_car, ProjectUtil.formatMoney(product.getPrice_with_car())), 1.5f));

        try {

            // The deadline gets ":00" appended before it is passed to DateUtils.getTimeDifference.
            // When the returned text equals the expired string, the title and both prices take the
            // hint colour; otherwise they take the basic and red colours.
            String duringStr = DateUtils.getTimeDifference(context, product.getRegistration_deadline() + ":00");
            if (context.getString(R.string.expired).equals(duringStr)) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                holder.originalPriceView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
                holder.originalPriceView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
            }
            // The difference text is shown in both cases, including the expired text itself.
            holder.duringView.setText(duringStr);

        } catch (ParseException e) {
            // On a parse failure duringView is cleared and the normal colours are used.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            holder.originalPriceView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
            holder.duringView.setText("");
            e.printStackTrace();
        }

        holder.timeView.setText(context.getString(R.string.itinerary_departure, String.valueOf(product.getStart_date())));

        return convertView;

    }


    /**
     * ButterKnife.bind finds EventProductAdapter$ViewHolder_ViewBinding for this class, and that
     * class writes these fields by name. The fields therefore stay package-private, and their
     * names must match the names used there.
     */
    static class ViewHolder {

        @BindView(R.id.tv_item_trip_title)
        TextView titleView;
        @BindView(R.id.tv_item_trip_during)
        TextView duringView;
        @BindView(R.id.tv_item_trip_time)
        TextView timeView;
        @BindView(R.id.divide)
        View divideView;
        @BindView(R.id.tv_item_trip_sale_count)
        TextView saleCountView;
        @BindView(R.id.tv_item_trip_activity_total)
        TextView totalCountView;
        @BindView(R.id.tv_item_trip_price)
        TextView priceView;
        @BindView(R.id.tv_item_trip_original_price)
        TextView originalPriceView;
        @BindView(R.id.iv_item_recommend)
        ImageView recommendView;
        @BindView(R.id.tv_city_names)
        TextView cityNamesView;
        @BindView(R.id.view_out_time)
        View outTimeView;

        @BindView(R.id.iv_item_trip)
        ImageView tripImageView;
        @BindView(R.id.rl_item_trip)
        RelativeLayout tripLayout;
        @BindView(R.id.rl_price)
        RelativeLayout priceLayout;
        @BindView(R.id.ll_item_trip_during)
        LinearLayout duringLayout;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
