/*
 * Shows the current user's trip orders in a paged list with pull-to-refresh and load more, inside
 * MyOrderActivity. currentPage is the only paging state and is shared by every request path. A
 * refresh or a resume resets it to 1, load more increments it, and a failed request steps it back.
 * Each response either replaces or extends the adapter contents, depending on whether page 1 was
 * requested. Every callback hides the host activity's loading layout and ends the pull layout's
 * loading state.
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
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.adapter.MyItineraryAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyItineraryFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

  @BindView(R.id.ptrl_itineray)
  PullToRefreshLayout refreshLayout;
  @BindView(R.id.lv_my_itinerary)
  PullableListView listView;
  private static final String TAG = "MyItineraryFragment";
  /**
   * currentPage is 1-based and always names the page the next request asks for. pageSize stays at
   * 10.
   */
  private int currentPage = 1, pageSize = 10;
  /**
   * Given to the adapter once at creation. This class never reads or changes it after that.
   */
  private ArrayList<CoreOrderModel> datas;
  private MyItineraryAdapter adapter;
  private MyOrderActivity mActivity;

  /**
   * The fragment is created with an empty arguments bundle.
   */
  public static MyItineraryFragment newInstance() {
    MyItineraryFragment fragment = new MyItineraryFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_itinerary, container, false);
    ButterKnife.bind(this, view);
    // The host must be a MyOrderActivity, otherwise this cast throws ClassCastException. The
    // loading layout shown here is hidden by the list request's callbacks.
    mActivity = ((MyOrderActivity) getActivity());
    mActivity.controlLoadingLayout(View.VISIBLE);
    initView();
    return view;
  }

  private void initView() {
    datas = new ArrayList<>();
    adapter = new MyItineraryAdapter(getActivity(), datas, getSecurePreferences());
    refreshLayout.setOnRefreshListener(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the line detail screen using the order id of the tapped row.
        CoreOrderModel item = ((CoreOrderModel) parent.getItemAtPosition(position));
        LineDetailActivity.startThisActivity(getActivity(), item.getId());
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    // Reloads from page 1, so the list is replaced rather than appended to.
    currentPage = 1;
    getMyItineraryList();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
  }

  /**
   * 获取行程列表
   */
  private void getMyItineraryList() {
    // Each call sends the current page and page size, plus three product types joined by commas,
    // so only trip-type orders come back.
    Map<String, Object> options = new HashMap<>();
    options.put("page", currentPage);
    options.put("page_size", pageSize);
    options.put("product_type", "journey,customized_journey,man_made_journey");
    mCoreApiFactory.getCoreUserApi().getMyOrderList(options, new Callback<CoreOrderListModel>() {
      @Override
      public void onResponse(Response<CoreOrderListModel> response, Retrofit retrofit) {
        if (response.isSuccess()) {
          // Page 1 replaces the list and later pages append to it. For example, after two load
          // mores currentPage is 3 and that page's results are added after the first 20 rows.
          if (currentPage == 1) {
            adapter.refresh(response.body().getResults());
          } else {
            adapter.addAll(response.body().getResults());
          }
          mActivity.controlLoadingLayout(View.GONE);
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
        // Steps back after a failed load more so that a retry asks for the same page. For example,
        // page 3 fails, currentPage returns to 2, and the next load more asks for 3 again.
        if (currentPage > 1) {
          --currentPage;
        }
        mActivity.controlLoadingLayout(View.GONE);
        refreshLayout.loadmoreFinish(0);
      }
    });
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    currentPage = 1;
    getMyItineraryList();
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    // Advances before the request is sent. The failure callback undoes this if the request fails.
    ++currentPage;
    getMyItineraryList();
  }

}
