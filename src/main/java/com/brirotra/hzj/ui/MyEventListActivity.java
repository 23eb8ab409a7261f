/*
 * Shows the signed-in user's event sign-ups as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, builds an adapter over the shared datas list and fetches page 1.
 * onRefresh resets to page 1 and onLoadMore advances the page, and both lead into getMySignUpList.
 * Its callback either replaces the results in datas (page 1) or appends them (later pages) and
 * notifies the adapter; on failure it rolls currentPage back so the same page is requested next
 * time. Analytics session and page timing are opened in onResume and closed in onPause under TAG.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMySignUpListModel;
import com.brirotra.hzj.model.CoreMySignUpModel;
import com.brirotra.hzj.ui.adapter.MyEventAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyEventListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyEventListActivity";

    @BindView(R.id.ptrl_my_event)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_my_event_list)
    PullableListView listView;

    private ArrayList<CoreMySignUpModel> datas;
    private MyEventAdapter adapter;

    /**
     * The 1-based number of the most recently requested page; it is changed before each request
     * and read again inside the response callback.
     */
    private int currentPage = 1;
    /**
     * Items per page, sent as page_size with every request.
     */
    private int pageSize = 10;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity Context such as the
     * application context.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyEventListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event_list);

        ButterKnife.bind(this);

        // initView must run before the first fetch because the response callback writes into datas
        // and adapter.
        initView();

        getMySignUpList();
    }

    private void initView() {
        // The adapter holds this same list object, so later clear and addAll calls on datas change
        // what it shows; datas must not be reassigned.
        datas = new ArrayList<>();
        adapter = new MyEventAdapter(this, null, datas, getSecurePreferences());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting from page 1 makes the callback clear the list instead of appending to it.
        currentPage = 1;
        getMySignUpList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances before the request; if it fails, the callback steps back, so a failed page 3
        // leaves currentPage at 2 and the next load-more asks for page 3 again.
        currentPage++;
        getMySignUpList();
    }

    /**
     * 获取我的报名列表
     */
    private void getMySignUpList() {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        mCoreApiFactory.getCoreUserApi().getMySignUpList(params, new Callback<CoreMySignUpListModel>() {
            @Override
            public void onResponse(Response<CoreMySignUpListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Page 1 replaces the list and any later page appends, e.g. 10 rows plus a
                    // second page of 10 gives 20 rows.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    if (currentPage == 1) {
                        // Re-attaching the adapter after a first-page load makes the ListView
                        // rebuild from the top.
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // The item is looked up through the adapter at click time, so the click opens
                    // the model at that position in the current data, including appended pages.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MyEventAdapter adapter = ((MyEventAdapter) parent.getAdapter());
                            CoreMySignUpModel model = ((CoreMySignUpModel) adapter.getItem(position));
                            MyEventDetailActivity.startThisActivity(MyEventListActivity.this, model.getId(), true);
                        }
                    });
                } else {
                    // Only a load-more (page above 1) is undone; a failed refresh stays on page 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    try {
                        // When a non-success response carries a JSON error body, its validation
                        // message is shown as a toast.
                        String errorInfo = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorInfo, CoreErrorModel.class);
                        if (model != null) {
                            makeToast(model.getValidation_error());
                        }
                    } catch (IOException e) {
                        // An unreadable or non-JSON error body is only logged, and no toast
                        // appears.
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Ends the pull layout's loading state after both success and error responses.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // Same rollback as for an error response, so a dropped connection during load-more
                // does not skip a page.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.loadmoreFinish(0);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
