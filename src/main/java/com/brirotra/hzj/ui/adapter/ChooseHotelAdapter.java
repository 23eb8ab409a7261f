/*
 * Binds each hotel in the list to an item_hotel row showing its name and its lowest price. The
 * isCompany flag, fixed at construction, picks for every row whether the group price or the
 * regular room price is shown. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

/**
 * 描述：选择酒店适配器
 */
public class ChooseHotelAdapter extends MyBaseAdapter<CoreHotelModel> {

    /**
     * True shows each hotel's lowest group price and false its lowest room price; it is set only
     * in the constructor.
     */
    private boolean isCompany;

    public ChooseHotelAdapter(Context context, ArrayList<CoreHotelModel> list, boolean isCompany) {
        super(context, list);
        this.isCompany = isCompany;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A reused view without a tag is inflated anew, so the cast below always finds a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_hotel, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // 设置酒店信息
        CoreHotelModel model = list.get(position);
        holder.nameView.setText(model.getName());
        float price = isCompany ? model.getLowest_room_group_price() : model.getLowest_room_price();
        // The formatted price is filled into the less_renminbi string, and the whole text is
        // passed to the span helper with a scale of 1.5.
        CharSequence priceStr = TextScaleUtils.getSpanString(context.getString(R.string.less_renminbi,
                ProjectUtil.formatMoney(price)), 1.5f);
        holder.priceView.setText(priceStr);

        return convertView;
    }

    static class ViewHolder {

        TextView nameView;
        TextView priceView;

        public ViewHolder(View parent) {
            nameView = (TextView) parent.findViewById(R.id.tv_item_hotel_name);
            priceView = (TextView) parent.findViewById(R.id.tv_item_hotel_price);
        }
    }

}
