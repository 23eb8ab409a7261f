/*
 * Lists plain strings for a popup as SelectPopupWindowView rows, each showing the name and a
 * checkbox. The checked state is read from a SparseArray of positions owned by the caller.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirotra.hzj.ui.widget.SelectPopupWindowView;

import java.util.ArrayList;

/**
 * 选择显示类型popupWindow适配器
 */
public class PopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> groups;
    private SparseArray<Integer> mSelectedItem;// 已选中的单选框位置

    public PopupWindowAdapter(Context mContext, ArrayList<String> groups, SparseArray<Integer> mSelectedItem) {
        this.mContext = mContext;
        this.groups = groups;
        this.mSelectedItem = mSelectedItem;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they do not stay stable if the caller reorders groups.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SelectPopupWindowView(mContext);
        }
        SelectPopupWindowView itemView = (SelectPopupWindowView) convertView;
        itemView.setName(groups.get(position));
        // Unlike the id-keyed adapters, selection here is keyed by row position; only the presence
        // of the key matters, not the Integer stored.
        if (mSelectedItem.indexOfKey(position) >= 0) {
            itemView.setCbxCheck(true);
        } else {
            itemView.setCbxCheck(false);
        }
        return convertView;
    }
}
