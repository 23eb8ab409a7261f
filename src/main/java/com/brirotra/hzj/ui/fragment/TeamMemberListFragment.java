/*
 * Shows one team's members as a paged list and lets the user phone any member other than
 * themselves. A reload starts from onResume, from pull-to-refresh, from load-more, or from a
 * broadcast that names this team. Each reload calls getTeamMemberList. Its callback merges the
 * page into datas, reads the leader's coordinates, hands the page to the host through
 * MemberListener, and then rebuilds the adapter while keeping the scroll position. currentPage is
 * shared by every path: load-more raises it before the request, and a failed later page lowers it
 * again.
 */
package com.brirotra.hzj.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamMembersListModel;
import com.brirotra.hzj.ui.adapter.MemberAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

/**
 * 车队成员列表
 *
 */
public class TeamMemberListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "TeamMemberListFragment";

    @BindView(R.id.ptrl_member)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_member)
    PullableListView listView;

    private MemberAdapter adapter;

    private MemberListener mListener;

    /**
     * The member tapped last. The dialog buttons read this field when they are clicked, not when
     * the dialog is built.
     */
    CoreTeamMemberModel memberModel;

    /**
     * The 1-based page number sent to the server. onResume, refresh and the broadcast all set it
     * back to 1.
     */
    private int currentPage = 1;
    private int teamId;

    private MemberReceiver receiver;


    /**
     * Rows gathered across pages. The same list is handed to every adapter that initView creates.
     */
    private ArrayList<CoreTeamMemberModel> datas;
    /**
     * Stays 0 until a response contains a member flagged as leader. It is passed to the adapter
     * together with offDistance.
     */
    private double leaderLat;
    private double leaderLng;
    private double offDistance = 0.00;

    /**
     * onCreate reads these values back under the same keys, so the fragment must be created here.
     */
    public static TeamMemberListFragment newInstance(int teamId, double offSetDistance) {
        TeamMemberListFragment fragment = new TeamMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", teamId);
        bundle.putDouble("off_distance", offSetDistance);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity must implement this, because onAttach casts the context to it.
     */
    public interface MemberListener {

        /**
         * Receives only the page just fetched, not the merged list, along with its page number.
         */
        void getMemberListFinished(ArrayList<CoreTeamMemberModel> members, int currentPage);

        void setLoadingVisible(boolean isLoading);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null if newInstance was not used.
        teamId = getArguments().getInt("product_id");
        offDistance = getArguments().getDouble("off_distance");
        datas = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment.
        registerThisReceiver();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MemberListener.
        if (mListener == null)
            mListener = (MemberListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_member_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs after every successful response, not in onCreateView. So until the first page arrives,
     * there are no click or refresh listeners.
     */
    private void initView() {

        // Saves the first visible row and its pixel offset before the adapter is replaced. For
        // example, row 15 at -40px is restored below, so a load-more does not jump back to the
        // top.
        int firstPosition = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        adapter = new MemberAdapter(getActivity(), offDistance, datas, false, leaderLng, leaderLat);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(firstPosition, firstTop);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memberModel = (CoreTeamMemberModel)parent.getItemAtPosition(position);
                // Tapping your own row does nothing.
                if(memberModel.getApp_user().getId() == getCoreUser().getCoreUser().getId()){
                    return;
                }

                //版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions permissions = new RxPermissions(getActivity());
                    permissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                new AlertDialog(getActivity()).builder().setTitle("拨打电话"+memberModel.getApp_user().getPhone())
                                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_CALL places the call at once, without opening the
                                        // dialer, so it needs CALL_PHONE.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + memberModel.getApp_user().getPhone()));
                                        startActivity(intent);
                                    }
                                }).show();
                            } else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }

                        }
                    });
                }else{
                    //直接执行相应操作
                    new AlertDialog(getActivity()).builder().setTitle("拨打电话"+memberModel.getApp_user().getPhone())
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + memberModel.getApp_user().getPhone()));
                            startActivity(intent);
                        }
                    }).show();
                }

            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TeamMemberListFragment");
        // Each time the fragment becomes visible, the list reloads from the first page.
        currentPage = 1;
        getTeamMemberList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeamMemberListFragment");
    }

    private void getTeamMemberList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("page_size", 20);
        map.put("page", currentPage);
        map.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi().getTeamMembersList(map, new Callback<CoreTeamMembersListModel>() {
            @Override
            public void onResponse(Response<CoreTeamMembersListModel> response, Retrofit retrofit) {
                // Any unsuccessful response is read as "no more data". The toast shows and the
                // page number is rolled back.
                if (response.isSuccess()) {
                    // Clearing only on page 1 makes a refresh replace the list while a load-more
                    // appends to it.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    int size = datas.size();
                    // Scans the whole merged list. If more than one member is flagged as leader,
                    // the last one wins.
                    for (int i = 0; i < size; i++) {
                        if (datas.get(i).is_leader()) {
                            leaderLng = datas.get(i).getApp_user().getLng();
                            leaderLat = datas.get(i).getApp_user().getLat();
                        }
                    }

                    mListener.getMemberListFinished(response.body().getResults(), currentPage);
                    // Rebuilding the adapter here passes it the leader coordinates just read.
                    initView();

                } else {
                    makeToast("已加载全部数据");
                    // For example, a load-more from page 3 raises the number to 4. If page 4 is
                    // rejected, it goes back to 3 and the next load-more asks for page 4 again.
                    if (currentPage > 1) currentPage--;
                }
                mListener.setLoadingVisible(false);
                // Ends the load-more indicator whatever the result. The failure path does the
                // same.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if (currentPage > 1) currentPage--;
                mListener.setLoadingVisible(false);
                refreshLayout.loadmoreFinish(0);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        getTeamMemberList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The number is raised before the request, and both failure paths in the callback undo it.
        currentPage++;
        getTeamMemberList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public void registerThisReceiver() {
        receiver = new MemberReceiver();
        IntentFilter filter = new IntentFilter();
        // IntentFilter.SYSTEM_HIGH_PRIORITY affects only the order in which ordered broadcasts are
        // delivered.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.brirotra.hzj.MESSAGE_IDENTITY_CHANGED");
        filter.addAction("com.brirotra.hzj.MESSAGE_TEAM_OFFSET_WARN");
        getActivity().registerReceiver(receiver, filter);
    }

    public class MemberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                //当身份发生改变时候
                case "com.brirotra.hzj.MESSAGE_IDENTITY_CHANGED":
                // Both actions fall through to the same reload of page 1.
                case "com.brirotra.hzj.MESSAGE_TEAM_OFFSET_WARN": {
                    // If the extra is missing, -1 is used, which matches only when teamId is also
                    // -1.
                    int id = intent.getIntExtra("team_id", -1);
                    if (teamId == id) {
                        // Shows the loading state. The request callback hides it again on success
                        // or failure.
                        mListener.setLoadingVisible(true);
                        currentPage = 1;
                        getTeamMemberList();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
