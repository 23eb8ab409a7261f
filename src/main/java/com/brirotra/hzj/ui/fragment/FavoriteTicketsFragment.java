/*
 * Shows the user's favourite tickets in a pull-to-refresh list, loaded page by page from the user
 * API. onCreateView binds the views and builds an adapter over the shared datas list, and
 * onViewCreated then fetches page 1. A pull-down resets currentPage to 1 and a pull-up increments
 * it, and both then run the same fetch. A successful response replaces the rows (page 1) or
 * appends to them; an unsuccessful or failed one steps currentPage back so the next load-more asks
 * for the same page again.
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
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.model.CoreTicketsProductListModel;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.adapter.TicketsProductAdapter;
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
 * 我的收藏——门票Fragment
 */
public class FavoriteTicketsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Page name passed to both the analytics start and end calls, so the two calls pair up for
     * this screen.
     */
    private static final String TAG = "FavoriteTicketsFragment";

    private TicketsProductAdapter adapter;
    /**
     * Created once in initView and afterwards only cleared or appended in place, never reassigned,
     * so notifyDataSetChanged on the adapter built over it shows each change.
     */
    private ArrayList<CoreTicketProductModel> datas;

    /**
     * One-based page number sent as "page"; set before each request and stepped back on failure,
     * never below 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @BindView(R.id.ptrl_my_favorite_tickets)
    PullToRefreshLayout refreshLayout;

    @BindView(R.id.lv_my_favorite_tickets)
    PullableListView listView;

    public static FavoriteTicketsFragment newInstance() {
        FavoriteTicketsFragment fragment = new FavoriteTicketsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // ButterKnife.bind must run before initView, which uses listView and refreshLayout.
        View view = inflater.inflate(R.layout.fragment_my_favorite_tickets, container, false);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMyFavoriteTicketsList();
    }

    private void initView() {
        datas = new ArrayList<>();
        // The company flag, the user's lat/lng and the show_order_count preference (false when
        // unset) are read once here, so later changes appear only after the view is rebuilt.
        adapter =
                new TicketsProductAdapter(getActivity(), datas, getCoreUser()
                        .getCoreUser()
                        .is_company(), getCoreUser()
                        .getCoreUser()
                        .getLat(), getCoreUser()
                        .getCoreUser()
                        .getLng(),
                        getSecurePreferences().getBoolean("show_order_count", false));
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Going back to page 1 makes the response clear the old rows instead of appending to them.
        currentPage = 1;
        getMyFavoriteTicketsList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request and undone if it fails: from page 2 a pull-up asks for 3,
        // and if that fails the counter returns to 2, so the next pull-up asks for 3 again.
        currentPage++;
        getMyFavoriteTicketsList();
    }

    private void getMyFavoriteTicketsList() {

        // For the first load this sends page=1 and page_size=10.
        Map<String, Integer> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("page_size", pageSize);

        mCoreApiFactory.getCoreUserApi()
                .getMyFavoriteTicketsList(map, new Callback<CoreTicketsProductListModel>() {
                    @Override
                    public void onResponse(Response<CoreTicketsProductListModel> response,
                            Retrofit retrofit) {
                        if (response.isSuccess()) {

                            // Only page 1 clears the list, so a refresh replaces the rows and
                            // every later page appends to them.
                            if (currentPage == 1) {
                                datas.clear();
                            }

                            datas.addAll(response.body().getResults());
                            adapter.notifyDataSetChanged();

                            // The tapped row is read from the adapter at click time, so positions
                            // stay correct after later pages are appended.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                                    CoreTicketProductModel model =
                                            ((TicketsProductAdapter) parent.getAdapter())
                                                    .getItem(position);
                                    TicketDetailActivity.startThisActivity(getActivity(), model.getId());

                                }
                            });

                        } else {
                            // Any unsuccessful response is treated as the end of the data: the
                            // page steps back (page 1 stays 1) and a toast is shown.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            makeToast("已加载全部数据");
                        }
                        // Runs on every response, including a pull-down refresh, so the pull view
                        // always leaves its loading state.
                        refreshLayout.loadmoreFinish(0);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        makeToast(R.string.network_unavailable);
                        refreshLayout.loadmoreFinish(0);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }
}
