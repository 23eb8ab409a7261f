/*
 * Supplies list rows drawn from one of two sources, orders or sign-up records. A non-null datas
 * shows orders, and models is used only when datas is null. getView reuses or inflates an
 * item_itinerary row with its ViewHolder, sizes the trip layout from stored preferences and starts
 * a Glide cover load whose target is kept on the holder. It then fills the title, time, price and
 * status. Orders take their status text and color from a comma-separated display string, while
 * sign-ups map a check-status keyword to string and color resources.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreMySignUpModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * @desc this is my event adapter.
 */

public class MyEventAdapter extends BaseAdapter {

    private static final String TAG = "MyEventAdapter";
    private Context mContext;
    /**
     * Order rows; when this is non-null it takes precedence over models in getCount, getItem and
     * getView, so at least one of the two lists must be non-null.
     */
    private ArrayList<CoreOrderModel> datas;
    private ArrayList<CoreMySignUpModel> models;
    private SecurePreferences securePreferences;

    public MyEventAdapter(Context mContext, ArrayList<CoreOrderModel> datas, ArrayList<CoreMySignUpModel> models,
                          SecurePreferences securePreferences) {
        this.mContext = mContext;
        this.datas = datas;
        this.models = models;
        this.securePreferences = securePreferences;
    }

    @Override
    public int getCount() {
        // The count comes from whichever list getView will read, so positions stay in range for
        // that list.
        return datas != null ? datas.size() : models.size();
    }

