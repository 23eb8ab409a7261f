/*
 * Shows the user's teams as pages in a ViewPager with a line indicator. Title-bar buttons go home,
 * open notifications, search for a team or create one. onCreate binds the views, builds the
 * adapter over an empty list, requests up to 100 teams from page 1 and sets up the title bar.
 * onStart refreshes the notification marker from secure preferences each time the screen becomes
 * visible. The empty-state layout is hidden once a non-empty team list arrives.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamListModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.adapter.TeamFragmentAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.LineIndicator;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Response;
import retrofit.Retrofit;

public class TeamActivity extends BaseActivity {
    private static final String TAG = "TeamActivity";

    @BindView(R.id.view_pager_team)
    ViewPager viewPager;
    @BindView(R.id.line_indicator_team)
    LineIndicator indicator;
    @BindView(R.id.btv_team)
    ButtonTitleView titleView;
    @BindView(R.id.rl_layout_empty)
    RelativeLayout emptyLayout;

    private TeamFragmentAdapter adapter;
    private ArrayList<CoreTeamModel> datas;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TeamActivity.class);
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, which lets a
        // non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team);
        ButterKnife.bind(this);
        initView();
        getTeamList();
        setActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setNeedGPS(false);
        // Read on every onStart with a default of false, so returning from another screen updates
        // the notification marker.
        boolean hasNotification = getSecurePreferences().getBoolean("has_notification",false);
        titleView.setRightRightShark(hasNotification);
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen and finishes this one, so Back does not return here.
                HomeActivity.startThisActivity(TeamActivity.this);
                finish();
            }
        });

        // The right-hand buttons, from right to left: notification center, team search and new
        // team.
        titleView.setRightRightImageView(R.drawable.anim_notification);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationCenterActivity.startThisActivity(TeamActivity.this);
            }
        });

        titleView.setRightCenterImageView(R.drawable.hzj_11);
        titleView.setRightCenterLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTeamActivity.startThisActivity(TeamActivity.this);
            }
        });

        titleView.setRightLeftImageView(R.drawable.hzj_51);
        titleView.setRightLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTeamActivity.startThisActivity(TeamActivity.this);
            }
        });
    }

    private void initView() {
        datas = new ArrayList<>();
        adapter = new TeamFragmentAdapter(getSupportFragmentManager(), datas);
        viewPager.setAdapter(adapter);
        // Colors for the indicator's unselected and selected states; the indicator then follows
        // the pager's pages.
        indicator.setIndicatorBackground(getResources().getColor(R.color.frame_input_box));
        indicator.setIndicatorSelectedBackground(getResources().getColor(R.color.btn_color_blue));
        indicator.setViewPager(viewPager);
    }

    private void getTeamList() {
        // Asks for page 1 with up to 100 teams; the results replace the adapter's data.
        mCoreApiFactory.getCoreTeamApi().getTeamList(1, 100, new retrofit.Callback<CoreTeamListModel>() {
            @Override
            public void onResponse(Response<CoreTeamListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreTeamListModel teamListModel = response.body();
                    // An empty list leaves the empty layout as the layout file sets it, but the
                    // adapter is still refreshed with the empty results.
                    if (teamListModel.getResults().size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.refresh(teamListModel.getResults());
                } else {
                    // A failed reply's body is parsed as CoreErrorModel and its validation message
                    // is toasted; a read failure is only printed.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failure: only a toast, and the pager keeps whatever it already showed.
                TeamActivity.this.makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking, started here and ended in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TeamActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TeamActivity");
    }
}
