/*
 * Shows one team check-in event: the time, first address, status and, for the team captain, a
 * count of members who have checked in, above a two-page pager of not-checked and checked members.
 * onCreate reads the extras, starts the loading overlay, sets up the parallax header values and
 * builds the pager. The header fields are filled in getCheckInDetail(model, needCount, isChecked),
 * which also stores the event id. The finish, remind and check-in buttons send that id to the team
 * API. Each network callback shows a toast and hides the loading overlay on success, on an error
 * response and on failure.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCheckInAddressModel;
import com.brirotra.hzj.model.CoreCheckInListModel;
import com.brirotra.hzj.model.CoreCheckInModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.CheckedFragment;
import com.brirotra.hzj.ui.fragment.ListViewFragment;
import com.brirotra.hzj.ui.fragment.NotCheckedFragment;
import com.brirotra.hzj.ui.listener.CheckStatusChangedListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CheckInActivity extends ParallaxViewPagerBaseActivity implements ViewPager.OnPageChangeListener, CheckedFragment.CheckedListener, CheckStatusChangedListener {
    private static final String TAG = "CheckInActivity";

    @BindView(R.id.ll_check_in_captain)LinearLayout checkInCaptainLayout;
    @BindView(R.id.tv_check_in_checked_tag) TextView checkedTagView;
    @BindView(R.id.tv_check_in_not_checked_tag) TextView notCheckedTagView;
    @BindView(R.id.tv_check_in_tag) TextView checkInTagView;
    @BindView(R.id.tv_check_in) TextView checkInView;
    @BindView(R.id.tv_check_in_status) TextView statusView;
    @BindView(R.id.ll_check_in_time) LinearLayout checkInTimeLayout;
    @BindView(R.id.ll_check_in_address) LinearLayout checkInAddressLayout;
    @BindView(R.id.ll_check_in_status) LinearLayout checkInStatusLayout;
    @BindView(R.id.tv_check_in_time) TextView timeView;
    @BindView(R.id.tv_check_in_address) TextView addressView;
    @BindView(R.id.layout_loading) LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading) ImageView loadingView;
    @BindView(R.id.tv_finish_remind) TextView notifyView;

    /**
     * Kept from the event so the address row can open the map screen with all check-in addresses.
     */
    private ArrayList<CoreCheckInAddressModel> addressModels;
    private ArrayList<CoreTeamMemberModel> members;
    private int teamId;
    private double offDistance;
    private boolean isCaptain;
    private CoreCheckInModel coreCheckInModel;
    /**
     * Set only in getCheckInDetail(model, ...); the finish, remind and check-in calls send
     * whatever value it holds, which is 0 until then.
     */
    private int checkEventId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; the boolean
     * isCaptain travels under the "captain_id" key.
     */
    public static void startThisActivity(Context context, int teamId, boolean isCaptain, ArrayList<CoreTeamMemberModel> members, double offDistance) {
        Intent intent = new Intent(context, CheckInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("team_id", teamId);
        intent.putExtra("member_list", members);
        intent.putExtra("captain_id", isCaptain);
        intent.putExtra("off_distance", offDistance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        ButterKnife.bind(this);
        teamId = getIntent().getIntExtra("team_id", -1);
        offDistance = getIntent().getDoubleExtra("off_distance", 0);
        isCaptain = getIntent().getBooleanExtra("captain_id", false);
        members = getIntent().getParcelableArrayListExtra("member_list");
        // initView must run first because it assigns mViewPager, which setupAdapter then uses.
        initView();
        initValues();
        setupAdapter();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
    }

    private void initView() {
        ((AnimationDrawable)loadingView.getDrawable()).start();
        // Shows the loading overlay until the check-in list request in getCheckInDetail() answers.
        loadingLayout.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        notCheckedTagView.setSelected(true);
        if (isCaptain) {
            checkInCaptainLayout.setVisibility(View.VISIBLE);
            checkInTagView.setText(R.string.check_in_count);
        } else {
            checkInTagView.setText(R.string.check_in_status);
        }
        getCheckInDetail();
    }

    @Override
    protected void initValues() {
        // Both heights use the same dimension, so the header can slide fully out of view;
        // mMinHeaderTranslation is its negative.
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mMinHeaderTranslation = -mMinHeaderHeight;
        // Two pages: index 0 not checked, index 1 checked, matching ViewPagerAdapter.getItem.
        mNumFragments = 2;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Moves the header up with the scroll but no further than its full height; with a 200 px
        // header, scrollY 50 gives -50, and scrollY 300 is clamped to -200.
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused if setupAdapter runs again.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps both list fragments alive when
        // switching pages.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_check_in_not_checked_tag) public void notCheckedTag() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_check_in_checked_tag) public void checkedTag() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the two tab labels in step with the visible page, so only the current page's label
        // is selected.
        switch (i) {
            case 0:
                notCheckedTagView.setSelected(true);
                checkedTagView.setSelected(false);
                break;
            case 1:
                notCheckedTagView.setSelected(false);
                checkedTagView.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick(R.id.ll_check_in_address) public void toAddress() {
        CheckInAddressMapActivity.startThisActivity(this, addressModels);
    }

    @Override
    public void checkStatusChanged() {
    }

    @Override
    public void getCheckInDetail(CoreCheckInModel model, int needCount, boolean isChecked) {
        // Stores the event id and address list for the button handlers and the map screen, then
        // fills the header rows.
        checkEventId = model.getId();
        addressModels = model.getCheck_addresses();
        // One address is shown as is; with several, the first is shown followed by the total, so
        // three addresses read as "first address(3)".
        if (model.getCheck_addresses().size() == 1) {
            addressView.setText(model.getCheck_addresses().get(0).getAddress());
        } else {
            addressView.setText(model.getCheck_addresses().get(0).getAddress() + "(" + model.getCheck_addresses().size() + ")");
        }

        // Splits an ISO-style timestamp at "T" and keeps hours and minutes, so "<day>T08:30:00" is
        // shown as "<day>  08:30".
        String[] timeStr = model.getCheck_time().split("T");
        String[] temp = timeStr[1].split(":");

        timeView.setText(timeStr[0] + "  " + temp[0] + ":" + temp[1]);

        // Status codes 10, 20 and 30 each set a fixed label; only code 20 shows role-dependent
        // detail.
        switch (model.getStatus()) {
            case 10:
                statusView.setText("未开始");
                break;
            case 20:
                if (isCaptain) {
                    // The remind button appears for the captain only while needCount is below the
                    // event's need_check_count.
                    if (needCount < model.getNeed_check_count()) {
                        notifyView.setVisibility(View.VISIBLE);
                    }
                    // Fills the count string with needCount and need_check_count + needCount - 1;
                    // for needCount 3 and need_check_count 5 that is 3 and 7.
                    statusView.setText(getString(R.string.check_in_people_count, String.valueOf(needCount), String.valueOf(model.getNeed_check_count()+needCount-1)));
                } else {
                    // A non-captain who has checked in sees a green label and no check-in button;
                    // otherwise a red label and the button.
                    if (isChecked) {
                        checkInView.setVisibility(View.GONE);
                        statusView.setTextColor(getResources().getColor(R.color.btn_color_green));
                        statusView.setText("已签到");
                    } else {
                        checkInView.setVisibility(View.VISIBLE);
                        statusView.setTextColor(getResources().getColor(R.color.btn_color_red));
                        statusView.setText("未签到");
                    }
                }
                break;
            case 30:
                statusView.setText("已结束");
                break;
        }


        // The status, time and address rows are revealed only once an event has been applied.
        checkInStatusLayout.setVisibility(View.VISIBLE);
        checkInTimeLayout.setVisibility(View.VISIBLE);
        checkInAddressLayout.setVisibility(View.VISIBLE);
    }

    private void getCheckInDetail() {
        // The list request is filtered by this team's id under the "car_team" key.
        Map<String, Integer> map = new HashMap<>();
        map.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi().getCheckInList(map, new Callback<CoreCheckInListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    response.body().getResults().size();
                } else {
                    // Error responses carry a JSON body that is parsed into CoreErrorModel so its
                    // validation error can be shown; a read failure is only printed.
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.tv_finish_check_in) public void finishedCheckIn() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Ends the current check-in event on the server; on success the screen closes.
        mCoreApiFactory.getCoreTeamApi().deleteCheckIn(checkEventId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("结束签到成功");
                    finish();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.tv_finish_remind) public void notifyCheckIn() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Asks the server to remind members of the current event; the button for this is shown to
        // the captain only.
        mCoreApiFactory.getCoreTeamApi().notifyCheckIn(checkEventId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("提醒成功");
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.tv_check_in) public void checkIn() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Checks the current user in with the latitude, longitude and address held in the stored
        // user.
        mCoreApiFactory.getCoreTeamApi().checkIn(checkEventId, getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng(), getCoreUser().getCoreUser().getAddress(), new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // On success the same checked-in state as in getCheckInDetail is applied locally,
                // with no reload.
                if (response.isSuccess()) {
                    makeToast("签到成功");
                    checkInView.setVisibility(View.GONE);
                    statusView.setTextColor(getResources().getColor(R.color.btn_color_green));
                    statusView.setText("已签到");
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty click handler makes the loading overlay take taps, so views under it do not react
     * while it is shown.
     */
    @OnClick(R.id.layout_loading) public void clickLoading() {}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CheckInActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CheckInActivity");
    }

    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(int i) {
            ListViewFragment fragment;
            // Both pages receive the same team id, member list and offDistance; any index other
            // than 0 or 1 throws.
            switch (i) {
                case 0:
                    fragment = NotCheckedFragment.newInstance(teamId, members, offDistance);
                    break;
                case 1:
                    fragment = CheckedFragment.newInstance(teamId, members, offDistance);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + i);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the page labels are this activity's own tag text views.
            return "";
        }
    }
}
