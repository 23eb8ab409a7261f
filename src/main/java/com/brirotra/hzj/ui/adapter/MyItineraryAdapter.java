/*
 * Fills item_itinerary rows from the inherited order list, reusing the holder stored in the row's
 * tag. Each row is sized from stored preferences and gets a cover image, title, use time, city and
 * day counts, start time, total price, and status. The status text and color come from the order's
 * comma-separated display string. Unlike the event adapter, cover requests are tied to the image
 * view itself, so the holder keeps no request.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

/**
 * @desc this is my itinerary adapter.
 */

public class MyItineraryAdapter extends MyBaseAdapter<CoreOrderModel> {

    private static final String TAG = "MyItineraryAdapter";

    /**
     * Source of the "auto_width" and "auto_height" values used to size each row.
     */
    private SecurePreferences securePreferences;
    public MyItineraryAdapter(Context context, ArrayList<CoreOrderModel> list, SecurePreferences securePreferences) {
        super(context, list);
        this.securePreferences = securePreferences;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A reused view without a tag has no holder, so a new row is inflated.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_itinerary, parent, false);
            view.setTag(new ViewHolder(view));
        }
        final ViewHolder finalViewHolder = (ViewHolder) view.getTag();

        final CoreOrderModel travelNormalOrder = list.get(position);
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // A missing preference key yields 0 for that dimension.
        parm.width = securePreferences.getInt("auto_width", 0);
        parm.height = securePreferences.getInt("auto_height", 0);
        finalViewHolder.tripLayout.setLayoutParams(parm);
        // A load starts only for a non-empty cover URL and goes straight into the row's image
        // view, so a recycled row drops its earlier request. Otherwise the placeholder is shown.
        if (!TextUtils.isEmpty(travelNormalOrder.getProduct().getDetail_info().getCover_url()))
            Glide.with(context)
                    .load(travelNormalOrder.getProduct().getDetail_info().getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(finalViewHolder.tripImageView);
        else {
            Glide.clear(finalViewHolder.tripImageView);
            finalViewHolder.tripImageView.setImageResource(R.drawable.hzj_68);
        }
        // The divider is always shown here and colored with the basic text color.
        finalViewHolder.divideView.setBackgroundColor(context.getResources()
                .getColor(R.color.text_color_basic));
        finalViewHolder.divideView.setVisibility(View.VISIBLE);
        // The title comes from origin_title, not the title field.
        finalViewHolder.titleView.setText(
                travelNormalOrder.getProduct().getDetail_info().getOrigin_title());
        finalViewHolder.timeView.setTextColor(context.getResources()
                .getColor(R.color.text_color_basic));
        finalViewHolder.timeView.setText(
                travelNormalOrder.getUse_time());
        // Both counts are turned into strings for the template; for example, 3 cities and 5 days
        // pass "3" and "5".
        finalViewHolder.duringView.setText(context.getString(R.string.during, String.valueOf(travelNormalOrder
                .getProduct().getDetail_info().getCity_count()), String.valueOf(travelNormalOrder.getProduct()
                .getDetail_info().getDay())));
        finalViewHolder.duringView.setTextColor(context.getResources()
                .getColor(R.color.text_color_basic));
        // The remark line shows the product's start time, while timeView shows the order's use
        // time without a template.
        finalViewHolder.remarkView.setText(context.getString(R.string.itinerary_departure,
                travelNormalOrder.getProduct().getDetail_info().getStart_time()));
        finalViewHolder.remarkView.setTextColor(context.getResources()
                .getColor(R.color.text_color_basic));
        // The total is formatted by ProjectUtil.formatMoney, then scaled by 1.5f through
        // TextScaleUtils.
        finalViewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string
                .total_itinerary_renminbi, ProjectUtil.formatMoney(travelNormalOrder.getPrice())), 1.5f));
        finalViewHolder.statusView.setVisibility(View.VISIBLE);
        // Needs at least one comma: part 0 is the color code and part 1 the label. For example,
        // "b2b7bd,Finished" gives gray and "Finished".
        String[] stringArray = travelNormalOrder.getOrder_status_display().split(",");
        setStatueView(finalViewHolder.statusView, stringArray[1], stringArray[0]);
        return view;
    }

    /**
     * Maps order status keywords to labels and colors, with several keywords sharing one result.
     * An unlisted keyword leaves the view unchanged, and a null keyword throws.
     */
    private void viewChangesWithStatus(TextView view, String status) {
        switch (status) {
            case "unpay":
                setStatueView(view, R.string.status_pending, R.color.btn_color_orange);
                break;
            case "paid":
            case "can_use":
                setStatueView(view, R.string.status_bought, R.color.btn_color_light_green);
                break;
            case "canceled":
                setStatueView(view, R.string.status_cancelled, R.color.btn_color_gray);
                break;
            case "refund":
            case "used":
            case "expired":
                setStatueView(view, R.string.status_finished, R.color.btn_color_gray);
                break;
            case "apply_refund":
            case "verify_success":
                setStatueView(view, R.string.status_under_review, R.color.btn_color_orange);
                break;
            case "agree_refund":
            case "disagree_refund":
            case "verify_fail":
                setStatueView(view, R.string.status_finished, R.color.btn_color_gray);
                break;
        }
    }

    /**
     * This variant sets only the text and background and leaves visibility as it was.
     */
    private void setStatueView(TextView view, int textId, int colorId) {
        view.setText(textId);
        view.setBackgroundColor(context.getResources()
                .getColor(colorId));
    }

    /**
     * Unknown color codes fall back to light green; for example, "ff9b4f" gives orange, while
     * "000000" gives light green.
     */
    private void setStatueView(TextView view, String text, String color) {
        int colorId = R.color.btn_color_light_green;
        switch (color) {
            case "b2b7bd":
                colorId = R.color.btn_color_gray;
                break;
            case "40c54d":
                colorId = R.color.btn_color_light_green;
                break;
            case "ff9b4f":
                colorId = R.color.btn_color_orange;
                break;
        }
        view.setText(text);
        view.setBackgroundColor(context.getResources()
                .getColor(colorId));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Row views filled by ButterKnife; there is no image-target field because Glide loads straight
     * into tripImageView.
     */
    static class ViewHolder {
        @BindView(R.id.divide)
        View divideView;
        @BindView(R.id.rl_item_trip)
        RelativeLayout tripLayout;
        @BindView(R.id.iv_item_trip)
        ImageView tripImageView;
        @BindView(R.id.tv_item_trip_title)
        TextView titleView;
        @BindView(R.id.tv_item_trip_during)
        TextView duringView;
        @BindView(R.id.tv_item_trip_time)
        TextView timeView;
        @BindView(R.id.tv_item_trip_remark)
        TextView remarkView;
        @BindView(R.id.tv_item_trip_status)
        TextView statusView;
        @BindView(R.id.tv_item_trip_price)
        TextView priceView;

        public ViewHolder(View view) {
            // Every annotated id must exist in the inflated row or binding fails.
            ButterKnife.bind(this, view);
        }
    }
}
