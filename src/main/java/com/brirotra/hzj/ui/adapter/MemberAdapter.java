/*
 * Shows team members in a list, each row with avatar, name, phone, role, leader marker, distance
 * warning and online status. The role follows a fixed precedence: captain first, then car owner,
 * then plain member. Rows are dimmed as offline by two checks in turn, the online flag and then
 * the last update interval. The second check sets the same five properties as the first, so the
 * interval alone decides the final look. The distance from the leader's coordinates to the
 * member's is compared with off_distance to flag members who are too far away.
 */
package com.brirotra.hzj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.utils.DistanceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MemberAdapter extends MyBaseAdapter<CoreTeamMemberModel> {
    private static final String TAG = "MemberAdapter";
    /**
     * Distance limit in the same unit DistanceUtils.distanceOfTwoPoints returns; a member farther
     * than this gets the red warning.
     */
    private double off_distance;
    /**
     * Leader coordinates are fixed at construction. The constructor takes longitude before
     * latitude, while distanceOfTwoPoints below takes latitude first.
     */
    private double leaderLng;
    private double leaderLat;
    /**
     * When true, the distance line is hidden, though the distance is still computed and its text
     * still set.
     */
    private boolean isCheckIn;

    public MemberAdapter(Context context, double off_distance, ArrayList<CoreTeamMemberModel> list, boolean isCheckIn, double leaderLng, double leaderLat) {
        super(context, list);
        this.off_distance = off_distance;
        this.isCheckIn = isCheckIn;
        this.leaderLng = leaderLng;
        this.leaderLat = leaderLat;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A recycled row without a tag is inflated again, because its holder could not be
        // recovered.
        if (convertView == null || convertView.getTag() == null) {
            view = inflater.inflate(R.layout.item_member, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CoreTeamMemberModel teamMember = list.get(position);
        //清除缓存图片
        Glide.get(context).clearMemory();
        Glide.with(context)
                .load(teamMember.getApp_user().getAvatar_url())
                .asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.hzj_21)
                .error(R.drawable.hzj_21)
                .into(viewHolder.avatarView);
        viewHolder.nameView.setText(teamMember.getApp_user().getNickname());
        viewHolder.phoneView.setText(teamMember.getApp_user().getPhone());
        // A captain is labelled captain even if has_car is non-zero; any non-zero has_car counts
        // as car owner.
        if (teamMember.is_captain()) {
            viewHolder.positionView.setText(context.getString(R.string.member_position_captain));
        } else if (teamMember.getHas_car() != 0) {
            viewHolder.positionView.setText(context.getString(R.string.member_position_car_owner));
        } else {
            viewHolder.positionView.setText(context.getString(R.string.member_position_member));
        }
        viewHolder.leaderView.setVisibility(teamMember.is_leader() ? View.VISIBLE : View.GONE);
        if (!teamMember.getApp_user().isOnline()) {
            viewHolder.phoneView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.positionView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.line_color_gray));
            viewHolder.transparentView.setVisibility(View.VISIBLE);
            viewHolder.onlineView.setText(context.getString(R.string.member_status_offline));
        } else {
            viewHolder.phoneView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.positionView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.transparentView.setVisibility(View.GONE);
            viewHolder.onlineView.setText("");
        }
        viewHolder.dividerView.setVisibility(View.VISIBLE);
        viewHolder.infoView.setVisibility(isCheckIn ? View.GONE : View.VISIBLE);
        double distance = DistanceUtils.distanceOfTwoPoints(leaderLat, leaderLng, teamMember.getApp_user().getLat(), teamMember.getApp_user().getLng());
        // The comparison is strict, so a distance exactly equal to off_distance counts as within
        // range. The red color is set only in this branch, but the near branch empties the text,
        // so a leftover red color shows nothing.
        if (distance > off_distance) {
            viewHolder.infoView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
            viewHolder.infoView.setText(R.string.member_status_off_distance);
        } else {
            viewHolder.infoView.setText("");
        }
        // Any interval greater than 300 (5 * 60) dims the row; exactly 300 still counts as active.
        // This overrides the colors, divider, overlay and offline text chosen by the online check
        // above.
        if (teamMember.getApp_user().getLast_update_interval() > 5 * 60) {
            viewHolder.phoneView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.positionView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.line_color_gray));
            viewHolder.transparentView.setVisibility(View.VISIBLE);
            viewHolder.onlineView.setText(R.string.member_status_offline);
        } else {
            viewHolder.phoneView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.positionView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.text_color_basic));
            viewHolder.transparentView.setVisibility(View.GONE);
            viewHolder.onlineView.setText("");
        }
        return view;
    }

    /**
     * Looks each view up by id once per inflated row, so getView does no searching on reuse.
     */
    static class ViewHolder {
        CircleImageView avatarView;
        ImageView leaderView;
        TextView infoView;
        TextView nameView;
        TextView onlineView;
        TextView positionView;
        TextView phoneView;
        View dividerView;
        View transparentView;

        public ViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.civ_item_avatar);
            leaderView = (ImageView) view.findViewById(R.id.iv_leader);
            infoView = (TextView) view.findViewById(R.id.tv_item_member_leave_info);
            nameView = (TextView) view.findViewById(R.id.tv_item_member_name);
            onlineView = (TextView) view.findViewById(R.id.tv_item_member_name_online);
            positionView = (TextView) view.findViewById(R.id.tv_item_member_position);
            phoneView = (TextView) view.findViewById(R.id.tv_item_member_phone);
            dividerView = view.findViewById(R.id.view_divider);
            transparentView = view.findViewById(R.id.view_transparent);
        }
    }
}
