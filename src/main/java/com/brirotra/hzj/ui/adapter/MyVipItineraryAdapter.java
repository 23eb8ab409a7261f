/*
 * Binds one list row per CoreVipItineraryModel to show an order's time, price, payment method,
 * order number, status and cities. getView inflates a row and its ButterKnife-bound ViewHolder
 * only when no tagged view can be reused, then rewrites the texts from the model at that position.
 * Payment and status codes from the model are mapped to display text, and the status also picks
 * the badge colours.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.brirotra.hzj.utils.ProjectUtil;

import java.util.ArrayList;

/**
 * 个人中心订单适配器
 */
public class MyVipItineraryAdapter extends MyBaseAdapter<CoreVipItineraryModel> {

    public MyVipItineraryAdapter(Context context, ArrayList<CoreVipItineraryModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is handled like a missing one and replaced by a
        // fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_vip_itinerary, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoreVipItineraryModel model = list.get(position);

        // Only the codes alipay and weixin show a payment label; any other code hides the view and
        // empties its text, so a reused row does not keep an old label.
        if (model.getPayment_terms().equals("alipay")) {// 选择支付方式进行显示
            viewHolder.payWayView.setVisibility(View.VISIBLE);
            viewHolder.payWayView.setText("支付宝");
        } else if (model.getPayment_terms().equals("weixin")) {
            viewHolder.payWayView.setVisibility(View.VISIBLE);
            viewHolder.payWayView.setText("微信");
        } else {
            viewHolder.payWayView.setVisibility(View.GONE);
            viewHolder.payWayView.setText("");
        }

        // Made visible on every call because only the canceled case hides it, and a recycled row
        // may come from a canceled order.
        viewHolder.orderIdView.setVisibility(View.VISIBLE);
        // Each known status sets the background, white text and a label; a status not listed here
        // leaves the badge as it was before this call.
        switch (model.getStatus()) {
            case "unpay":
                viewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.btn_color_orange));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusView.setText("待支付");
                break;
            case "working":
                viewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.text_color_gary));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusView.setText("订制中");
                break;
            case "finished":
            // finished and satisfied fall through to the same green completed badge.
            case "satisfied":
                viewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.btn_color_light_green));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusView.setText("已完成");
                break;
            case "canceled":
                viewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.text_color_gary));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusView.setText("已取消");
                viewHolder.orderIdView.setVisibility(View.INVISIBLE);
                break;
            case "refund":
                viewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.btn_color_orange));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusView.setText("已退款");
                break;
            default:
                break;
        }
        // The order number is set even when the canceled case made the view invisible, so the row
        // keeps its space.
        viewHolder.orderIdView.setText("单号 " + model.getRecord_id());
        viewHolder.citiesView.setText(model.getCity());
        viewHolder.timeView.setText(model.getCreate_time());
        // The price is formatted by ProjectUtil.formatMoney and placed into the yuan string
        // resource.
        viewHolder.priceView.setText(context.getString(R.string.yuan,
                ProjectUtil.formatMoney(model.getPrice())));

        return convertView;
    }

    private void showStatus(String status) {

    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the generated binding
     * class, so they must not be read before that.
     */
    static class ViewHolder {
        @BindView(R.id.tv_vip_itinerary_time)
        TextView timeView;
        @BindView(R.id.tv_vip_itinerary_price)
        TextView priceView;
        @BindView(R.id.tv_vip_itinerary_pay_way)
        TextView payWayView;
        @BindView(R.id.tv_vip_itinerary_order_id)
        TextView orderIdView;
        @BindView(R.id.tv_vip_itinerary_status)
        TextView statusView;
        @BindView(R.id.tv_vip_itinerary_cities)
        TextView citiesView;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
