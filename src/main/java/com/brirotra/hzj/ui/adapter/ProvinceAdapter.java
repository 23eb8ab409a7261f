/*
 * Shows each CoreProvinceModel as one row holding only its name. It inflates item_province and
 * keeps a ViewHolder in the view tag, so later calls skip the view lookup.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreProvinceModel;

import java.util.ArrayList;

public class ProvinceAdapter extends MyBaseAdapter<CoreProvinceModel> {

    public ProvinceAdapter(Context context, ArrayList<CoreProvinceModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // An untagged recycled view is not reused and is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_province, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoreProvinceModel model = list.get(position);
        viewHolder.nameView.setText(model.getName());
        
        return convertView;
    }

    /**
     * Caches the name TextView, which is found once per inflated row.
     */
    static class ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_tv_province_name);
        }
    }
}
