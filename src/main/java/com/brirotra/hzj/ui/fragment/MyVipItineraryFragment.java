/*
 * Lists the user's custom trip requests in pages, with pull-to-refresh and load more, hosted by
 * MyOrderActivity. Tapping a row opens a screen chosen by the row's status string. currentPage is
 * reset to 1 on resume and refresh, incremented by load more, and stepped back after both failed
 * and non-success requests. Page 1 responses replace the adapter contents and later pages extend
 * them. Both callbacks hide the activity's loading layout and end the pull layout's loading state.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreVipItineraryListModel;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.brirotra.hzj.ui.CustomItineraryDetailActivity;
import com.brirotra.hzj.ui.CustomItineraryIngActivity;
import com.brirotra.hzj.ui.CustomItineraryPayActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.adapter.MyVipItineraryAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyVipItineraryFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

  @BindView(R.id.ptrl_vip_itineray)
  PullToRefreshLayout refreshLayout;
  @BindView(R.id.lv_vip_itinerary)
  PullableListView listView;
  private static final String TAG = "MyVipItineraryFragment";
  /**
   * currentPage is 1-based and names the page the next request will ask for. pageSize is 10.
   */
  private int currentPage = 1, pageSize = 10;
  private ArrayList<CoreVipItineraryModel> datas;
  private MyVipItineraryAdapter adapter;
  private MyOrderActivity mActivity;

  public static MyVipItineraryFragment newInstance() {
    MyVipItineraryFragment fragment = new MyVipItineraryFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_vip_itinerary, container, false);
    ButterKnife.bind(this, view);
    // The host must be a MyOrderActivity, otherwise this cast throws ClassCastException.
    mActivity = ((MyOrderActivity) getActivity());
    mActivity.controlLoadingLayout(View.VISIBLE);
    initView();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    currentPage = 1;
    getMyVipItineraryList();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
  }

  private void initView() {
    datas = new ArrayList<>();
    // Unlike the other order lists, this adapter takes only the context and the list.
    adapter = new MyVipItineraryAdapter(getActivity(), datas);
    refreshLayout.setOnRefreshListener(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoreVipItineraryModel item = ((MyVipItineraryAdapter) parent.getAdapter()).getItem(position);
        String status = item.getStatus();
        // The screen depends on the status. An unpaid item opens payment with its day, city and
        // journey. A working item opens the progress screen by id. Satisfied and finished items
        // open the detail screen. Canceled, refund and unknown statuses open nothing. A null
        // status throws NullPointerException at this switch.
        switch (status) {
          case "unpay":
            CustomItineraryPayActivity.startThisActivity(getActivity(), item.getDay(), item.getCity(), item.getJourney());
            break;
          case "working":
            CustomItineraryIngActivity.startThisActivity(getActivity(), item.getId());
            break;
          case "satisfied":
          case "finished":
            CustomItineraryDetailActivity.startThisActivity(getActivity(), item.getJourney(), false);
            break;
          case "canceled":
          case "refund":
          default:
            break;
        }
      }
    });
    // Hides the loading layout as soon as the views are set up. The response callbacks hide it
    // again after the request in onResume returns.
    mActivity.controlLoadingLayout(View.GONE);
  }

  /**
   * 获取行程列表
   */
  private void getMyVipItineraryList() {
    // No product type is sent, because this endpoint returns only custom trip requests.
    Map<String, Object> options = new HashMap<>();
    options.put("page", currentPage);
    options.put("page_size", pageSize);
    mCoreApiFactory.getCoreUserApi().getMyVipItineraryList(options, new Callback<CoreVipItineraryListModel>() {
      @Override
      public void onResponse(Response<CoreVipItineraryListModel> response, Retrofit retrofit) {
        if (response.isSuccess()) {
          // Page 1 replaces the adapter contents, and later pages are appended through the
          // adapter.
          if (currentPage == 1) {
            adapter.refresh(response.body().getResults());
          } else {
            adapter.addAll(response.body().getResults());
          }
        } else {
          // A non-success response also steps back one page, so asking past the last page does not
          // move currentPage. For example, page 4 fails, currentPage returns to 3, and another
          // load more asks for 4 again.
          if (currentPage > 1) {
            --currentPage;
          }
          makeToast("已加载全部数据");
        }
        // Both outcomes end the pull layout's loading state and hide the activity's loading
        // layout.
        refreshLayout.loadmoreFinish(0);
        mActivity.controlLoadingLayout(View.GONE);
      }

      @Override
      public void onFailure(Throwable t) {
        // Steps back so the next load more asks for the same page again. A failed page 1 stays at
        // 1.
        if (currentPage > 1) {
          --currentPage;
        }
        makeToast(R.string.network_unavailable);
        mActivity.controlLoadingLayout(View.GONE);
        refreshLayout.loadmoreFinish(0);
      }
    });
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    currentPage = 1;
    getMyVipItineraryList();
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    // Advances before the request, and both failure paths undo this.
    ++currentPage;
    getMyVipItineraryList();
  }

}
