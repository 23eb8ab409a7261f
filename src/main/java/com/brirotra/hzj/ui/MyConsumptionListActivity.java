/*
 * Shows the user's consumption records in a paged pull-to-refresh list, with a keyword search that
 * swaps in a second paged list. Both lists are filled by the same user API call; the search
 * request adds a "keyword" entry. Each list has its own page counter, and onRefresh and onLoadMore
 * choose the list by which layout fired them. A failed page load steps its counter back. onResume
 * reloads the first page of the main list, and tapping a row in either list opens
 * ConsumptionVerificationActivity for that record.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreConsumptionListModel;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.ui.adapter.ConsumptionAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.brirotra.hzj.utils.KeyboardUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 消费记录
 */
public class MyConsumptionListActivity extends BaseActivity
    implements PullToRefreshLayout.OnRefreshListener {

  private static final String TAG = "ConsumptionActivity";
  @BindView(R.id.consumption_button_title_view) ButtonTitleView consumptionTitle;
  @BindView(R.id.ptrl_consumption_list) PullToRefreshLayout refreshLayout;
  @BindView(R.id.lv_consumption) PullableListView listView;

  @BindView(R.id.ptrl_consumption_result_list) PullToRefreshLayout resultRefreshLayout;
  @BindView(R.id.lv_result_consumption) PullableListView resultsListView;

  @BindView(R.id.et_consumption_filter_box) EditText consumptionFilterView;
  @BindView(R.id.iv_search_clear) ImageView clearView;
  //搜索结果为空
  @BindView(R.id.tv_empty) TextView emptyView;

  private ArrayList<CoreConsumptionModel> datas, resultDatas;
  private ConsumptionAdapter adapter, resultAdapter;

  /**
   * currentPage drives the main list and currentResultPage the search list; both are 1-based and
   * share pageSize 10.
   */
  private int currentResultPage = 1, currentPage = 1, pageSize = 10;
  private int resultCurrentPage = 1;
  /**
   * Updated live by the watcher; search copies it into searchedKeyword, so editing the box after a
   * search does not change what load-more asks for.
   */
  private String keyword = "";
  /** The keyword last searched; the result list's pages are requested with it. */
  private String searchedKeyword = "";

  public static void startThisActivity(Context context) {
    Intent intent = new Intent(context, MyConsumptionListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.consumption_activity);
    ButterKnife.bind(this);
    setActionBar();
    initView();
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    //友盟
    MobclickAgent.onPageStart("ConsumptionActivity");
    // Resuming resets to page 1, and page 1 replaces the adapter's contents, so coming back from
    // another screen reloads the first page.
    currentPage = 1;
    getConsumptionList();
  }

  private void setActionBar() {
    consumptionTitle.setTitle(R.string.consumption);
  }

  private void initView() {
    datas = new ArrayList<>();
    adapter = new ConsumptionAdapter(this, datas);
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this);

    resultDatas = new ArrayList<>();
    resultAdapter = new ConsumptionAdapter(this, resultDatas);
    resultsListView.setAdapter(resultAdapter);
    resultRefreshLayout.setOnRefreshListener(this);

    consumptionFilterView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter hides the keyboard and runs the same search as the search button.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
          KeyboardUtils.hideKeyword(MyConsumptionListActivity.this, consumptionFilterView);
          search();
        }
        // Returning false leaves the key event to the EditText as well.
        return false;
      }
    });

    consumptionFilterView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        keyword = s.toString();
        // The clear icon is visible exactly when the box has text.
        if (!TextUtils.isEmpty(keyword)) {
          clearView.setVisibility(View.VISIBLE);
        } else {
          clearView.setVisibility(View.GONE);
        }
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the tapped list's own adapter, so each list opens its own record.
        CoreConsumptionModel consumption =
            ((ConsumptionAdapter) parent.getAdapter()).getItem(position);
        ConsumptionVerificationActivity.startThisActivity(MyConsumptionListActivity.this,
            consumption);
      }
    });

    resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoreConsumptionModel consumption =
            ((ConsumptionAdapter) parent.getAdapter()).getItem(position);
        ConsumptionVerificationActivity.startThisActivity(MyConsumptionListActivity.this,
            consumption);
      }
    });
  }

  @OnClick(R.id.tv_search) public void search() {
    // Non-empty keyword: show the result list, clear old results, take a snapshot of the keyword
    // and load result page 1. Empty keyword: restore the main list as cancelSearch does.
    if (!TextUtils.isEmpty(keyword)) {
      resultRefreshLayout.setVisibility(View.VISIBLE);
      refreshLayout.setVisibility(View.GONE);
      listView.setVisibility(View.GONE);
      resultDatas.clear();
      searchedKeyword = keyword;
      currentResultPage = 1;
      searchConsumptionList();
    } else {
      refreshLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.VISIBLE);
      resultRefreshLayout.setVisibility(View.GONE);
      clearView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      resultDatas.clear();
      consumptionFilterView.setText("");
    }
  }

  @OnClick(R.id.iv_search_clear) public void clear() {
    // Setting "" fires the watcher, which empties keyword and hides this icon; which list is
    // visible stays unchanged.
    consumptionFilterView.setText("");
  }

  @OnClick(R.id.tv_cancel_search) public void cancelSearch() {
    // Restores the main list and hides the empty view; clearing the text resets keyword through
    // the watcher.
    refreshLayout.setVisibility(View.VISIBLE);
    listView.setVisibility(View.VISIBLE);
    resultRefreshLayout.setVisibility(View.GONE);
    clearView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    resultDatas.clear();
    consumptionFilterView.setText("");
  }

  private void getConsumptionList() {
    Map<String, Object> req = new HashMap<>();
    // For example, a load-more from page 2 first raises currentPage to 3 and then asks for records
    // 21 to 30 at page_size 10.
    req.put("page", currentPage);
    req.put("page_size", pageSize);
    mCoreApiFactory.getCoreUserApi()
        .getMyConsumptionList(req, new Callback<CoreConsumptionListModel>() {
          @Override public void onResponse(Response<CoreConsumptionListModel> response,
              Retrofit retrofit) {
            if (response.isSuccess()) {
              // Page 1 replaces the list, as on refresh or resume; any later page is appended.
              if (currentPage == 1) {
                adapter.refresh(response.body().getResults());
              } else {
                adapter.addAll(response.body().getResults());
              }
            } else {
              // The counter is rolled back so the next load-more asks for the same page again, for
              // example 3 back to 2; page 1 never goes below 1.
              if (currentPage > 1) {
                currentPage--;
              }
              try {
                String error = response.errorBody().string();
                Gson gson = new Gson();
                CoreErrorModel errorModel = gson.fromJson(error, CoreErrorModel.class);
                makeToast(errorModel.getValidation_error());
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            // loadmoreFinish(0) is called on every response and failure path, so the pull
            // indicator is always ended.
            refreshLayout.loadmoreFinish(0);
          }

          @Override public void onFailure(Throwable t) {
            if (currentPage > 1) {
              currentPage--;
            }
            makeToast(R.string.network_unavailable);
            refreshLayout.loadmoreFinish(0);
          }
        });
  }

  private void searchConsumptionList() {
    Map<String, Object> req = new HashMap<>();
    req.put("page", currentResultPage);
    req.put("page_size", pageSize);
    // Uses searchedKeyword rather than keyword, so later result pages match the first one.
    req.put("keyword", searchedKeyword);
    mCoreApiFactory.getCoreUserApi()
        .getMyConsumptionList(req, new Callback<CoreConsumptionListModel>() {
          @Override public void onResponse(Response<CoreConsumptionListModel> response,
              Retrofit retrofit) {
            if (response.isSuccess()) {
              if (currentResultPage == 1) {
                resultAdapter.refresh(response.body().getResults());
              } else {
                resultAdapter.addAll(response.body().getResults());
              }
              // The empty view is only ever shown here, and is hidden here when results arrive.
              // search with an empty keyword and cancelSearch also hide it.
              if (resultAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
              } else {
                emptyView.setVisibility(View.GONE);
              }
            } else {
              // As in the main list, a failed later page steps back so it can be retried; the
              // empty view is left as it was.
              if (currentResultPage > 1) {
                currentResultPage--;
              }
              try {
                String error = response.errorBody().string();
                Gson gson = new Gson();
                CoreErrorModel errorModel = gson.fromJson(error, CoreErrorModel.class);
                makeToast(errorModel.getValidation_error());
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            resultRefreshLayout.loadmoreFinish(0);
          }

          @Override public void onFailure(Throwable t) {
            if (currentResultPage > 1) {
              currentResultPage--;
            }
            makeToast(R.string.network_unavailable);
            resultRefreshLayout.loadmoreFinish(0);
          }
        });
  }

  @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    // The layouts are compared by identity; any layout other than refreshLayout is treated as the
    // search list.
    if (pullToRefreshLayout == refreshLayout) {
      currentPage = 1;
      getConsumptionList();
    } else {
      currentResultPage = 1;
      searchConsumptionList();
    }
  }

  @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    if (pullToRefreshLayout == refreshLayout) {
      // The counter is raised before the request and lowered again by the callbacks if the load
      // fails.
      currentPage++;
      getConsumptionList();
    } else {
      currentResultPage++;
      searchConsumptionList();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Page end names match those sent in onResume so the analytics agent can pair them.
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd("ConsumptionActivity");
  }
}
