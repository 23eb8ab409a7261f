/*
 * Shows consumption records, each with its category, name, use time, unit price with quantity, and
 * total price. The category string selects the icon and the wording of the time line. The unit
 * price is derived from the total bought price and the amount. Row views are found through Butter
 * Knife when a ViewHolder is built and are reused through the view's tag.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

/**
 * 描述：消费明细适配器
 */
public class ConsumptionAdapter extends MyBaseAdapter<CoreConsumptionModel> {

    public ConsumptionAdapter(Context context, ArrayList<CoreConsumptionModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_consumption, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // 消费记录
        CoreConsumptionModel model = list.get(position);

        // 设置消费、订单时间
        holder.typeImageView.setVisibility(View.VISIBLE);
        // The icon was made visible just above because a reused row may still be hiding it from an
        // activity record. Tickets and the remaining categories then set their own icon.
        if ("门票".equals(model.getCategory())) {
            holder.typeImageView.setImageResource(R.drawable.hzj_26);
            holder.timeView.setText(context.getString(R.string.take_ticket, model.getUse_time()));
        } else if ("活动".equals(model.getCategory())) {
            holder.timeView.setText(context.getString(R.string.itinerary_departure, model.getUse_time()));
            // INVISIBLE keeps the icon's space, so the text stays aligned with the other rows.
            holder.typeImageView.setVisibility(View.INVISIBLE);
        } else {
            // Any category other than the two literals is treated as a hotel stay.
            holder.timeView.setText(context.getString(R.string.hotel_check_in, model.getUse_time()));
            holder.typeImageView.setImageResource(R.drawable.hzj_13);
        }

        holder.typeNameView.setText(model.getCategory());

        holder.nameView.setText(model.getName());
        // 设置价格
        holder.singlePriceView.setText(context.getString(R.string.renminbi_ticket_count,
                ProjectUtil.formatMoney(String.valueOf(Double.valueOf(model.getBuy_price()) / model.getAmount())),
                String.valueOf(model.getAmount())));
        // The unit price above is buy_price divided by amount in double arithmetic; for example,
        // 300 and 3 give 100.0, which is formatted and shown with the amount. The total shown here
        // is the formatted buy_price itself, passed to the span helper with a scale of 1.5.
        holder.totalPriceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.total_renminbi,
                ProjectUtil.formatMoney(model.getBuy_price())), 1.5f));

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.civ_item_image_tag)
        ImageView typeImageView;
        @BindView(R.id.tv_item_scenic_name)
        TextView typeNameView;
        @BindView(R.id.tv_item_scenic_single_price)
        TextView singlePriceView;
        @BindView(R.id.tv_item_name)
        TextView nameView;
        @BindView(R.id.tv_item_time)
        TextView timeView;
        @BindView(R.id.tv_item_price)
        TextView totalPriceView;

        public ViewHolder(View parent) {
            // ButterKnife.bind fills the @BindView fields through
            // ConsumptionAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, parent);
        }
    }

}
