/*
 * Renders each ticket order as a list row. It loads the product cover with Glide, fills in the
 * total and unit prices and the title, city and use time, and colours a status badge from the
 * order's "colorHex,label" status string. The isCompany flag passed at construction decides
 * whether the unit price shown is the group price or the regular price.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class MyTicketsAdapter extends MyBaseAdapter<CoreOrderModel> {

    private static final String TAG = "MyTicketsAdapter";

    /**
     * When true, the unit price line uses getGroup_price(); when false, it uses getPrice(). It is
     * fixed for the adapter's lifetime.
     */
    private boolean isCompany;

    public MyTicketsAdapter(Context context, ArrayList<CoreOrderModel> list, boolean isCompany) {
        super(context, list);
        this.isCompany = isCompany;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // The view tag holds the ButterKnife-bound holder; a row without a tag is inflated and
        // bound fresh.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_tickets, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CoreOrderModel orderModel = list.get(i);
        // With no cover URL, any pending Glide request on the ImageView is cleared first, so a
        // load started for the row's previous order cannot land after the fallback image is set.
        if (!TextUtils.isEmpty(orderModel.getProduct().getDetail_info().getCover_url())) {
            Glide.with(context)
                    .load(orderModel.getProduct().getDetail_info().getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(new BitmapImageViewTarget(viewHolder.imageView) {
                        // The request is bound to the row's ImageView, so a newer request on the
                        // same row replaces the earlier one, and the bitmap reaches the row only here.
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            viewHolder.imageView.setImageBitmap(bitmap);
                        }
                    });
        } else {
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.hzj_68);
        }
        // The sale-limit line is always hidden for orders.
        viewHolder.saleLimitView.setVisibility(View.GONE);

        viewHolder.totalView.setVisibility(View.VISIBLE);
        // The whole-order price is formatted by ProjectUtil.formatMoney, inserted into the
        // total_renminbi string, then passed to TextScaleUtils.getSpanString with factor 1.5f.
        viewHolder.totalView.setText(TextScaleUtils.getSpanString(
                context.getString(R.string.total_renminbi,
                        ProjectUtil.formatMoney(orderModel.getPrice())), 1.5f));
        // The unit price string combines the chosen per-ticket price with getProduct_amount(), the
        // ticket count for this order.
        if (isCompany) {
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(
                        context.getString(R.string.renminbi_ticket_count,
                            ProjectUtil.formatMoney(orderModel.getProduct().getDetail_info().getGroup_price()),
                            String.valueOf(orderModel.getProduct_amount())), 1.5f));
        } else {
            viewHolder.priceView.setText(TextScaleUtils.getSpanString(
                        context.getString(R.string.renminbi_ticket_count,
                            ProjectUtil.formatMoney(orderModel.getProduct().getDetail_info().getPrice()),
                            String.valueOf(orderModel.getProduct_amount())), 1.5f));
        }
        viewHolder.titleView.setText(orderModel.getProduct().getDetail_info().getTitle());
        // The city is wrapped in full-width parentheses to match the Chinese text around it.
        viewHolder.subtitleView.setText("（" +  orderModel.getProduct().getDetail_info().getCity() + "）");
        viewHolder.timeView.setText(context.getString(R.string.take_ticket, orderModel.getUse_time()));

        // status display is "colorHex,label"
        String[] strings = orderModel.getOrder_status_display().split(",");
        // Index 0 is the colour hex and index 1 is the label, so for "b2b7bd,Used" the badge reads
        // "Used" on gray. A value with no comma makes strings[1] throw
        // ArrayIndexOutOfBoundsException.
        setStatueView(viewHolder.statusView, strings[1], strings[0]);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_ticket)
        ImageView imageView;
        @BindView(R.id.tv_item_ticket_total_price)
        TextView totalView;
        @BindView(R.id.tv_item_ticket_price)
        TextView priceView;
        @BindView(R.id.tv_item_ticket_title_name)
        TextView titleView;
        @BindView(R.id.tv_item_ticket_subtitle_name)
        TextView subtitleView;
        @BindView(R.id.tv_item_ticket_sale_limit)
        TextView saleLimitView;
        @BindView(R.id.tv_item_ticket_time)
        TextView timeView;
        @BindView(R.id.tv_item_ticket_sale_count)
        TextView statusView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps raw order status codes to a label resource and colour resource. Codes not listed leave
     * the badge untouched, including its text, colour and visibility.
     */
    private void viewChangesWithStatus(TextView statusView, String status) {
        switch (status) {
            case "unpay":
                setStatueView(statusView, R.string.status_pending, R.color.btn_color_orange);
                break;
            case "apply_refund":
            case "disagree_refund":
                setStatueView(statusView, R.string.status_under_review, R.color.btn_color_orange);
                break;
            case "paid":
            case "can_use":
                setStatueView(statusView, R.string.status_bought, R.color.btn_color_light_green);
                break;
            case "agree_refund":
            case "used":
            case "verify_success":
            case "verify_fail":
            case "expired":
            case "refund":
                setStatueView(statusView, R.string.status_finished, R.color.btn_color_gray);
                break;
            case "canceled":
                setStatueView(statusView, R.string.status_cancelled, R.color.btn_color_gray);
                break;
        }
    }

    /**
     * Resource-based badge setter: the text comes from a string resource and the background from a
     * colour resource, and the badge is made visible.
     */
    private void setStatueView(TextView statusView, int resId, int colorId) {
        statusView.setText(resId);
        statusView.setBackgroundColor(context.getResources().getColor(colorId));
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * The server hex is not parsed. Only the three known hex values map to colour resources, and
     * any other value, including an uppercase form of a known one, falls back to light green.
     */
    private void setStatueView(TextView statusView, String status, String colorHex) {
        int colorId;
        switch (colorHex) {
            case "40c54d":
                colorId = R.color.btn_color_light_green;
                break;
            case "b2b7bd":
                colorId = R.color.btn_color_gray;
                break;
            case "ff9b4f":
                colorId = R.color.btn_color_orange;
                break;
            default:
                colorId = R.color.btn_color_light_green;
                break;
        }
        statusView.setText(status);
        statusView.setBackgroundColor(context.getResources().getColor(colorId));
        statusView.setVisibility(View.VISIBLE);
    }
}
