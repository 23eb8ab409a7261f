/*
 * Shows the user's scenic-spot ticket orders in a paged list with pull-to-refresh and load more,
 * hosted by MyOrderActivity. currentPage is reset to 1 on resume and on refresh, incremented by
 * load more, and decremented after a failed request. Successful responses edit the shared datas
 * list directly and then tell the adapter to redraw. Every callback hides the activity's loading
 * layout and ends the pull layout's loading state.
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
import com.brirotra.hzj.model.CoreOrderListModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.adapter.MyTicketsAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyTicketsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
  /**
   * Page name reported to the analytics agent on resume and on pause.
   */
  private static final String TAG = "TripFragment";
  @BindView(R.id.ptrl_ticket)
  PullToRefreshLayout refreshLayout;
  @BindView(R.id.lv_my_tickets)
  PullableListView listView;
  private int currentPage = 1, pageSize = 10;
  private ArrayList<CoreOrderModel> datas;
  private MyTicketsAdapter adapter;
  private MyOrderActivity mActivity;

  public static MyTicketsFragment newInstance() {
    MyTicketsFragment fragment = new MyTicketsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_tickets, container, false);
    ButterKnife.bind(this, view);
    // The host must be a MyOrderActivity, otherwise this cast throws ClassCastException.
    mActivity = ((MyOrderActivity) getActivity());
    mActivity.controlLoadingLayout(View.VISIBLE);
    initView();
    return view;
  }

  private void initView() {
    datas = new ArrayList<>();
    // The adapter is told whether the signed-in user is a company. If getCoreUser or its
    // getCoreUser returns null, this line throws NullPointerException.
    adapter = new MyTicketsAdapter(getActivity(), datas, getCoreUser().getCoreUser().is_company());
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    currentPage = 1;
    getMyTicketsList();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
  }

  /**
   * 获取订单列表
   */
  private void getMyTicketsList() {
    Map<String, Object> options = new HashMap<>();
    options.put("page", currentPage);
    options.put("page_size", pageSize);
    // Requests only orders of the spot ticket type, one page of 10 at a time.
    options.put("product_type", "spot_ticket");
    mCoreApiFactory.getCoreUserApi().getMyOrderList(options, new Callback<CoreOrderListModel>() {
      @Override
      public void onResponse(Response<CoreOrderListModel> response, Retrofit retrofit) {
        if (response.isSuccess()) {
          // Page 1 empties the shared list before adding, and later pages append. The adapter sees
          // the change only through the notify call below.
          if (currentPage == 1)
            datas.clear();
          datas.addAll(response.body().getResults());
          adapter.notifyDataSetChanged();
          mActivity.controlLoadingLayout(View.GONE);
          // The row listener is set only after a successful load and is replaced on each later
          // success. A tapped row's order id opens the ticket order detail screen.
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              CoreOrderModel item = ((MyTicketsAdapter) parent.getAdapter()).getItem(position);
              TicketOrderDetailActivity.startThisActivity(getActivity(), item.getId());
            }
          });
          refreshLayout.loadmoreFinish(0);
        } else {
          makeToast("已加载全部数据");
          refreshLayout.loadmoreFinish(0);
          mActivity.controlLoadingLayout(View.GONE);
        }
      }

      @Override
      public void onFailure(Throwable t) {
        makeToast(R.string.network_unavailable);
        // Steps back after a failed load more, so the next one asks for the same page again. A
        // failed page 1 stays at 1.
        if (currentPage > 1)
          currentPage--;
        mActivity.controlLoadingLayout(View.GONE);
        refreshLayout.loadmoreFinish(0);
      }
    });
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    currentPage = 1;
    getMyTicketsList();
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    // Moves to the next page before the request is sent.
    ++currentPage;
    getMyTicketsList();
  }

}
