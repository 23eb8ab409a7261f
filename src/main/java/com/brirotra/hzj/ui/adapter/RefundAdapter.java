/*
 * Lists order products that can be refunded as SelectRefundOrderView rows. Hotel rooms and spot
 * tickets each get a name, an icon and a count of units still unused. The checkbox shows whether
 * the product's id is a key in a SparseArray shared with the caller.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrderProductModel;
import com.brirotra.hzj.ui.widget.SelectRefundOrderView;

import java.util.ArrayList;

/**
 * 退款选择适配器
 */
public class RefundAdapter extends MyBaseAdapter<CoreOrderProductModel> {

    /**
     * 已选项集合
     */
    private SparseArray<CoreOrderProductModel> selectedItems;

    public RefundAdapter(Context context, ArrayList<CoreOrderProductModel> list,
                         SparseArray<CoreOrderProductModel> selectedItems) {
        super(context, list);
        this.selectedItems = selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = new SelectRefundOrderView(context);
        }
        CoreOrderProductModel model = list.get(position);
        // The product type decides which detail fields fill the row.
        switch (model.getProduct().getDetail_info().getProduct_type()) {
            case "hotel_room":
                SelectRefundOrderView hotelView = (SelectRefundOrderView) convertView;
                hotelView.setName(model.getProduct().getDetail_info().getName());
                hotelView.setCount(context.getString(R.string.hotel,
                        model.getProduct().getDetail_info().getCategory(), String.valueOf(model.getAmount() - model.getUsed_amount())));
                hotelView.setImageView(R.drawable.hzj_13);
                break;
            case "spot_ticket":
                SelectRefundOrderView ticketView = (SelectRefundOrderView) convertView;
                ticketView.setName(model.getProduct().getDetail_info().getTitle());
                ticketView.setCount(context.getString(R.string.ticket,
                        String.valueOf(model.getAmount() - model.getUsed_amount())));
                ticketView.setImageView(R.drawable.hzj_26);
                break;

            default:
                // Any other type gets a brand-new empty view in place of the recycled one, so no
                // earlier row's name or icon shows through.
                convertView = new SelectRefundOrderView(context);
                break;
        }
        // Runs for every type, including the blank view from the default case.
        if (selectedItems.indexOfKey(model.getId()) >= 0) {// item选中状态
            ((SelectRefundOrderView) convertView).setCbxCheck(true);
        } else {
            ((SelectRefundOrderView) convertView).setCbxCheck(false);
        }
        return convertView;
    }
}
