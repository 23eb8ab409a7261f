/*
 * Binds CoreEventPersonInfoModel entries into item_choose_friend rows for a list. Each row shows
 * the name with a phone in parentheses, the id number, and a hidden delete icon. Child views are
 * looked up once per inflated row and kept in a ViewHolder stored as the view's tag.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventPersonInfoModel;

import java.util.ArrayList;

public class TicketOrderFriendAdapter extends MyBaseAdapter<CoreEventPersonInfoModel> {
    public TicketOrderFriendAdapter(Context context, ArrayList<CoreEventPersonInfoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it already carries a holder; otherwise a new row is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_choose_friend, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        CoreEventPersonInfoModel subUser = list.get(position);
        // The test reads getPhone, while the shown number comes from getConsumer_phone. An empty
        // phone gives the name followed by "(无)".
        if (!TextUtils.isEmpty(subUser.getPhone())) {
            viewHolder.nameView.setText(subUser.getConsumer_name() + "(" + subUser.getConsumer_phone() + ")");
        } else {
            viewHolder.nameView.setText(subUser.getConsumer_name() + "(无)");
        }
        viewHolder.idView.setText(subUser.getConsumer_id_num());
        // The icon is hidden on every bind, so no row built by this adapter shows it.
        viewHolder.deleteView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Holds the three child views found once per inflation, so later binds skip findViewById.
     */
    class ViewHolder {
        TextView nameView;
        TextView idView;
        ImageView deleteView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_item_choose_friend_name);
            idView = (TextView) convertView.findViewById(R.id.tv_item_choose_friend_id_number);
            deleteView = (ImageView) convertView.findViewById(R.id.iv_item_choose_friend_delete);
        }
    }
}
