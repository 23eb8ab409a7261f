/*
 * Fills list rows for itinerary products, reusing each inflated row through a holder kept in the
 * row's tag. getView sizes the image container from a width and height stored in preferences and
 * loads the cover image with Glide. It then writes the title, coupon saving, price, city list,
 * original struck-through price, duration and validity period. Two flags fixed in the constructor
 * decide the row layout: isCompany shows the lowest group price instead of the plain price, and
 * showOrderCount shows the sold-count badge.
 */
package com.brirotra.hzj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.BaseActivity;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class ItineraryProductAdapter extends MyBaseAdapter<CoreItineraryProductModel> {
    /**
     * When true, rows show the lowest group price; when false, the plain price and the offer line.
     */
    private boolean isCompany;
    private SecurePreferences securePreferences;
    /**
     * Fixed per adapter, so every row takes the same branch for the sold-count badge.
     */
    private boolean showOrderCount;
    private BaseActivity mActivity;

    public ItineraryProductAdapter(Context context, ArrayList<CoreItineraryProductModel> list, SecurePreferences securePreferences, boolean isCompany, boolean showOrderCount) {
        super(context, list);
        this.securePreferences = securePreferences;
        this.isCompany = isCompany;
        this.showOrderCount = showOrderCount;
        if (mActivity == null) {
            // The cast throws ClassCastException unless the context passed in is a BaseActivity.
            mActivity = (BaseActivity) context;
        }

    }

    @SuppressLint({"NewApi", "StringFormatMatches"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A recycled row without a tag is inflated again, because its holder could not be
        // recovered.
        if (convertView == null || convertView.getTag() == null) {
            view = inflater.inflate(R.layout.item_itinerary, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CoreItineraryProductModel itinerary_product = list.get(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both sizes fall back to 0 when the preference keys are absent, which gives the container
        // a zero size.
        params.width = securePreferences.getInt("auto_width", 0);
        params.height = securePreferences.getInt("auto_height", 0);
        viewHolder.tripLayout.setLayoutParams(params);
        // TextUtils.isEmpty also covers a null URL. In the empty case, Glide.clear cancels any
        // load still pending on this recycled ImageView, so an older request cannot replace the
        // placeholder afterwards.
        if (!TextUtils.isEmpty(itinerary_product.getCover_url())) {
            Glide.with(context)
                    .load(itinerary_product.getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .centerCrop()
                    .into(viewHolder.tripImageView);
        } else {
            Glide.clear(viewHolder.tripImageView);
            viewHolder.tripImageView.setImageResource(R.drawable.hzj_68);
        }

        // Set in both branches because a recycled row may still show the badge from another
        // product.
        if (itinerary_product.isRecommended()) {
            viewHolder.recommendView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendView.setVisibility(View.GONE);
        }
        viewHolder.divideView.setBackgroundColor(context.getResources().getColor(R.color.text_color_hint));
        viewHolder.divideView.setVisibility(View.VISIBLE);
        // Only ever made visible here; when showOrderCount is false the badge keeps whatever
        // visibility the layout gives it.
        if (showOrderCount) {
            viewHolder.totalCountView.setVisibility(View.VISIBLE);
            viewHolder.totalCountView.setBackgroundColor(context.getResources().getColor(R.color.btn_color_light_green));
            viewHolder.totalCountView.setText(context.getString(R.string.sale_count, String.valueOf(itinerary_product.getSold_count())));
        }


        viewHolder.titleView.setText(itinerary_product.getOrigin_title());
        // offerView text is set for every row, but it is only made visible in the non-company
        // branch below.
        viewHolder.offerView.setText(TextScaleUtils.getSpanString(context.getString(R.string.itinerary_detail_save_price, ProjectUtil.formatMoney(itinerary_product.getLowest_coupon())), 1.2f));
        if (isCompany) {
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.price_per_capita, ProjectUtil.formatMoney(itinerary_product.getLowest_group_price())), 1.5f));
        } else {
            viewHolder.offerView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.price_per_capita, ProjectUtil.formatMoney(itinerary_product.getPrice())), 1.5f));
        }
        StringBuilder sb = new StringBuilder();
        // Each city is followed by one "、" character, so removing the last character trims only
        // the final separator. For example, ["A","B"] builds "A、B、" and shows "A、B". An empty list
        // shows "". A null list throws in this loop.
        for (String place : itinerary_product.getCity_names()) {
            sb.append(place).append("、");
        }
        // drop the trailing separator
        viewHolder.cityNamesView.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
        viewHolder.originalPriceView.setText(context.getString(R.string.price_per_capita, ProjectUtil.formatMoney(itinerary_product.getOriginal_price())));
        // setFlags adds the strike-through flag to the existing paint flags.
        viewHolder.originalPriceView.getPaint().setFlags(viewHolder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The format receives the city count first and the day count second, in that order.
        viewHolder.duringView.setText(context.getString(R.string.during, String.valueOf(itinerary_product.getCity_count()), String.valueOf(itinerary_product.getDay())));
        // String.valueOf turns a null date into the text "null".
        viewHolder.timeView.setText(context.getString(R.string.period_of_validity, String.valueOf(itinerary_product.getStart_date()), String.valueOf(itinerary_product.getEnd_date())));

        return view;
    }

    /**
     * Fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor.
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
        @BindView(R.id.tv_item_trip_time)
        TextView timeView;
        @BindView(R.id.tv_item_trip_offer)
        TextView offerView;
        @BindView(R.id.tv_item_trip_activity_total)
        TextView totalCountView;
        @BindView(R.id.tv_item_trip_price)
        TextView priceView;
        @BindView(R.id.tv_item_trip_original_price)
        TextView originalPriceView;
        @BindView(R.id.iv_item_recommend) ImageView recommendView;
        @BindView(R.id.tv_city_names) TextView cityNamesView;
        @BindView(R.id.divide) View divideView;

        public ViewHolder(View view) {
            // The returned Unbinder is discarded, so the fields stay bound for as long as the row
            // view lives.
            ButterKnife.bind(this, view);
        }
    }
}
