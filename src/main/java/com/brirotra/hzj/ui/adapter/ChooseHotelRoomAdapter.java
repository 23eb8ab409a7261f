/*
 * Lists the rooms of a hotel with a count that the user raises or lowers with add and subtract
 * buttons. getView fills each row and stores the row's model and ViewHolder as keyed tags on both
 * buttons. One shared click listener reads those tags back, changes the model's count in place,
 * redraws the count text and passes the whole list to the hosting context. The context must
 * implement ChooseHotelRoomListener, since the constructor casts it.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.ui.listener.ChooseHotelRoomListener;
import com.brirotra.hzj.utils.ProjectUtil;

import java.util.ArrayList;

public class ChooseHotelRoomAdapter extends MyBaseAdapter<CoreRoomModel> {

    private static final String TAG = "ChooseHotelRoomAdapter";
    private ChooseHotelRoomListener mListener;
    private boolean isCompany;

    // 点击监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreRoomModel model = (CoreRoomModel) v.getTag(R.id.iv_item_choose_hotel_room_add);
            ViewHolder holder = (ViewHolder) v.getTag(R.id.iv_item_choose_hotel_room_sup);
            // The count is kept within 0 to 99: at 99 a further add leaves it at 99, and at 0 a
            // subtract leaves it at 0.
            int count = model.getCount();
            switch (v.getId()) {
                case R.id.iv_item_choose_hotel_room_add:
                    if (count < 99) {
                        model.setCount(count + 1);
                    }
                    break;
                case R.id.iv_item_choose_hotel_room_sup:
                    if (count > 0) {
                        model.setCount(count - 1);
                    }
                    break;
                default:
                    break;
            }
            // After the count text is redrawn, the listener is called on every click, even when
            // the count stayed at a bound, and it gets the full list rather than only the changed
            // room.
            holder.countView.setText(context.getString(R.string.hotel_room_count,
                    String.valueOf(model.getCount())));
            // 通知Activity房间数量已变化
            mListener.chooseRoom((ArrayList<CoreRoomModel>) list);
        }
    };

    public ChooseHotelRoomAdapter(Context context, ArrayList<CoreRoomModel> list, boolean isCompany) {
        super(context, list);
        this.isCompany = isCompany;
        // Throws ClassCastException if the context does not implement ChooseHotelRoomListener.
        this.mListener = (ChooseHotelRoomListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_choose_hotel_room, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // 房间信息
        CoreRoomModel model = list.get(position);

        // 房间数量
        holder.countView.setText(context.getString(R.string.hotel_room_count,
                String.valueOf(model.getCount())));

        // 房间名称
        holder.roomNameView.setText(model.getCategory());

        // 价格
        String price = isCompany ? model.getGroup_price() : model.getPrice();
        // isCompany picks group_price or price, both strings, before they are formatted into the
        // renminbi text.
        holder.priceView.setText(context.getString(R.string.renminbi, ProjectUtil.formatMoney(price)));

        // 设置可操作view的TagId、监听器
        holder.addView.setTag(R.id.iv_item_choose_hotel_room_add, model);
        // The tags are set again on every bind, so a reused row's buttons point at the model now
        // shown. The two view ids serve only as tag keys: the model goes under the add id and the
        // holder under the subtract id.
        holder.addView.setTag(R.id.iv_item_choose_hotel_room_sup, holder);
        holder.supView.setTag(R.id.iv_item_choose_hotel_room_add, model);
        holder.supView.setTag(R.id.iv_item_choose_hotel_room_sup, holder);
        holder.addView.setOnClickListener(clickListener);
        holder.supView.setOnClickListener(clickListener);

        return convertView;
    }

    static class ViewHolder {

        TextView roomNameView;
        TextView priceView;
        TextView countView;
        ImageView addView;
        ImageView supView;

        public ViewHolder(View parent) {
            roomNameView = (TextView) parent.findViewById(R.id.tv_item_choose_hotel_room_name);
            priceView = (TextView) parent.findViewById(R.id.tv_item_choose_hotel_room_price);
            countView = (TextView) parent.findViewById(R.id.tv_item_choose_hotel_room_count);
            addView = (ImageView) parent.findViewById(R.id.iv_item_choose_hotel_room_add);
            supView = (ImageView) parent.findViewById(R.id.iv_item_choose_hotel_room_sup);
        }
    }
}
