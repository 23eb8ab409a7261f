/*
 * Shows which team members have checked in to the team's current check-in event, and reports the
 * count and whether the logged-in user is among them to the host activity. After the view is
 * built, it fetches the team's check-in events and keeps the first one. It then pages through that
 * event's check-in records, collects the checked user ids, and matches them against the member
 * list passed in the arguments. Pull-to-refresh, load-more and a check-changed broadcast for the
 * same team all rerun the paged fetch, and they share currentPage and the accumulated lists. The
 * host activity must implement CheckedListener.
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
import com.brirotra.hzj.model.CoreCheckInAddressModel;
import com.brirotra.hzj.model.CoreCheckInListModel;
import com.brirotra.hzj.model.CoreCheckInModel;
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

public class CheckedFragment extends ListViewFragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "CheckedFragment";
    @BindView(R.id.ptrl_checked)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_checked_in)
    PullableListView listView;
    private CheckedListener mListener;
    /**
     * Ids gathered across all loaded pages. They are cleared only when page 1 succeeds, so ids
     * from earlier pages still count when later pages are matched.
     */
    private ArrayList<Integer> checkedMembersId;
    /**
     * Members whose user id appears in checkedMembersId. The adapter is given this list, which is
     * filled in place before notifyDataSetChanged.
     */
    private ArrayList<CoreTeamMemberModel> checkedMembers;
    /**
     * Full team roster from the arguments; only members in this list can appear as checked.
     */
    private ArrayList<CoreTeamMemberModel> members;
    private MemberAdapter adapter;
    private int teamId;
    private CoreCheckInModel coreCheckInModel;
    /**
     * Becomes true once the logged-in user is found among the checked members, and is reset only
     * when page 1 loads successfully.
     */
    private boolean isChecked = false;
    /**
     * 1-based page to request next. Load-more increments it before the request, and a failed
     * request rolls it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private double offDistance = 0.0;
    private MemberReceiver receiver;

    /**
     * Packs the values that onCreate reads back under the same keys; note that the team id is
     * stored under "product_id".
     */
    public static CheckedFragment newInstance(int teamId, ArrayList<CoreTeamMemberModel> members, double offDistance) {
        CheckedFragment fragment = new CheckedFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", teamId);
        args.putParcelableArrayList("member_list", members);
        args.putDouble("off_distance", offDistance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so check-changed broadcasts are received
        // from creation until destruction.
        registerThisReceiver();
        // A missing team id becomes -1, and a missing distance becomes 0.
        teamId = getArguments().getInt("product_id", -1);
        members = getArguments().getParcelableArrayList("member_list");
        offDistance = getArguments().getDouble("off_distance", 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == mListener) {
            // The cast throws ClassCastException if the host does not implement CheckedListener.
            // The null check keeps a listener that is already set.
            mListener = (CheckedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that results arriving after detach are not reported; the paging callback
        // checks for null before reporting.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_checked, container, false);
        ButterKnife.bind(this, mView);
        initView();
        // The first fetch starts only after initView, because its callbacks use the adapter, the
        // lists and the refresh layout.
        getCheckInDetail();
        return mView;
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(this);
        checkedMembersId = new ArrayList<>();
        checkedMembers = new ArrayList<>();
        // The adapter shows checkedMembers, not the full roster.
        adapter = new MemberAdapter(getActivity(), offDistance, checkedMembers, true, 0.0, 0.0);
        listView.setAdapter(adapter);
    }

    /**
     * Requests the check-in events for this team. When at least one comes back, it keeps the first
     * and starts loading that event's checked members from currentPage. With no events, nothing
     * more is loaded.
     */
    private void getCheckInDetail() {
        Map<String, Integer> map = new HashMap<>();
        map.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi().getCheckInList(map, new Callback<CoreCheckInListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (response.body().getResults().size() > 0) {
                        coreCheckInModel = response.body().getResults().get(0);
                        getCheckMemberList();
                    }
                } else {
                    // An error body is parsed as a CoreErrorModel and its validation message is
                    // shown. Reading the body can throw IOException, which is only printed.
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel ce = new Gson().fromJson(error, CoreErrorModel.class);
                        makeToast(ce.getValidation_error());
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
     * Loads one page of check-in records for the current event and merges them into the checked
     * lists. Example with pageSize 10: a load-more from page 2 requests page 3. If that call fails
     * or returns an error, currentPage drops back to 2, so the next load-more asks for page 3
     * again.
     */
    private void getCheckMemberList() {
        // With no event fetched yet, or none existing, there is nothing to page, so paging is
        // reset to 1 and the pull layout is finished.
        if (null == coreCheckInModel) {
            currentPage = 1;
            refreshLayout.loadmoreFinish(0);
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("check_event", coreCheckInModel.getId());
        map.put("page", currentPage);
        map.put("page_size", pageSize);
        mCoreApiFactory.getCoreTeamApi().getCheckInAddressList(map, new Callback<CoreCheckInAddressListModel>() {
            @Override
            public void onResponse(Response<CoreCheckInAddressListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // A successful first page replaces all earlier results; later pages only add
                    // to them.
                    if (currentPage == 1) {
                        checkedMembers.clear();
                        checkedMembersId.clear();
                        isChecked = false;
                    }
                    int size = response.body().getResults().size();
                    for (int i = 0; i < size; i++) {
                        // Each record carries a list of checked user ids, and all of them are
                        // appended.
                        checkedMembersId.addAll(response.body().getResults().get(i).getChecked());
                    }
                    int listSize = members.size();
                    for (int j = 0; j < listSize; j++) {
                        // Picks roster members whose user id was reported and who are not already
                        // listed, so reloading a page does not add the same member twice.
                        if (checkedMembersId.contains(members.get(j).getApp_user().getId())
                                && !checkedMembers.contains(members.get(j))) {
                            checkedMembers.add(members.get(j));
                            // Sets isChecked when the matched member is the logged-in user.
                            if (members.get(j).getApp_user().getId() == getCoreUser().getCoreUser().getId()) {
                                // isChecked is set to true here and reset when page 1 is loaded.
                                isChecked = true;
                            }
                        }
                    }
                    if (null != mListener) {
                        // The reported count is the size of the accumulated list, so after page 2
                        // it covers both pages 1 and 2.
                        mListener.getCheckInDetail(coreCheckInModel, checkedMembers.size(), isChecked);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-success reply is treated as the end of the data: the toast says all
                    // data has been loaded, and the page counter steps back.
                    makeToast("已加载全部数据");
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
                // Reached on both success and error replies, so the pull layout is always told the
                // request has finished.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.loadmoreFinish(0);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts at page 1, and on success that clears the accumulated lists.
        currentPage = 1;
        getCheckMemberList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances the page before the request; the callbacks undo this if the request fails.
        currentPage++;
        getCheckMemberList();
    }

    /***
     * 注册签到状态改变的广播
     */
    public void registerThisReceiver() {
        // Listens for the check-changed action on the host activity; the raised priority matters
        // only for ordered broadcasts.
        receiver = new MemberReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_CHECK_CHANGED");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    public class MemberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.brirotra.hzj.MESSAGE_CHECK_CHANGED":
                    // A broadcast without a team_id yields -1, which would match a fragment whose
                    // own team id also defaulted to -1.
                    int teamId = intent.getIntExtra("team_id", -1);
                    if (CheckedFragment.this.teamId == teamId) {
                        // Reloads from page 1.
                        currentPage = 1;
                        getCheckMemberList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by the host activity. It receives the event, the number of checked members
     * loaded so far, and whether the current user is among them.
     */
    public interface CheckedListener {
        void getCheckInDetail(CoreCheckInModel coreCheckInModel, int checkedNumber, boolean isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng analytics records time spent on this page
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
