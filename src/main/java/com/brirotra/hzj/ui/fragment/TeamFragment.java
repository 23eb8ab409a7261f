/*
 * Shows one team that is passed in as a Parcelable argument: its name, its member, car and
 * free-seat counts, and its product's title and cover. A tap on the card opens TeamDetailActivity
 * with the team's id. onCreate reads the team from the arguments before onCreateView fills the
 * views from it.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreProductDetail;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.TeamDetailActivity;
import com.bumptech.glide.Glide;

/**
 * One page of TeamActivity: the card of one of the user's teams. A tap opens the team.
 */
public class TeamFragment extends BaseFragment {
    private static final String TAG = "TeamFragment";

    private CoreTeamModel team;

    public static TeamFragment newInstance(CoreTeamModel team) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        // putParcelable stores the whole model in the arguments, so onCreate can read it back,
        // including after the fragment is recreated.
        args.putParcelable("team_model", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        team = getArguments().getParcelable("team_model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        ImageView coverView = (ImageView) view.findViewById(R.id.iv_team_cover);
        ((TextView) view.findViewById(R.id.tv_team_name)).setText(team.getName());
        ((TextView) view.findViewById(R.id.tv_team_member_count)).setText("成员 " + team.getMember_count() + "人");
        ((TextView) view.findViewById(R.id.tv_team_car_count)).setText("车辆 " + team.getCar_count() + "辆");
        ((TextView) view.findViewById(R.id.tv_team_seat_left)).setText("空余座位 " + team.getSeat_left() + "个");
        // getProduct and getDetail_info are read without null checks, so each team shown here
        // needs a product with detail info.
        CoreProductDetail product = team.getProduct().getDetail_info();
        ((TextView) view.findViewById(R.id.tv_team_product)).setText(product.getOrigin_title());
        // Glide runs only for a non-empty cover URL; otherwise the layout's own image stays. The
        // same drawable serves as the placeholder while loading and as the error image, and
        // centerCrop fills the view.
        if (!TextUtils.isEmpty(product.getCover_url())) {
            Glide.with(this).load(product.getCover_url()).error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68).centerCrop().into(coverView);
        }
        view.findViewById(R.id.ll_team_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the team's id is handed on to the detail screen.
                TeamDetailActivity.startThisActivity(getActivity(), team.getId());
            }
        });
        return view;
    }
}
