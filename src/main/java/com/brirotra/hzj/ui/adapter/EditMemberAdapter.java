/*
 * Renders one list row per team member. getView reuses or inflates item_edit_member, keeping a
 * ViewHolder in the view's tag, then fills the avatar, the nickname and a role label from the
 * member's CoreTeamMemberModel and its app user. The list, the context and the inflater come from
 * MyBaseAdapter.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreUserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EditMemberAdapter extends MyBaseAdapter<CoreTeamMemberModel> {

    private static final String TAG = "EditMemberAdapter";

    public EditMemberAdapter(Context context, ArrayList<CoreTeamMemberModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag is treated like a fresh one, so the cast to ViewHolder below
        // always finds a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_edit_member, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CoreTeamMemberModel model = list.get(position);
        CoreUserModel user = model.getApp_user();

        // The memory cache is emptied and the load key includes the current time, so every call
        // fetches the avatar again instead of reusing a cached bitmap for the same URL.
        Glide.get(context).clearMemory();
        Glide.with(context)
                .load(user.getAvatar_url())
                .asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.hzj_21)
                .error(R.drawable.hzj_21)
                .into(holder.avatarView);

        holder.nameView.setText(user.getNickname());

        // Captain takes precedence over car owner, so a captain who has a car still shows the
        // captain label; any non-zero has_car value marks an owner.
        if (model.is_captain()) {
            holder.positionView.setText(R.string.member_position_captain);
        } else if (model.getHas_car() != 0) {
            holder.positionView.setText(R.string.member_position_car_owner);
        } else {
            holder.positionView.setText(R.string.member_position_member);
        }

        holder.nameView.setText(user.getNickname());

        return convertView;

    }


    static class ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView positionView;

        public ViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.civ_item_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_item_edit_member_name);
            positionView = (TextView) view.findViewById(R.id.tv_item_edit_member_position);
        }
    }
}
