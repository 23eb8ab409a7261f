/*
 * Shows the signed-in user's travel notes in a pull-to-refresh list, with a swipe delete item and
 * long-press delete, and opens a note's detail screen on tap. onCreate binds the views and sets up
 * the title button and the list. onResume resets to page 1 and fetches, so the list reloads every
 * time the screen returns. getMyTravelsList is the single fetch path used by resume, refresh and
 * load-more. Page 1 replaces the shared datas list and later pages append to it. A failed later
 * page rolls currentPage back.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTravelsListModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.adapter.MyTravelAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenu;
import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenuCreator;
import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenuItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The pull-to-refresh layout calls onRefresh and onLoadMore on this activity.
 */
public class MyTravelActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    private static final String TAG = "MyTravelActivity";

    @BindView(R.id.travel_button_title_view)
    ButtonTitleView titleView;

    @BindView(R.id.ptrl_my_travel)
    PullToRefreshLayout refreshLayout;

    @BindView(R.id.lv_my_travels)
    PullableListView listView;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    private MyTravelAdapter adapter;
    /**
     * 1-based page number; onLoadMore advances it, onResume and onRefresh reset it, and a failed
     * request for a page above 1 moves it back by one.
     */
    private int currentPage = 1;
    /**
     * Sent as page_size, so each request asks for up to 100 notes.
     */
    private int pageSize = 100;
    /**
     * The same list instance is given to the adapter, so changes here followed by
     * notifyDataSetChanged update the rows.
     */
    private ArrayList<CoreTravelsModel> datas;


    public static void startThisActivity(Context context){
        Intent intent = new Intent(context, MyTravelActivity.class);
        // NEW_TASK lets callers start this from a non-activity context; CLEAR_TOP removes
        // activities above an existing instance of this screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);

        // Must follow setContentView so the views exist; setActionBar and initView both use the
        // bound fields.
        ButterKnife.bind(this);

        setActionBar();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);

        // Every resume restarts from page 1 and shows the loading overlay; the response callbacks
        // hide it again.
        currentPage = 1;
        loadingLayout.setVisibility(View.VISIBLE);
        getMyTravelsList();
    }

    private void initView(){
        ((AnimationDrawable) loadingView.getDrawable()).start();
        datas = new ArrayList<>();
        adapter = new MyTravelAdapter(this,datas);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        //设置滑动删除
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MyTravelActivity.this);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // The delete item is 80dp wide, converted to pixels for the current screen
                // density.
                deleteItem.setWidth(DensityUtil.dip2px(MyTravelActivity.this, 80));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(swipeMenuCreator);

        //默认列表长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Confirming deletes the row at the position captured when the press began; the
                // negative button's handler does nothing.
                new AlertDialog(MyTravelActivity.this).builder()
                        .setMsg(getString(R.string.delete_travel))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteTravel(position);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoreTravelsModel model = ((MyTravelAdapter) parent.getAdapter()).getItem(position);
                // Only status "on" opens the detail screen; any other value, including null, shows
                // the disabled notice instead.
                if ("on".equals(model.getStatus())) {
                    TravelDetailActivity.startThisActivity(MyTravelActivity.this,
                            model.getId(), model.getTitle(), true, model.is_public(), model.getAuthor_name());
                } else {
                    makeToast("该游记已被禁用，请联系客服了解情况");
                }
            }
        });

    }

    private void setActionBar(){
        titleView.setRightRightImageView(R.drawable.hzj_51);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseOrderCreateTravelActivity.startThisActivity(MyTravelActivity.this);
            }
        });
    }

    private void getMyTravelsList() {
        Map<String,Integer> data = new HashMap<>();
        // Sends the page number and page size as the page and page_size query values.
        data.put("page",currentPage);
        data.put("page_size",pageSize);
        mCoreApiFactory.getCoreUserApi().getMyTravels(data, new retrofit.Callback<CoreTravelsListModel>() {
            @Override
            public void onResponse(Response<CoreTravelsListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Page 1 replaces the list; any later page is appended. For example, with
                    // pageSize 100, page 2's results follow the first 100 rows.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    // Moving back lets the next load-more request the same page again. For
                    // example, going from page 1 to page 2 and failing leaves currentPage at 1, so
                    // the next pull asks for 2 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    try {
                        String error = response.errorBody().string();
                        // The error body is parsed as a CoreErrorModel to show its validation
                        // message; read errors and malformed JSON are only printed, with no toast.
                        CoreErrorModel errorModel = new Gson().fromJson(error,CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
                // Runs after both branches, so the overlay and the load-more indicator end
                // whatever the result.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // Same rollback as for an error response, so a dropped connection does not skip a
                // page.
                if (currentPage > 1) {
                    currentPage--;
                }
                makeToast(R.string.network_unavailable);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.loadmoreFinish(0);
            }
        });
    }

    private void deleteTravel(final int position) {
        // The note id is read when the user confirms, before the request is sent.
        int id = adapter.getItem(position).getId();
        mCoreApiFactory.getCoreUserApi().deleteTravel(id, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // On success the adapter removes the row at the same position captured at
                    // long-press time.
                    adapter.deleteByPosition(position);
                    makeToast("删除游记成功");
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(error,CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });

    }

    /**
     * The empty handler makes the loading overlay clickable, so taps on it are consumed and do not
     * reach the list beneath.
     */
    @OnClick(R.id.layout_loading)
    public void onClickLoading(){

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 1 means a successful response clears the list before adding the
        // results.
        currentPage = 1;

        getMyTravelsList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request; the response callbacks move it back if the
        // request fails.
        currentPage++;

        getMyTravelsList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the session and page timing opened by the MobclickAgent calls in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
