/*
 * Lists the user's favourite travel notes in a pull-to-refresh list, loaded page by page from the
 * user API. onViewCreated loads page 1, a pull-down resets currentPage to 1 and a pull-up advances
 * it. A successful response replaces the rows on page 1 or appends them on later pages; an
 * unsuccessful or failed response steps the page back. Tapping a row opens the note's detail
 * screen only if its status is "on", and shows a toast otherwise.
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
import com.brirotra.hzj.model.CoreTravelsListModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.adapter.FavoriteTravelAdapter;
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
 * 我的收藏——游记
 */
public class FavoriteTravelsFragment extends BaseFragment
    implements PullToRefreshLayout.OnRefreshListener {

  private static final String TAG = "FavoriteTravelsFragment";

  private FavoriteTravelAdapter adapter;
  /**
   * Filled only in place by the response handler, never reassigned, so the adapter built over it
   * in initView shows each change once notified.
   */
  private ArrayList<CoreTravelsModel> datas;

  /**
   * One-based page sent as "page"; raised by onLoadMore before the request and lowered again on
   * failure, never below 1.
   */
  private int currentPage = 1;
  private int pageSize = 10;

  @BindView(R.id.ptrl_my_favorite_travels)
  PullToRefreshLayout refreshLayout;

  @BindView(R.id.lv_my_favorite_travels)
  PullableListView listView;

  public static FavoriteTravelsFragment newInstance() {
    FavoriteTravelsFragment fragment = new FavoriteTravelsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_my_favorite_travels, container, false);
    // Binding has to come before initView, which dereferences listView and refreshLayout.
    ButterKnife.bind(this, view);
    initView();
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getMyFavoriteTravelList();
  }

  private void initView() {
    datas = new ArrayList<>();
    adapter = new FavoriteTravelAdapter(getActivity(), datas);
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this);
  }

  private void getMyFavoriteTravelList() {

    // The first load sends page=1 and page_size=10.
    Map<String, Integer> map = new HashMap<>();
    map.put("page", currentPage);
    map.put("page_size", pageSize);
    mCoreApiFactory.getCoreUserApi()
        .getMyFavoriteTravelsList(map, new Callback<CoreTravelsListModel>() {
          @Override public void onResponse(Response<CoreTravelsListModel> response, Retrofit retrofit) {

            if (response.isSuccess()) {

              // Page 1 means a first load or a refresh, so old rows are dropped; later pages
              // append.
              if (currentPage == 1) {
                datas.clear();
              }

              datas.addAll(response.body().getResults());
              adapter.notifyDataSetChanged();

              listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                  // 前端先判断游记的可用状态
                  CoreTravelsModel model = ((FavoriteTravelAdapter) parent.getAdapter()).getItem(position);
                  // The status is checked here before navigating, so a note that is not "on" never
                  // opens the detail screen.
                  if ("on".equals(model.getStatus())) {
                    // Passes the note's id, title, public flag and author name, with a fixed false
                    // as the fourth argument.
                    TravelDetailActivity.startThisActivity(getActivity(), model.getId(),
                        model.getTitle(), false, model.is_public(), model.getAuthor_name());
                  } else {
                    makeToast("该游记已被禁用，请联系客服了解情况");
                  }

                }
              });

            } else {
              // Any unsuccessful reply counts as no more data: the page steps back so the next
              // pull-up asks for the same page again.
              if (currentPage > 1) {
                currentPage--;
              }
              makeToast("已加载全部数据");
            }
            refreshLayout.loadmoreFinish(0);
          }

          @Override public void onFailure(Throwable e) {
            // Going back here makes the next pull-up retry the failed page; for example, a failed
            // page 3 leaves currentPage at 2.
            if (currentPage > 1) {
              currentPage--;
            }
            refreshLayout.loadmoreFinish(0);
            makeToast(R.string.network_unavailable);
          }
        });
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    // Resetting to 1 makes the response clear the list instead of appending to it.
    currentPage = 1;
    getMyFavoriteTravelList();
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    currentPage++;
    getMyFavoriteTravelList();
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