    @Override
    public Object getItem(int i) {
        // Same source choice as getCount; both element types are viewed as CoreBase so one
        // expression covers either list.
        ArrayList<? extends CoreBase> t = datas != null ? datas : models;
        return t.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row with no tag carries no holder, so it is inflated afresh rather than cast.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_itinerary, parent, false);
            view.setTag(new ViewHolder(view));
        }
        final ViewHolder finalViewHolder = (ViewHolder) view.getTag();
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Width and height are read from the "auto_width" and "auto_height" preference keys, and a
        // missing key yields 0 for that dimension.
        parm.width = securePreferences.getInt("auto_width", 0);
        parm.height = securePreferences.getInt("auto_height", 0);
        finalViewHolder.tripLayout.setLayoutParams(parm);
        // A recycled row may still have a pending request from its previous position, and that
        // request would write its bitmap into this row's image view. Clearing the request first
        // prevents that.
        if (finalViewHolder.imageTarget != null)
            Glide.clear(finalViewHolder.imageTarget);
        // The target is reset so that a row with an empty cover URL keeps no reference to an
        // earlier request.
        finalViewHolder.imageTarget = null;
        if (datas != null) {
            // A non-empty URL starts a bitmap load whose target is stored on the holder for the
            // next reuse, and an empty URL shows the fallback drawable directly.
            if (!TextUtils.isEmpty(datas.get(position).getProduct().getDetail_info().getCover_url()))
                finalViewHolder.imageTarget = Glide.with(mContext)
                        .load(datas.get(position).getProduct().getDetail_info().getCover_url())
                        .asBitmap()
                        .error(R.drawable.hzj_68)
                        .placeholder(R.drawable.hzj_68)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The loaded bitmap is written through the holder captured in the
                                // final local, which is the same holder the request was stored on.
                                finalViewHolder.tripImageView.setImageBitmap(bitmap);
                            }
                        });
            else
                finalViewHolder.tripImageView.setImageResource(R.drawable.hzj_68);
            finalViewHolder.titleView.setText(
                    datas.get(position).getProduct().getDetail_info().getTitle());
            // Here the time text color is set explicitly, while the sign-up branch leaves it
            // unchanged.
            finalViewHolder.timeView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_basic));
            finalViewHolder.timeView.setText(mContext.getString(R.string.itinerary_departure, datas.get(position)
                    .getUse_time()));
            // The price is formatted by ProjectUtil.formatMoney, inserted into the per-person
            // template, and passed to TextScaleUtils with factor 1.5f.
            finalViewHolder.priceView.setText(TextScaleUtils.getSpanString(
                    mContext.getString(R.string.total_itinerary_renminbi_per_person, ProjectUtil
                            .formatMoney(datas.get(position).getPrice())), 1.5f));
            // The display string must hold at least one comma: part 0 is a color code and part 1
            // is the label. For example, "40c54d,Paid" gives a light-green background and the text
            // "Paid".
            String[] stringArray = datas.get(position).getOrder_status_display().split(",");
            setStatueView(finalViewHolder.statusView, stringArray[1], stringArray[0]);
        } else {

            // Only sign-up rows turn on both dividers; the price divider is also colored gray.
            finalViewHolder.divideView.setVisibility(View.VISIBLE);
            finalViewHolder.priceDivideView.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.text_color_gary));
            finalViewHolder.priceDivideView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(models.get(position).getTravel_activity().getCover_url()))
                finalViewHolder.imageTarget = Glide.with(mContext)
                        .load(models.get(position).getTravel_activity().getCover_url())
                        .asBitmap()
                        .error(R.drawable.hzj_68)
                        .placeholder(R.drawable.hzj_68)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                finalViewHolder.tripImageView.setImageBitmap(bitmap);
                            }
                        });
            else
                finalViewHolder.tripImageView.setImageResource(R.drawable.hzj_68);
            finalViewHolder.titleView.setText(
                    models.get(position).getTravel_activity().getTitle());
            finalViewHolder.timeView.setText(mContext.getString(R.string.event_departure, models.get(position)
                    .getTravel_activity().getStart_date()));
            // The deadline's 'T' between date and time is replaced by a space before DateUtils
            // parses it. On ParseException, duringView is cleared.
            try {
                finalViewHolder.duringView.setText(DateUtils.getTimeDifference(mContext, models.get(position)
                        .getTravel_activity().getRegistration_deadline().replace("T", " ")));
            } catch (ParseException e) {
                finalViewHolder.duringView.setText("");
                e.printStackTrace();
            }
            // Sign-up rows show two prices: the per-capita price in originalPriceView, and the
            // price with car in red in priceView. Both use scale 1.3f.
            finalViewHolder.originalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R
                    .string.price_per_capita, models.get(position).getTravel_activity().getPrice()), 1.3f));
            finalViewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.btn_color_red));
            finalViewHolder.priceView.setText(TextScaleUtils.getSpanString(mContext.getString(R
                    .string.price_per_capita_with_car, models.get(position).getTravel_activity().getPrice_with_car()),
                    1.3f));
            // The row's check_status keyword chooses the status label and color.
            viewWithStatus(finalViewHolder.statusView, models.get(position).getCheck_status());
        }
        return view;
    }

    /**
     * The view is changed only for the five listed keywords; any other value leaves it as a
     * recycled row last set it. A null status throws, since a switch on a null String does.
     */
    private void viewWithStatus(TextView view, String status) {
        switch (status) {
            case "checking":
                setStatueView(view, R.string.status_under_review, R.color.btn_color_orange);
                break;
            case "success":
                setStatueView(view, R.string.status_success, R.color.btn_color_light_green);
                break;
            case "fail":
                setStatueView(view, R.string.status_fail, R.color.btn_color_gray);
                break;
            case "canceled":
                setStatueView(view, R.string.status_cancelled, R.color.btn_color_gray);
                break;
            case "enroll_end":
                setStatueView(view, R.string.status_enroll_end, R.color.btn_color_gray);
                break;
        }
    }

    /**
     * Variant for resource ids: it sets the text and background color and makes the view visible.
     */
    private void setStatueView(TextView view, int textId, int colorId) {
        view.setText(textId);
        view.setBackgroundColor(mContext.getResources()
                .getColor(colorId));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The color code picks one of three colors, and any unlisted code keeps the light-green
     * default. For example, "b2b7bd" gives gray, while "123abc" stays light green.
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
        view.setBackgroundColor(mContext.getResources()
                .getColor(colorId));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one row's views, which ButterKnife fills from the annotated ids, together with that
     * row's current image request.
     */
    static class ViewHolder {
        @BindView(R.id.rl_item_trip)
        RelativeLayout tripLayout;
        @BindView(R.id.iv_item_trip)
        ImageView tripImageView;
        @BindView(R.id.tv_item_trip_title)
        TextView titleView;
        @BindView(R.id.tv_item_trip_during)
        TextView duringView;
        @BindView(R.id.tv_item_trip_status)
        TextView statusView;
        @BindView(R.id.tv_item_trip_price)
        TextView priceView;
        @BindView(R.id.tv_item_trip_time)
        TextView timeView;
        @BindView(R.id.tv_item_trip_original_price)
        TextView originalPriceView;
        @BindView(R.id.divide)
        View divideView;
        @BindView(R.id.price_divide)
        View priceDivideView;
        /**
         * The pending cover request for this row; getView clears it before the row is reused.
         */
        SimpleTarget<Bitmap> imageTarget;

        public ViewHolder(View view) {
            // Binding requires every annotated id to exist in the inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
