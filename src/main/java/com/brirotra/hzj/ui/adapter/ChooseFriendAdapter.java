package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.ui.listener.BuySystemTicketCountChangeListener;
import com.brirotra.hzj.ui.widget.SelectFriendView;

import java.util.ArrayList;

/**
 * The friends a ticket is bought for, in the same rows as MyFriendsAdapter, all checked. Tapping a
 * row takes that friend off the list (the caller's list) and tells the listener the new count.
 */
public class ChooseFriendAdapter extends MyBaseAdapter<CoreFriendModel> {
    private BuySystemTicketCountChangeListener mListener;

    public ChooseFriendAdapter(Context context, ArrayList<CoreFriendModel> list,
                               BuySystemTicketCountChangeListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new SelectFriendView(context);
        }
        CoreFriendModel data = list.get(position);
        SelectFriendView fri = (SelectFriendView) view;
        fri.setName(data.getName());
        fri.setNumber(data.getId_card_num());
        fri.setPhone(data.getPhone());
        fri.setLineVisiable(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        fri.setCbxCheck(true);
        fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteByPosition(position);
                mListener.countChangeListener(list.size());
            }
        });
        return view;
    }
}
