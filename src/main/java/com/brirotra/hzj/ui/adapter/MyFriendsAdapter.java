/*
 * Shows friends as SelectFriendView rows with name, id-card number and phone. A row's box is
 * ticked when the friend's id is a key in chooseFris, and the box is hidden when isForTicket is 0.
 * The last row hides its separator line, and all other rows show it.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.ui.widget.SelectFriendView;

import java.util.ArrayList;

/**
 * @desc this is my friends adapter.
 */

public class MyFriendsAdapter extends MyBaseAdapter<CoreFriendModel> {
    private static final String TAG = "MyFriendsAdapter";
    /**
     * Selected friends keyed by id; this adapter only reads the map, so outside changes appear
     * when rows are next drawn.
     */
    private SparseArray<CoreFriendModel> chooseFris;
    private int isForTicket;

    public MyFriendsAdapter(Context context, ArrayList<CoreFriendModel> list, SparseArray<CoreFriendModel>
            chooseFris, int isForTicket) {
        super(context, list);
        this.chooseFris = chooseFris;
        this.isForTicket = isForTicket;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CoreFriendModel data = list.get(position);

        if (view == null) {
            view = new SelectFriendView(context);
        }

        // Only the value 0 touches the checkbox; any other value leaves its visibility unchanged.
        if (isForTicket == 0) {
            ((SelectFriendView) view).setCbxCheckVisiable(View.GONE);
        }

        SelectFriendView fri = (SelectFriendView) view;

        fri.setName(data.getName());
        fri.setNumber(data.getId_card_num());
        fri.setPhone(data.getPhone());
        // Uses getCount, so the row that is last at draw time hides its line.
        if (position == getCount() - 1)
            fri.setLineVisiable(View.GONE);
        else
            fri.setLineVisiable(View.VISIBLE);

        Log.d(TAG, "data.getId() = " + data.getId());

        // indexOfKey returns a negative value when the id is absent, so only present keys tick the
        // box.
        if (chooseFris.indexOfKey(data.getId()) >= 0) {
            fri.setCbxCheck(true);
        } else {
            fri.setCbxCheck(false);
        }
        return view;
    }


}
