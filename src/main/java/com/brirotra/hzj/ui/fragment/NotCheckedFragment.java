/*
 * Lists the team members who have not checked in to a team's check-in event. onCreate registers a
 * broadcast receiver and reads the team id, the full member list and a distance from the
 * arguments. onCreateView binds the views and calls getCheckInDetail, which takes the id of the
 * first check-in event returned and then calls getCheckMemberList. That method gathers the
 * checked-in user ids, rebuilds notCheckMembers from members who are neither checked in nor
 * captain, and refreshes the adapter. Refresh, load-more and a matching check-change broadcast
 * rerun only the member step, with the stored event id.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCheckInAddressListModel;
import com.brirotra.hzj.model.CoreCheckInListModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.ui.adapter.MemberAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NotCheckedFragment extends ListViewFragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "NotCheckedFragment";
    @BindView(R.id.ptrl_not_checked_in)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_not_checked_in)
    PullableListView listView;

    private int teamId;
    /**
     * Read from the arguments and passed to the adapter; this class does nothing else with it.
     */
    private double offDistance = 0;
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Filled by getCheckInDetail and sent as check_event by every member query.
     */
    private int checkEventId;
    /**
     * Full roster from the arguments, the source that notCheckMembers is filtered from.
     */
    private ArrayList<CoreTeamMemberModel> members;
    private ArrayList<Integer> checkedMembersId;
    /**
     * The list handed to the adapter. It is rebuilt in place after each successful member query.
     */
    private ArrayList<CoreTeamMemberModel> notCheckMembers;
    private MemberAdapter adapter;

    private MemberReceiver receiver;

    public static NotCheckedFragment newInstance(int teamId, ArrayList<CoreTeamMemberModel> memberLists, double offDistance) {
        NotCheckedFragment fragment = new NotCheckedFragment();
        Bundle args = new Bundle();
        // The team id is stored under the product_id key, and onCreate reads it back under that
        // same key.
        args.putInt("product_id", teamId);
        args.putParcelableArrayList("member_list", memberLists);
        args.putDouble("off_distance", offDistance);
        fragment.setArguments(args);
        return fragment;
    }

    public NotCheckedFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The receiver therefore spans the
        // fragment's whole lifetime, not only the life of its view.
        registerThisReceiver();
        // Missing values fall back to team -1 and distance 0.
        teamId = getArguments().getInt("product_id", -1);
        members = getArguments().getParcelableArrayList("member_list");
        offDistance = getArguments().getDouble("off_distance", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_checked, container, false);
        ButterKnife.bind(this, view);
        initView();
        getCheckInDetail();
        return view;
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(this);
        checkedMembersId = new ArrayList<>();
        notCheckMembers = new ArrayList<>();
        // The same notCheckMembers instance is filled later, followed by notifyDataSetChanged.
        adapter = new MemberAdapter(getActivity(), offDistance, notCheckMembers, true, 0.0, 0.0);
        listView.setAdapter(adapter);
    }

    // 获取签到信息
    private void getCheckInDetail() {
        Map<String, Integer> params = new HashMap<>();
        params.put("car_team", teamId);
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        mCoreApiFactory.getCoreTeamApi().getCheckInList(params, new Callback<CoreCheckInListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // With no events, nothing further is requested and the list stays empty.
                    // Otherwise only the first event is used.
                    if (response.body().getResults().size() > 0) {
                        checkEventId = response.body().getResults().get(0).getId();
                        getCheckMemberList();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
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

    private void getCheckMemberList() {
        Map<String, Integer> params = new HashMap<>();
        params.put("check_event", checkEventId);
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        mCoreApiFactory.getCoreTeamApi().getCheckInAddressList(params, new Callback<CoreCheckInAddressListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInAddressListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (currentPage == 1) {
                        checkedMembersId.clear();
                    }
                    // Collected across all loaded pages and reset on the first page, before
                    // members are compared against it.
                    notCheckMembers.clear();
                    // Every returned entry adds its checked ids. A member therefore counts as
                    // checked in if any entry lists them.
                    int size = response.body().getResults().size();
                    for (int i = 0; i < size; i++) {
                        checkedMembersId.addAll(response.body().getResults().get(i).getChecked());
                    }
                    int length = members.size();
                    // Example: members 1 (captain), 2 and 3 with checked ids [2] leave only member
                    // 3 in notCheckMembers. The captain is always left out.
                    for (int i = 0; i < length; i++) {
                        // 记录未签到的队员
                        if (!checkedMembersId.contains(members.get(i).getApp_user().getId())
                                && !members.get(i).is_captain()) {
                            notCheckMembers.add(members.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-success response undoes the page step and is reported as the end of
                    // the data.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    makeToast("已加载全部数据");
                }
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed call undoes the page step without showing a toast.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.loadmoreFinish(0);
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the member query reruns; the event id from the first load is reused.
        currentPage = 1;
        getCheckMemberList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        getCheckMemberList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * 注册广播接收者
     */
    public void registerThisReceiver() {
        receiver = new MemberReceiver();
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // High priority with a single check-changed action. getActivity() is non-null here because
        // the fragment is attached by onCreate.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.brirotra.hzj.MESSAGE_CHECK_CHANGED");
        getActivity().registerReceiver(receiver, filter);
    }

    public class MemberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.brirotra.hzj.MESSAGE_CHECK_CHANGED":
                    // A broadcast without team_id reads as -1 and matches only a fragment whose
                    // teamId is also -1. A match restarts the member list at page 1.
                    int receiveTeamId = intent.getIntExtra("team_id", -1);
                    if (teamId == receiveTeamId) {
                        currentPage = 1;
                        getCheckMemberList();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("NotCheckedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotCheckedFragment");
    }
}
