/*
 * Shows team items as SelectTeamItemView rows with a name, a product title, a type tag and a
 * checkbox. The tag string is chosen from the product's type code. The checkbox shows whether the
 * item's id is a key in a SparseArray owned by the caller.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.widget.SelectTeamItemView;

import java.util.ArrayList;

/**
 * 高级搜索适配器
 */
public class SearchTeamAdapter extends MyBaseAdapter<CoreTeamModel> {
    private static final String TAG = "SearchTeamAdapter";
    private SparseArray<CoreTeamModel> selectedModels;

    public SearchTeamAdapter(Context context, ArrayList<CoreTeamModel> list,
                             SparseArray<CoreTeamModel> selectedModels) {
        super(context, list);
        this.selectedModels = selectedModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a null convertView creates a new row; a reused one is overwritten by the setters
        // below.
        if (convertView == null) {
            convertView = new SelectTeamItemView(context);
        }
        CoreTeamModel model = list.get(position);
        SelectTeamItemView itemView = (SelectTeamItemView) convertView;
        itemView.setName(model.getName());// 名称
        itemView.setRemark(model.getProduct().getDetail_info().getOrigin_title());// 详情
        // item类型及状态
        switch (model.getProduct().getDetail_info().getProduct_type()) {
            case "hotel_room":
                itemView.setTagView(R.string.tag_hotel);
                break;
            case "spot_ticket":
                itemView.setTagView(R.string.tag_ticket);
                break;
            case "activity":
                itemView.setTagView(R.string.tag_event);
                break;
            case "journey":
                itemView.setTagView(R.string.tag_itinerary);
                break;
            // An unknown type sets no tag, so a reused row keeps the tag it last showed.
            default:
                break;
        }
        // Selection follows the item id, so it survives changes in row position.
        if (selectedModels.indexOfKey(model.getId()) >= 0) {// item选中状态
            itemView.setCbxCheck(true);
        } else {
            itemView.setCbxCheck(false);
        }
        return convertView;
    }
}
