/*
 * Drives a city picker in a RecyclerView where position 0 is the whole-city option and the other
 * positions are single cities. The selection lives in mSelectedPositions, keyed by list position.
 * Binding checks position 0 whenever the set is empty, and each click updates the set and asks for
 * only the changed rows to be redrawn. The getters read the same set to return the selected
 * models, their names or a comma-separated id string, so they reflect positions in the current
 * datas list.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;

import java.util.ArrayList;

public class CityRecyclerViewAdapter extends RecyclerView.Adapter<CityRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "CityRecyclerViewAdapter";

    private Context mContext;
    private ArrayList<CoreCityModel> datas;


    // 判断是否是多选模式，默认单选
    private boolean mIsSelectable = false;

    // 保存被选中项的位置数组
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public CityRecyclerViewAdapter(Context context, ArrayList<CoreCityModel> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_city,
                parent, false);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    // 更新数据集
    public void updateDataSet(ArrayList<CoreCityModel> list) {
        // The selection starts again from empty, and no notify call is made here. The next bind of
        // position 0 makes the whole-city option checked again.
        datas = list;
        // 重新定义数组
        mSelectedPositions = new SparseBooleanArray();
    }

    // 返回被选中项
    public ArrayList<CoreCityModel> getSelectedItem() {
        ArrayList<CoreCityModel> selectedModels = new ArrayList<>();
        // Walks every position, so the result comes out in list order.
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            if (isItemChecked(i)) {
                selectedModels.add(datas.get(i));
            }
        }
        return selectedModels;
    }

    // 获取城市的省份名称
    public String getSelectedCitiesName() {
        // Joins the province name of every selected item, e.g. three selected items give "a,b,c".
        StringBuilder builder = new StringBuilder();
        // SparseBooleanArray keeps its keys in ascending order, so the names come in list order.
        int count = mSelectedPositions.size();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                builder.append(",");

            builder.append(datas.get(mSelectedPositions.keyAt(i)).getProvince_name());
        }
        return builder.toString();
    }

    // 获取选中城市的Id
    public String getSelectedCitiesId() {
        // Each id is followed by a comma and the last comma is cut off, e.g. ids 3 and 7 give
        // "3,7". An empty selection gives an empty string.
        StringBuilder builder = new StringBuilder("");
        int count = mSelectedPositions.size();
        for (int i = 0; i < count; i++) {
            builder.append(datas.get(mSelectedPositions.keyAt(i)).getId());
            builder.append(",");
        }
        return builder.length() == 0 ? "" : builder.substring(0, builder.length() - 1);
    }

    // 设置选中项
    private void setItemChecked(int position) {
        mSelectedPositions.put(position, true);
    }

    // 取消选中项
    private void setItemUnChecked(int position) {
        mSelectedPositions.delete(position);
    }

    // 判断是否选中
    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a position never put, so unknown positions read
        // as unchecked.
        return mSelectedPositions.get(position);
    }

    /**
     * 是否是多选模式
     */
    private boolean isSelectable() {
        return mIsSelectable;
    }

    /**
     * 设置多选模式
     */
    private void setSelectable(boolean selectable) {
        this.mIsSelectable = selectable;
    }

    /**
     * 返回被选中项的数组
     */
    public SparseBooleanArray getSelecteArray() {
        return mSelectedPositions;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.nameView.setText(datas.get(position).getName());
        // 没有选中项时第一项默认选中
        if (position == 0 && (mSelectedPositions.size() == 0)) {
            setItemChecked(position);
        }
        // 显示被选中的项
        if (isItemChecked(position))
            viewHolder.nameView.setSelected(true);
        else
            viewHolder.nameView.setSelected(false);
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isRefreshOne marks that row 0 changed besides the tapped row. isRefreshAll marks
                // that every row must be redrawn because all other selections were cleared.
                boolean isRefreshOne = false;
                boolean isRefreshAll = false;

                // 如果点击的不是“全城”，则需要判断“全城”按钮是否被选
                // 如果不是“全城”，按照默认逻辑处理
                if (position != 0) {
                    // 如果位置已经被选中，则取消选中，并从mSelectedPositions中删除Position
                    if (isItemChecked(position)) {
                        viewHolder.nameView.setSelected(false);
                        setItemUnChecked(position);
                        // Unchecking the last city leaves nothing selected, so whole city is
                        // checked again and the set never stays empty after a click.
                        if (mSelectedPositions.size() == 0) {
                            setItemChecked(0);
                            isRefreshOne = true;
                        }
                    } else {
                        viewHolder.nameView.setSelected(true);
                        setItemChecked(position);
                        // Picking a city ends the whole-city choice. For example, with whole city
                        // checked, tapping position 3 checks 3, unchecks 0 and redraws both rows.
                        if (isItemChecked(0)) {
                            setItemUnChecked(0);
                            isRefreshOne = true;
                        }
                    }
                } else {
                    // 如果点击的是“全城”，且全城按钮没有被选中，清空mSelectedPositions数组，选中全城
                    if (!isItemChecked(0)) {
                        // All cities are dropped and only whole city is kept. Tapping whole city
                        // when it is already checked changes nothing and only redraws row 0.
                        mSelectedPositions.clear();
                        mSelectedPositions.put(0, true);
                        isRefreshAll = true;
                    }
                }

                // Row 0 is redrawn separately here because the tapped row is a different position.
                if (isRefreshOne) {
                    notifyItemChanged(0);
                }
                if (isRefreshAll) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (datas == null) ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AutoResizeTextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_item_recycler_city);
        }
    }
}
