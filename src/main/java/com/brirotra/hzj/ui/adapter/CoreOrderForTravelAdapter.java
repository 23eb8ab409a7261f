/*
 * Shows each travel product as a SelectOrderView with its city and day counts, validity period,
 * title, prices and a checkbox. The product type decides the layout. A journey shows its original
 * title and one per-capita price. Any other type shows its title and both a price without car and
 * a price with car, separated by a divider. The checkbox is ticked when the product's detail id is
 * a key in the selectedItems array owned by the caller.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreProductModel;
import com.brirotra.hzj.ui.widget.SelectOrderView;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class CoreOrderForTravelAdapter extends MyBaseAdapter<CoreProductModel> {

    private static final String TAG = "CoreOrderForTravelAdapter";

    // 存放已选择的旅行团的选项
    private SparseArray<CoreProductModel> selectedItems;

    public CoreOrderForTravelAdapter(Context context, ArrayList<CoreProductModel> list,
                                     SparseArray<CoreProductModel> selectedItems) {
        super(context, list);
        this.selectedItems = selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code, so every reused view can be cast to SelectOrderView.
        if (convertView == null) {
            convertView = new SelectOrderView(context);
        }

        CoreProductModel model = list.get(position);
        SelectOrderView orderView = (SelectOrderView) convertView;
        orderView.setDuringView(context.getString(R.string.during,
                String.valueOf(model.getDetail_info().getCity_count()),
                String.valueOf(model.getDetail_info().getDay())));

        // Each time keeps only the part before its first "T", so an ISO-style date-time shows as
        // its date alone; a string without "T" is shown whole.
        orderView.setTimeView(context.getString(R.string.period_of_validity,
                model.getDetail_info().getStart_time().split("T")[0],
                model.getDetail_info().getEnd_time().split("T")[0]));

        if (model.getDetail_info().getProduct_type().equals("journey")) {
            orderView.setTitleView(model.getDetail_info().getOrigin_title());
        } else {
            orderView.setTitleView(model.getDetail_info().getTitle());
        }

        // The no-car text is cleared for journeys because a reused row may still hold one from a
        // non-journey product.
        if (model.getDetail_info().getProduct_type().equals("journey")) {
            orderView.setNoCarPriceView("");
            orderView.setDirividerVisibility(View.GONE);
            orderView.setPriceView(context.getString(R.string.price_per_capita,
                    TextScaleUtils.getSpanString(ProjectUtil.formatMoney(model.getDetail_info().getPrice()), 1.5f)));
        } else {
            orderView.setNoCarPriceView(context.getString(R.string.price_per_capita_no_car,
                    TextScaleUtils.getSpanString(ProjectUtil.formatMoney(model.getDetail_info().getPrice()), 1.5f)));
            orderView.setDirividerVisibility(View.VISIBLE);
            orderView.setPriceView(context.getString(R.string.price_per_capita_with_car,
                    TextScaleUtils.getSpanString(ProjectUtil.formatMoney(model.getDetail_info().getPrice_with_car()), 1.5f)));
        }

        // The lookup uses the detail id rather than the row position, so the tick stays with the
        // product.
        if (selectedItems.indexOfKey(model.getDetail_info().getId()) >= 0) {
            orderView.setCheckBox(true);
        } else {
            orderView.setCheckBox(false);
        }

        return convertView;
    }

}
