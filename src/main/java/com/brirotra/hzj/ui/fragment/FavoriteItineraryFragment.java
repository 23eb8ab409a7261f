/*
 * Shows the user's favorited itineraries as a paged list, using the same flow as the
 * favorite-event list. `onCreateView` binds the views and builds the adapter, and `onViewCreated`
 * requests page 1. Refresh resets the page to 1 and load-more increments it, and a failed or
 * non-success request rolls the increment back. Here 20 items are fetched per page, and the
 * adapter also receives the user's company flag and a stored order-count preference.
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
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryProductAdapter;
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
 * 我的收藏-行程推荐
 */
public class FavoriteItineraryFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Page name used for the analytics start and end calls.
     */
    private static final String TAG = "FavoriteItineraryFragment";

    @BindView(R.id.ptrl_my_favorite_itinerary)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_my_favorite_itinerary)
    PullableListView listView;

    /**
     * Same list instance the adapter is built with; responses clear or extend it in place.
     */
    private ArrayList<CoreItineraryProductModel> datas;
    private ItineraryProductAdapter adapter;
    /**
     * 1-based page requested next. Load-more raises it before the call, and a failed or rejected
     * request lowers it again, never below 1.
     */
    private int currentPage = 1;
    /**
     * Twenty itineraries per request, so page 3 covers items 41 to 60 of the server's ordering.
     */
    private int pageSize = 20;

    public static FavoriteItineraryFragment newInstance() {
        FavoriteItineraryFragment fragment = new FavoriteItineraryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FavoriteItineraryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorite_itinerary, container, false);
        // Views must be bound before `initView` dereferences `listView` and `refreshLayout`.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load with `currentPage` at 1, so the list is cleared before the first results
        // are added.
        getMyFavoriteItineraryList();
    }

    private void initView() {
        datas = new ArrayList<>();
        // The company flag and the `show_order_count` preference (false when unset) are read once
        // here, so changing them takes effect only after the view is rebuilt. A current user
        // object must already exist, because `is_company` is called on it directly.
        adapter = new ItineraryProductAdapter(getActivity(), datas, getSecurePreferences(), getCoreUser().getCoreUser().is_company(),
                getSecurePreferences().getBoolean("show_order_count", false));
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    private void getMyFavoriteItineraryList() {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        mCoreApiFactory.getCoreUserApi().getMyFavoriteItineraryList(params, new Callback<CoreItineraryProductListModel>() {
            @Override
            public void onResponse(Response<CoreItineraryProductListModel> response, Retrofit retrofit) {
                if(response.isSuccess()) {
                    // A first-page result replaces the list; any later page appends, growing it by
                    // up to 20 items.
                    if(currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                    // Re-set after each successful page. It looks up the model at the clicked
                    // position through the parent's adapter and opens the itinerary detail screen
                    // by id.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ItineraryProductAdapter adapter = (ItineraryProductAdapter)parent.getAdapter();
                            CoreItineraryProductModel model = adapter.getItem(position);
                            ItineraryDetailActivity.startThisActivity(getActivity(), model.getId());
                        }
                    });
                } else {
                    // A non-success response means there are no further pages. The page number is
                    // undone and an all-loaded toast is shown.
                    if(currentPage > 1) {
                        currentPage--;
                    }
                    makeToast("已加载全部数据");
                }
                // Ends the pull animation whatever the response, for both refresh and load-more.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request restores the previous page so the next load-more retries the
                // same page.
                if(currentPage > 1) {
                    currentPage--;
                }
                makeToast(R.string.network_unavailable);
                refreshLayout.loadmoreFinish(0);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Resetting to 1 makes the response clear old items instead of appending duplicates.
        currentPage = 1;
        getMyFavoriteItineraryList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Example: after page 1, this requests page 2; if it fails, `currentPage` drops back to 1.
        currentPage++;
        getMyFavoriteItineraryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking; `onPause` ends it.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
