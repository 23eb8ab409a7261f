/*
 * Binds CoreTravelsModel entries to item_travels rows showing title, author name, start date and a
 * circular author avatar. Child views are found once per inflated row and kept in a ViewHolder
 * stored as the row's tag. Each bind clears Glide's memory cache and loads the avatar under a new
 * time-based signature, so avatars are always fetched afresh and never come from Glide's cache.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTravelsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TravelsAdapter extends MyBaseAdapter<CoreTravelsModel> {

    public TravelsAdapter(Context context, ArrayList<CoreTravelsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a holder; otherwise a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_travels, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        CoreTravelsModel travelsModel = list.get(position);
        viewHolder.authorView.setText(travelsModel.getAuthor_name());
        // Empties Glide's whole in-memory cache on every row bind, not just this avatar's entry.
        Glide.get(context).clearMemory();
        // The current time as signature gives each bind its own cache key, so Glide never matches
        // an earlier entry. hzj_21 covers both the loading and the failure state.
        Glide.with(context)
                .load(travelsModel.getAuthor_avatar())
                .asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.hzj_21)
                .error(R.drawable.hzj_21)
                .into(viewHolder.avatarView);
        viewHolder.avatarView.setVisibility(View.VISIBLE);

        viewHolder.nameView.setText(travelsModel.getTitle());

        viewHolder.timeView.setText(travelsModel.getStart_date());

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView authorView;
        TextView timeView;
        ImageView avatarView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_item_travels_name);
            authorView = (TextView) convertView.findViewById(R.id.tv_item_travels_author_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_item_travels_time);
            // The view with this id must be a CircleImageView, or the cast throws; the field keeps
            // only the ImageView type.
            avatarView = (CircleImageView) convertView.findViewById(R.id.civ_item_avatar);
        }
    }
}
