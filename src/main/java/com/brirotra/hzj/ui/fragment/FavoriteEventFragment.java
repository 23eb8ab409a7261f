/*
 * Shows the user's favorited events as a paged list with pull-to-refresh and pull-up load-more.
 * `onCreateView` binds the views and builds the adapter, then `onViewCreated` requests page 1.
 * `onRefresh` resets `currentPage` to 1 and `onLoadMore` increments it, and both then request
 * again. A successful first-page response replaces `datas`, later pages append to it, and an
 * unsuccessful or failed request rolls the page number back. Page start and end are reported for
 * analytics on resume and pause.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventProductListModel;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.adapter.EventProductAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 我的收藏-活动
 */
public class FavoriteEventFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Page name reported to the analytics calls in `onResume` and `onPause`.
     */
    private static final String TAG = "FavoriteEventFragment";
    private ArrayList<CoreEventProductModel> datas;
    private EventProductAdapter adapter;

    @BindView(R.id.ptrl_my_favorite_event)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_my_favorite_event)
    PullableListView listView;

    /**
     * 1-based page number sent to the server. It is advanced before a load-more request and
     * stepped back if that request does not succeed, never going below 1.
     */
    private int currentPage = 1;
    /**
     * Ten events are requested per page.
     */
    private int pageSize = 10;

    /**
     * Arguments are an empty Bundle; the fragment needs no input to load its list.
     */
    public static FavoriteEventFragment newInstance() {
        FavoriteEventFragment fragment = new FavoriteEventFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FavoriteEventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_favorite_event, container, false);
        // Binding must happen before `initView`, which uses `listView` and `refreshLayout`.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs once the view exists. `currentPage` is still 1 here, so the response
        // clears `datas` before filling it.
        getMyFavoriteEventList();
    }

    private void initView() {
        // The list is created before the adapter because the adapter is constructed with it.
        // Responses then fill this same list and call `notifyDataSetChanged`.
        datas = new ArrayList<>();
        adapter = new EventProductAdapter(getActivity(), datas, getSecurePreferences());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Going back to page 1 makes the next response replace the list instead of appending to
        // it.
        currentPage = 1;
        getMyFavoriteEventList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Example: with pages 1 and 2 shown, this sends page 3; if that request fails,
        // `currentPage` returns to 2, so the next pull asks for page 3 again.
        currentPage++;
        getMyFavoriteEventList();
    }

    /**
     * 获取我的收藏活动列表
     */
    private void getMyFavoriteEventList() {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        mCoreApiFactory.getCoreUserApi().getMyFavoriteEventList(params, new Callback<CoreEventProductListModel>() {
            @Override
            public void onResponse(Response<CoreEventProductListModel> response, Retrofit retrofit) {
                if(response.isSuccess()) {
                    // Only page 1 clears the list. Later pages append, so with `page_size` 10 the
                    // second page takes the list from 10 to as many as 20 items.
                    if(currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                    // Installed again on every successful response, each time replacing the
                    // previous listener. It reads the clicked model from the parent's adapter and
                    // opens its detail screen by id.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            EventProductAdapter adapter = (EventProductAdapter)parent.getAdapter();
                            CoreEventProductModel model = adapter.getItem(position);
                            EventDetailActivity.startThisActivity(getActivity(), model.getId());
                        }
                    });
                } else {
                    // A non-success response is treated as the end of the data. The load-more
                    // increment is undone and a toast reports that everything has been loaded.
                    if(currentPage > 1) {
                        currentPage--;
                    }
                    makeToast("已加载全部数据");
                }
                // Called on every outcome, both here and in `onFailure`, so the pull indicator
                // stops after refresh and load-more alike.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if(currentPage > 1) {
                    currentPage--;
                }
                // A network failure also undoes the page increment before showing the
                // unavailable-network message.
                makeToast(R.string.network_unavailable);
                refreshLayout.loadmoreFinish(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with `onPageEnd` in `onPause`, so each visible period of this page is tracked
        // once.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
