/*
 * Binds CoreTicketProductModel entries to item_tickets rows. Each row shows a cover image loaded
 * by Glide, prices, spot name and city, grade, purchase limit, an optional sales count, and the
 * distance from a point fixed at construction. Company mode shows the group price; otherwise the
 * regular price is shown and the offer view is made visible. Child views are bound through Butter
 * Knife into a ViewHolder that is stored as the row's tag and reused on recycling.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.utils.DistanceUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class TicketsProductAdapter extends MyBaseAdapter<CoreTicketProductModel> {
    private static final String TAG = "TicketsProductAdapter";
    /**
     * Fixed at construction; every row's distance is measured from this point to the product's
     * lat/lng.
     */
    private double currentLat;
    private double currentLng;
    /**
     * Chooses getGroup_price over getPrice for the main price.
     */
    private boolean isCompany;
    /**
     * When true, the sales count is filled in and shown; it stays fixed for the adapter's life.
     */
    private boolean showOrderCount;

    public TicketsProductAdapter(Context context, ArrayList<CoreTicketProductModel> list, boolean isCompany, double currentLat, double currentLng, boolean showOrderCount) {
        super(context, list);
        this.isCompany = isCompany;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
        this.showOrderCount = showOrderCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it carries a holder; otherwise a new row is inflated
        // and bound.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_tickets, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        CoreTicketProductModel ticketProductModel = list.get(position);

        // A non-empty cover URL loads with hzj_68 as both placeholder and error image.
        if (!TextUtils.isEmpty(ticketProductModel.getCover_url())) {
            Glide.with(context)
                    .load(ticketProductModel.getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .centerCrop()
                    .into(viewHolder.imageView);
        } else {
            // Cancels any load still pending from the recycled row's previous item, so it cannot
            // overwrite the default image set next.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.hzj_68);
        }

        if(ticketProductModel.isRecommended()){
            viewHolder.recommendView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.recommendView.setVisibility(View.GONE);
        }

        viewHolder.originalPriceView.setText(context.getString(R.string.renminbi, ProjectUtil.formatMoney(ticketProductModel.getOriginal_price())));
        // The offer text is set for every row at 1.2 scale. Its visibility is changed only in the
        // non-company branch below, so company rows keep the visibility the view already had.
        viewHolder.offerView.setText(TextScaleUtils.getSpanString(context.getString(R.string.itinerary_detail_save_price, ProjectUtil.formatMoney(ticketProductModel.getCoupon_value())), 1.2f));

        if (isCompany) {
            // The price is enlarged at 1.5 scale, in both branches.
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, ProjectUtil.formatMoney(ticketProductModel.getGroup_price())), 1.5f));
        } else {
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, ProjectUtil.formatMoney(ticketProductModel.getPrice())), 1.5f));
            viewHolder.offerView.setVisibility(View.VISIBLE);
        }
        // setFlags adds the strike-through flag to the existing paint flags, and this runs on
        // every bind.
        viewHolder.originalPriceView.getPaint().setFlags(viewHolder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        viewHolder.titleView.setText(ticketProductModel.getSpot_name());
        // The city is wrapped in full-width parentheses, e.g. "（城市）".
        viewHolder.subtitleView.setText("（" + ticketProductModel.getCity_name() + "）");
        if (showOrderCount) {
            // The sales figure comes from getAmount.
            viewHolder.saleCountView.setText(context.getString(R.string.sale_count, String.valueOf(ticketProductModel.getAmount())));
            viewHolder.saleCountView.setVisibility(View.VISIBLE);
        }

        // An empty or "0" grade falls back to the spot_grad string with "著名". Any other value,
        // e.g. "5", is formatted into the spot_grade string.
        if (TextUtils.isEmpty(ticketProductModel.getGrade()) || "0".equals(ticketProductModel.getGrade())) {
            viewHolder.gradeView.setText(context.getString(R.string.spot_grad, "著名"));
        } else {
            viewHolder.gradeView.setText(context.getString(R.string.spot_grade, ticketProductModel.getGrade()));
        }

        // The block below decides the final visibility. A minimum of 1 is made visible here and
        // then hidden; a minimum of 3 is shown with the limit text "3". So the limit shows only
        // when the minimum exceeds 1.
        if (ticketProductModel.getMin_buy_count() > 0) {
            viewHolder.saleLimitView.setVisibility(View.VISIBLE);
        }

        if (ticketProductModel.getMin_buy_count() > 1) {
            viewHolder.saleLimitView.setText(context.getString(R.string.limit_ticket_count, String.valueOf(ticketProductModel.getMin_buy_count())));
            viewHolder.saleLimitView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.saleLimitView.setVisibility(View.GONE);
        }


        viewHolder.lineView.setVisibility(View.VISIBLE);
        // DistanceUtils computes the distance from the fixed point to the product, and
        // ProjectUtil.formatMeter turns it into the displayed text.
        viewHolder.distanceView.setText(ProjectUtil.formatMeter(DistanceUtils.distanceOfTwoPoints(currentLat, currentLng, ticketProductModel.getLat(), ticketProductModel.getLng())));

        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated
     * TicketsProductAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_item_ticket)
        ImageView imageView;
        @BindView(R.id.tv_item_ticket_price)
        TextView priceView;
        @BindView(R.id.tv_item_ticket_original_price)
        TextView originalPriceView;
        @BindView(R.id.tv_item_ticket_offer)
        TextView offerView;
        @BindView(R.id.tv_item_ticket_title_name)
        TextView titleView;
        @BindView(R.id.tv_item_ticket_subtitle_name)
        TextView subtitleView;
        @BindView(R.id.tv_item_ticket_time)
        TextView gradeView;
        @BindView(R.id.tv_item_ticket_distance)
        TextView distanceView;
        @BindView(R.id.tv_item_ticket_sale_limit)
        TextView saleLimitView;
        @BindView(R.id.tv_item_ticket_sale_count)
        TextView saleCountView;
        @BindView(R.id.view_item_ticket_line)
        View lineView;
        @BindView(R.id.iv_item_recommend)
        ImageView recommendView;

        public ViewHolder(View view) {
            // The Unbinder returned here is not kept, so the fields stay bound as long as the
            // holder lives.
            ButterKnife.bind(this, view);
        }
    }
}
