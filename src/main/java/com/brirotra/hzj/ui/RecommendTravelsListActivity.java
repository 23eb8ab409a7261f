/*
 * Shows a paged list of travel notes for one product, with pull-to-refresh and load-more.
 * currentPage and pageSize set each request: onRefresh goes back to page 1, and that response
 * replaces the list, while onLoadMore asks for the next page and appends it. If a request fails,
 * currentPage is stepped back so the same page is requested again next time. The loading view is
 * hidden and the load-more state is ended on every outcome. Tapping a note opens
 * TravelDetailActivity only when its status is "on".
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTravelsListModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.adapter.TravelsAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class RecommendTravelsListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "RecommendTravelsListActivity";
    @BindView(R.id.pl_recommend_travels)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_recommend_travels)
    PullableListView listView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;

    /**
     * Read from the "product_id" extra, -1 if absent, and sent as the product filter.
     */
    private int productId;
    private ArrayList<CoreTravelsModel> datas;
    private TravelsAdapter adapter;
    /**
     * Number of items requested per page, sent as page_size.
     */
    private int pageSize = 10;
    /**
     * One-based page number. It is changed before each request and stepped back if that request
     * fails.
     */
    private int currentPage = 1;

    public static void startThisActivity(Context context, int productId) {
        Intent intent = new Intent(context, RecommendTravelsListActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_recommond_list);
        ButterKnife.bind(this);
        initIntent();
        initView();
        getRecommendTravelsList();
    }

    private void initIntent(){
        productId = getIntent().getIntExtra("product_id",-1);
    }

    private void initView(){
        ((AnimationDrawable)imageLayoutLoading.getDrawable()).start();
        datas = new ArrayList<>();
        adapter = new TravelsAdapter(RecommendTravelsListActivity.this,datas);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    private void getRecommendTravelsList(){

        // Loading page 3 sends {page_size=10, page=3, product=productId}.
        Map<String,Integer> map = new HashMap<>();
        map.put("page_size",pageSize);
        map.put("page",currentPage);
        map.put("product",productId);
        mCoreApiFactory.getCoreTicketsMallApi().getTravelsList(map, new retrofit.Callback<CoreTravelsListModel>() {
            @Override
            public void onResponse(Response<CoreTravelsListModel> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    // Only a page-1 response clears the list, so a refresh replaces the old items
                    // while later pages are appended.
                    if(currentPage==1){
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                    // The click listener is set only after a successful load, so taps before then
                    // do nothing; each later success sets it again.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CoreTravelsModel model = ((TravelsAdapter)parent.getAdapter()).getItem(position);
                            if ("on".equals(model.getStatus())) {
                                // The fourth argument is true when the logged-in user wrote this
                                // note.
                                TravelDetailActivity.startThisActivity(RecommendTravelsListActivity.this,model.getId(),model.getTitle(),model.getAuthor_id() == getCoreUser().getCoreUser().getId(),model.is_public(),model.getAuthor_name());
                            }else{
                                makeToast("该游记已被禁用，请联系客服了解情况");
                            }
                        }
                    });

                }else{
                    // Undoes the increment from onLoadMore. For example, a failed request for page
                    // 3 sets currentPage back to 2, so the next load-more asks for page 3 again;
                    // page 1 never goes lower.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(error, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for both success and error responses, so the spinner and load-more
                // indicator never stay up.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if (currentPage > 1) {
                    currentPage--;
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.loadmoreFinish(0);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to 1 makes the response clear datas before the fresh first page is added.
        currentPage = 1;
        getRecommendTravelsList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before the request, and stepped back by the callbacks if the request fails.
        currentPage++;
        getRecommendTravelsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics duration and page tracking, which onPause ends.
        MobclickAgent.onResume(this);       //统计时长
        MobclickAgent.onPageStart("RecommendTravelsListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RecommendTravelsListActivity");
    }
}
