/*
 * Shows favourited travel entries in the shared item_travels layout. getView fills the title, puts
 * the start date in the author field and the view count in the count field, and hides the avatar
 * and time views.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTravelsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FavoriteTravelAdapter extends MyBaseAdapter<CoreTravelsModel> {

    public FavoriteTravelAdapter(Context context, ArrayList<CoreTravelsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view without a tag is inflated fresh so that the cast to ViewHolder below succeeds.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_travels, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        CoreTravelsModel travels = list.get(position);

        // On each call the count and divider are made visible and the avatar and time are hidden,
        // so every row looks the same whatever the layout's defaults or a recycled row's earlier
        // state.
        holder.authorView.setText(travels.getStart_date());
        holder.countView.setText(context.getString(R.string.my_travel_browses, String.valueOf(travels.getView_count())));
        holder.countView.setVisibility(View.VISIBLE);
        holder.divideView.setVisibility(View.VISIBLE);

        holder.avatarView.setVisibility(View.GONE);

        holder.timeView.setVisibility(View.GONE);

        holder.nameView.setText(travels.getTitle());


        return convertView;
    }


    static class ViewHolder {
        TextView nameView;
        TextView authorView;
        TextView timeView;
        TextView countView;

        View divideView;

        ImageView avatarView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_travels_name);
            authorView = (TextView) view.findViewById(R.id.tv_item_travels_author_name);
            timeView = (TextView) view.findViewById(R.id.tv_item_travels_time);
            countView = (TextView) view.findViewById(R.id.tv_item_travels_read_count);

            divideView = view.findViewById(R.id.divide_view);

            // The view is cast to CircleImageView but stored as ImageView, which is enough because
            // only its visibility is changed.
            avatarView = (CircleImageView) view.findViewById(R.id.civ_item_avatar);
        }
    }
}
