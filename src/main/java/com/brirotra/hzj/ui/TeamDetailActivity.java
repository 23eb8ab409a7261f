/*
 * Shows one team's screen: a member list tab and a map tab swapped in one fragment container, a
 * title bar whose actions depend on whether the current user is the captain, check-in and chat
 * counters, and a switch for the user's monitoring flag. onCreate binds views and registers a
 * broadcast receiver. onStart reloads the team detail and check-in list from the server, and the
 * team detail callback fills the shared fields (coreTeamModel, captainId, hxId, teamName) that the
 * tabs, title bar and click handlers read later. The member fragment reports loaded pages back
 * through getMemberListFinished, which fills the member list used by the chat and check-in
 * buttons.
 */
package com.brirotra.hzj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCheckInListModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.fragment.BaiduMapFragment;
import com.brirotra.hzj.ui.fragment.TeamMemberListFragment;
import com.brirotra.hzj.ui.widget.ActionSheetDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.SwitchButton;
import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TeamDetailActivity extends BaseActivity implements TeamMemberListFragment.MemberListener {

    private static final String TAG = "TeamDetailActivity";

    @BindView(R.id.btv_team_detail) ButtonTitleView titleView;
    @BindView(R.id.sb_team_detail_monitor) SwitchButton monitorButton;
    @BindView(R.id.tv_team_detail_member_list_tag) TextView memberTagView;
    @BindView(R.id.tv_team_detail_maps_tag) TextView mapTagView;
    @BindView(R.id.tv_team_detail_check_in_count) TextView checkInCountView;
    @BindView(R.id.tv_team_detail_chat_count) TextView chatCountView;
    @BindView(R.id.ll_team_detail_bottom_tab) LinearLayout bottomLayout;
    @BindView(R.id.layout_loading) LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading) ImageView loadingView;
    /**
     * Animation taken from the loading image in initView; it stays null until then, so
     * setLoadingVisible checks it before starting or stopping.
     */
    private AnimationDrawable drawable;
    /**
     * Read from the "team_id" extra; -1 when the extra is absent.
     */
    private int teamId;
    /**
     * Left at 0 until getTeamDetail returns, so any captain check made before then sees a
     * non-captain.
     */
    private int captainId;
    private String teamName;
    /**
     * Group id from the team detail, used to look up the chat conversation and passed to the chat
     * and edit screens.
     */
    private String hxId;
    /**
     * Null until the first successful getTeamDetail; the map tab, check-in and detail buttons
     * return early while it is null.
     */
    private CoreTeamModel coreTeamModel;
    /**
     * Number of check-in results from the last getCheckInList reply; decides between starting a
     * new check-in and opening the existing list.
     */
    private int checkInCount = 0;
    private TeamDetailReceiver receiver;

    /**
     * Replaced by page 1 and extended by later pages in getMemberListFinished; chat stays disabled
     * while it is empty.
     */
    private ArrayList<CoreTeamMemberModel> members;

    /**
     * Request code for the edit screen; it shares the value 1 with TEAM_MAP_SHOW, but the two are
     * never compared with each other.
     */
    private static final int REQUEST_EDIT = 1;
    /**
     * Selectors for showFragment, not request codes.
     */
    private static final int TEAM_MAP_SHOW = 1;
    private static final int TEAM_MEMBER_SHOW = 3;

    private TeamMemberListFragment teamMemberListFragment;
    private BaiduMapFragment baiduMapFragment;

    /**
     * Starts the screen without the "to_home" extra; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context such as a receiver or service start it.
     */
    public static void startThisActivity(Context context, int teamId) {
        Intent intent = new Intent(context, TeamDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("team_id", teamId);
        context.startActivity(intent);
    }

    /**
     * The extra's presence, not its value, switches onCreate to its to_home branch; passing false
     * still takes that branch.
     */
    public static void startThisActivity(Context context, int teamId, boolean isToHome) {
        Intent intent = new Intent(context, TeamDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("team_id", teamId);
        intent.putExtra("to_home", isToHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This branch sets up the screen as the other one does.
        if (getIntent().hasExtra("to_home")) {
            setContentView(R.layout.activity_team_detail);
            teamId = getIntent().getIntExtra("team_id", -1);

            registerThisReceiver();

            ButterKnife.bind(this);

            initView();
        } else {
            setContentView(R.layout.activity_team_detail);
            teamId = getIntent().getIntExtra("team_id", -1);

            registerThisReceiver();

            ButterKnife.bind(this);

            initView();
        }

        setNeedGPS(true);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping the fragment transactions that showFragment adds to
        // the back stack, so one back press closes the screen.
        finish();
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so the team detail and check-in count are refetched
        // each time. On the first start captainId is still 0, so setActionBar draws the
        // non-captain bar; the team detail callback calls it again once the captain is known.
        super.onStart();
        setActionBar();
        getTeamDetail();
        getCheckInList();
        
        // The total number of messages in the conversation is shown here, while the team detail
        // callback later overwrites it with the unread count.
        EMConversation conversation = mEMClient.chatManager().getConversation(hxId);
        if (conversation != null) {
            chatCountView.setText("（" + conversation.getAllMessages().size() + "）");
        }
    }

    /**
     * Must run after ButterKnife.bind, because it reads loadingView and the tab views; the member
     * tab is selected and shown first.
     */
    private void initView() {
        drawable = (AnimationDrawable) loadingView.getDrawable();
        setLoadingVisible(true);

        members = new ArrayList<>();

        memberTagView.setSelected(true);
        mapTagView.setSelected(false);

        showFragment(TEAM_MEMBER_SHOW);
    }

    /**
     * The switch is inverted against the stored flag: checked means monitoring is off. For
     * example, with monitor_on true the switch starts unchecked; checking it calls
     * modifyMonitorStatus(false).
     */
    private void setMonitorStatus() {
        monitorButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                modifyMonitorStatus(!isChecked);
            }
        });
        // Sets the initial state without the usual checked event, so setting it does not send an
        // update request to the server.
        monitorButton.setCheckedNoEvent(!getCoreUser().getCoreUser().isMonitor_on());
    }

    /**
     * Rebuilds the title bar's right-side slots. The captain gets invite, notification and a menu
     * icon; everyone else gets one text button that opens the product detail.
     */
    private void setActionBar() {
        if (captainId != -1 && captainId == getCoreUser().getCoreUser().getId()) {
            titleView.setRightLeftLayoutVisible(View.VISIBLE);
            titleView.setRightCenterLayoutVisible(View.VISIBLE);

            titleView.setRightRightTextVisible(View.GONE);
            titleView.setRightRightImageView(R.drawable.hzj_101);
            titleView.setRightRightLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu offers two items: edit team, which returns to onActivityResult with
                    // REQUEST_EDIT, and the product detail.
                    new ActionSheetDialog(TeamDetailActivity.this).builder()
                            .setTitle(getString(R.string.choose_auth))
                            .addSheetItem(getString(R.string.title_activity_edit_team),
                                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(TeamDetailActivity.this, EditTeamActivity.class);
                                            intent.putExtra("team_id", teamId);
                                            intent.putExtra("msg_id", hxId);
                                            startActivityForResult(intent, REQUEST_EDIT);
                                        }
                                    })
                            .addSheetItem(getString(R.string.itinerary_event_detail),
                                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // No null check is needed here, because the captain
                                            // branch is reached only after getTeamDetail has set
                                            // coreTeamModel. A product_type of "activity" opens
                                            // the event screen; any other type opens the itinerary
                                            // screen.
                                            if ("activity".equals(coreTeamModel.getProduct().getDetail_info().getProduct_type())) {
                                                EventDetailActivity.startThisActivity(
                                                        TeamDetailActivity.this, coreTeamModel.getProduct().getDetail_info().getId());
                                            } else {
                                                ItineraryDetailActivity.startThisActivity(
                                                        TeamDetailActivity.this, coreTeamModel.getProduct().getDetail_info().getId());
                                            }
                                        }
                                    })
                            .show();
                }
            });

            titleView.setRightCenterImageView(R.drawable.anim_notification);
            titleView.setRightCenterLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationCenterActivity.startThisActivity(TeamDetailActivity.this);
                }
            });

            titleView.setRightLeftImageView(R.drawable.hzj_51);
            titleView.setRightLeftLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InviteMemberActivity.startThisActivity(TeamDetailActivity.this, teamId, false);
                }
            });
            // Reads the stored notification flag to decide whether the notification icon is
            // animated.
            boolean hasNotification = getSecurePreferences().getBoolean("has_notification", false);
            titleView.setRightCenterShark(hasNotification);
        } else {
            titleView.setRightLeftLayoutVisible(View.GONE);
            titleView.setRightCenterLayoutVisible(View.GONE);

            titleView.setRightRightImageVisible(View.GONE);
            titleView.setRightRightTextColor(R.color.btn_color_blue);
            titleView.setRightRightTextView(R.string.itinerary_event_detail);
            titleView.setRightRightLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the team detail has loaded do nothing.
                    if (coreTeamModel == null) {
                        return;
                    }
                    if ("activity".equals(coreTeamModel.getProduct().getDetail_info().getProduct_type())) {
                        EventDetailActivity.startThisActivity(
                                TeamDetailActivity.this, coreTeamModel.getProduct().getDetail_info().getId());
                    } else {
                        ItineraryDetailActivity.startThisActivity(
                                TeamDetailActivity.this, coreTeamModel.getProduct().getDetail_info().getId());
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_team_detail_member_list_tag)
    public void onClickMemberTag() {
        // Shows the bottom chat and check-in bar again, which the map tab hides.
        memberTagView.setSelected(true);
        mapTagView.setSelected(false);
        bottomLayout.setVisibility(View.VISIBLE);

        showFragment(TEAM_MEMBER_SHOW);
    }

    @OnClick(R.id.tv_team_detail_maps_tag)
    public void onClickMapsTag() {
        // The map fragment is built from the product id and type in coreTeamModel, so the tab
        // cannot open before the detail has loaded.
        if (coreTeamModel == null) {
            return;
        }
        memberTagView.setSelected(false);
        mapTagView.setSelected(true);
        bottomLayout.setVisibility(View.GONE);
        showFragment(TEAM_MAP_SHOW);
    }

    @OnClick(R.id.rl_chat)
    public void onClickChat() {
        // The chat button works only after the member fragment has reported at least one member.
        if (members.size() > 0) {
            ChatActivity.startThisActivity(this, teamId, hxId, teamName);
        }
    }

    @OnClick(R.id.rl_check_in)
    public void onClickCheckIn() {
        if (coreTeamModel == null) {
            return;
        }
        // Four cases: the captain with existing check-ins opens the list in captain mode; the
        // captain with none starts a new check-in; a member with check-ins opens the list in
        // member mode; a member with none gets a toast saying the captain has not started a
        // check-in.
        if (captainId == getCoreUser().getCoreUser().getId()) {
            if (checkInCount > 0) {
                CheckInActivity.startThisActivity(TeamDetailActivity.this, teamId, true, members,
                        coreTeamModel.getOff_distance());
            } else {
                NewCheckInActivity.startThisActivity(TeamDetailActivity.this, teamId, members,
                        coreTeamModel.getOff_distance());
            }
        } else {
            if (checkInCount > 0) {
                CheckInActivity.startThisActivity(TeamDetailActivity.this, teamId, false, members,
                        coreTeamModel.getOff_distance());
            } else {
                makeToast("队长还没发起签到");
            }
        }
    }

    private void getCheckInList() {
        final Map<String, Integer> map = new HashMap<>();
        map.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi().getCheckInList(map, new Callback<CoreCheckInListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The count is the size of the returned results list, shown in full-width
                    // brackets beside the check-in button.
                    checkInCount = response.body().getResults().size();
                    checkInCountView.setText("（" + checkInCount + "）");
                } else {
                    try {
                        // Error replies are read as JSON and their validation message is toasted;
                        // if reading the body fails, the error is only printed to the log.
                        String errorBody = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Each call builds one transaction that hides both fragments, then adds the chosen fragment on
     * first use or shows it again, so only one tab is visible at a time.
     */
    private void showFragment(int type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Every tab switch is recorded on the back stack, but onBackPressed finishes the activity
        // without popping it.
        fragmentTransaction.addToBackStack(null);
        hideFragment(fragmentTransaction);
        switch (type) {
            case TEAM_MAP_SHOW:
                if (baiduMapFragment == null) {
                    // Built lazily on the first map click. It dereferences coreTeamModel, which
                    // onClickMapsTag has already checked for null.
                    baiduMapFragment = BaiduMapFragment.newInstance(teamId,
                            coreTeamModel.getProduct().getDetail_info().getId(),
                            coreTeamModel.getProduct().getDetail_info().getProduct_type());
                    fragmentTransaction.add(R.id.team_detail_container, baiduMapFragment);
                } else {
                    if (!baiduMapFragment.isAdded()) {
                        fragmentTransaction.add(R.id.team_detail_container, baiduMapFragment);
                    } else {
                        fragmentTransaction.show(baiduMapFragment);
                    }
                }
                break;
            case TEAM_MEMBER_SHOW:
                if (teamMemberListFragment == null) {
                    teamMemberListFragment = TeamMemberListFragment.newInstance(teamId, 1000);
                    fragmentTransaction.add(R.id.team_detail_container, teamMemberListFragment);
                } else {
                    if (!teamMemberListFragment.isAdded()) {
                        fragmentTransaction.add(R.id.team_detail_container, teamMemberListFragment);
                    } else {
                        fragmentTransaction.show(teamMemberListFragment);
                    }
                }
                break;
        }
        // A type other than the two selectors still commits, with both fragments hidden.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (teamMemberListFragment != null) {
            fragmentTransaction.hide(teamMemberListFragment);
        }
        if (baiduMapFragment != null) {
            fragmentTransaction.hide(baiduMapFragment);
        }
    }

    /**
     * Sends only the monitor_on field for the current user. On success, the server's returned
     * value is copied into the stored user, so the next setMonitorStatus reads the updated flag.
     */
    private void modifyMonitorStatus(final boolean monitorStatus) {
        final Map<String, Object> map = new HashMap<>();
        map.put("monitor_on", monitorStatus);
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(), map,
                new Callback<CoreUserModel>() {
                    @Override
                    public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            CoreUserModel coreUserModel = response.body();
                            CoreUserModel tmpUser = getCoreUser().getCoreUser();
                            tmpUser.setMonitor_on(coreUserModel.isMonitor_on());
                            getCoreUser().setCoreUser(tmpUser);

                            // The toast follows the requested status, not the value the server
                            // returned.
                            if (monitorStatus) {
                                makeToast(R.string.monitor_open);
                            } else {
                                makeToast(R.string.monitor_close);
                            }
                        } else {
                            try {
                                String errorBody = response.errorBody().string();
                                CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                                makeToast(coreErrorModel.getValidation_error());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        makeToast(R.string.network_unavailable);
                    }
                });
    }

    @Override
    public void getMemberListFinished(ArrayList<CoreTeamMemberModel> members, int page) {
        // Page 1 replaces the list and later pages append to it. For example, 20 members on page 1
        // and 5 on page 2 give 25.
        if (page == 1) {
            this.members = members;
        } else {
            this.members.addAll(members);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only a successful edit reloads the detail and
        // with it the title bar and counters.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_EDIT:
                getTeamDetail();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if registration never ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * On success, stores the team model and its ids, shows the unread chat count, and then
     * rebuilds the title bar and monitor switch, which depend on captainId and the user flag.
     */
    private void getTeamDetail() {
        mCoreApiFactory.getCoreTeamApi().getTeamDetail(teamId, new Callback<CoreTeamModel>() {
            @Override
            public void onResponse(Response<CoreTeamModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreTeamModel = response.body();
                    hxId = coreTeamModel.getHx_group_id();
                    captainId = coreTeamModel.getCaptain();
                    teamName = coreTeamModel.getName();

                    // The unread count here replaces the total message count that onStart shows.
                    EMConversation conversation = mEMClient.chatManager().getConversation(hxId);
                    if (conversation != null) {
                        chatCountView.setText("（" + conversation.getUnreadMsgCount() + "）");
                    }

                    setActionBar();
                    setMonitorStatus();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 注册广播
     */
    public void registerThisReceiver() {
        // Registered once in onCreate and released in onDestroy, so broadcasts also arrive while
        // the screen is stopped in the background.
        receiver = new TeamDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.brirotra.hzj.MESSAGE_NEW_CHECK_IN");
        filter.addAction("com.brirotra.hzj.MESSAGE_TEAM_REMOVE");
        registerReceiver(receiver, filter);
    }

    /**
     * Handles two app broadcasts: a new check-in refetches the count, and a team removal closes
     * this screen when the ids match.
     */
    public class TeamDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "com.brirotra.hzj.MESSAGE_NEW_CHECK_IN":
                    getCheckInList();
                    break;
                case "com.brirotra.hzj.MESSAGE_TEAM_REMOVE":
                    // A missing extra gives -1, which matches only a screen that was started
                    // without a team id.
                    int removedTeamId = intent.getIntExtra("team_id", -1);
                    Log.d(TAG, "removedTeamId");
                    if (teamId == removedTeamId) {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * 设置Loading状态
     */
    @Override
    public void setLoadingVisible(boolean visibility) {
        // The animation starts before the layout appears and stops after it is hidden.
        if (visibility) {
            if (drawable != null) {
                drawable.start();
            }
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (drawable != null) {
                drawable.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library records the time this page is visible.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TeamDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TeamDetailActivity");
    }
}
