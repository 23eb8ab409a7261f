/*
 * Screen for creating a team. The user types a team name, picks one itinerary product from a paged
 * list and taps create. onCreateView binds the views, wires the name watcher, adapter and refresh
 * listener, then loads page 1. Pull-to-refresh resets currentPage to 1 and load-more increments it
 * before calling getOrderList, which replaces the rows on page 1 and appends them otherwise. The
 * name lives in teamName and the chosen product id in clickOrderId. createTeam checks both before
 * calling the team API and, on success, opens the invite screen with the new team id and finishes
 * the host activity.
 */
package com.brirotra.hzj.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreNewTeamModel;
import com.brirotra.hzj.ui.InviteMemberActivity;
import com.brirotra.hzj.ui.adapter.NewTeamAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @Description 建立车队
 */
public class NewTeamFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "NewTeamFragment";
    @BindView(R.id.et_team_name)
    EditText searchNameView;
    @BindView(R.id.iv_team_name_clear)
    ImageView clearView;
    @BindView(R.id.ptrl_team_item)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_team_item)
    PullableListView listView;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;

    /**
     * Kept in step with the name field by the TextWatcher. While it is empty, createTeam refuses
     * to proceed.
     */
    private String teamName = "";
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Id of the selected product, or -1 when nothing is selected. createTeam sends it as the order
     * id.
     */
    private int clickOrderId = -1;
    /**
     * Keyed by product id and holding at most one entry. It is handed to the adapter through its
     * constructor.
     */
    private SparseArray<CoreItineraryProductModel> selectedItems;
    /**
     * Accumulates every loaded page in order and is cleared only when page 1 comes back.
     */
    private ArrayList<CoreItineraryProductModel> datas;
    private NewTeamAdapter adapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NewTeamFragment.
     */
    public static NewTeamFragment newInstance() {
        // The arguments are an empty Bundle, and this class never reads them back.
        NewTeamFragment fragment = new NewTeamFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NewTeamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_team, container, false);
        // Binding must come before initView, which touches the bound views.
        ButterKnife.bind(this, view);
        initView();
        getOrderList();
        return view;
    }

    private void initView() {
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
        // Both collections are created before the adapter is built. The adapter therefore receives
        // the same instances that the callbacks later fill.
        datas = new ArrayList<>();
        selectedItems = new SparseArray<>();
        // 车队名称编辑框
        searchNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clear(), rewrites teamName and toggles the clear icon.
                // Empty text hides the icon; any other text shows it.
                teamName = editable.toString();
                if (teamName.isEmpty()) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter = new NewTeamAdapter(getActivity(), datas, selectedItems);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    // 清除车队名称
    @OnClick(R.id.iv_team_name_clear)
    public void clear() {
        // Setting empty text fires afterTextChanged, which resets teamName to empty and hides this
        // icon.
        searchNameView.setText("");
    }

    // 获取行程产品列表
    private void getOrderList() {
        // Query values have mixed types, so the map is typed to Object. page and page_size come
        // from the paging fields.
        Map<String, Object> parames = new HashMap<>();
        parames.put("car_team_able", true); // 只筛选车队行程产品
        parames.put("page", currentPage);
        parames.put("page_size", pageSize);
        mCoreApiFactory.getCoreTicketsMallApi().getItineraryProductList(parames, new Callback<CoreItineraryProductListModel>() {
            @Override
            public void onResponse(Response<CoreItineraryProductListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // On page 1 the old rows are dropped, so a refresh replaces the list rather
                    // than duplicating it.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getResults());
                    // Reattaches the adapter if the list has none, before the new rows are
                    // announced.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // The click listener is installed again after each successful load. It reads
                    // and writes only the fragment's selectedItems and clickOrderId.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            NewTeamAdapter adapter = (NewTeamAdapter) adapterView.getAdapter();
                            CoreItineraryProductModel item = adapter.getItem(position);
                            // Removes the one stored entry of another product so the selection
                            // never holds more than one product.
                            if (selectedItems.size() > 0 && selectedItems.keyAt(0) != item.getId()) {
                                selectedItems.removeAt(0);
                            }
                            // Example: with product 5 selected, tapping 7 removes 5 above, finds
                            // no 7 here, stores 7 and sets clickOrderId to 7. Tapping 7 again
                            // keeps the entry above, finds it here, deletes it and resets
                            // clickOrderId to -1.
                            if (selectedItems.indexOfKey(item.getId()) >= 0) {
                                selectedItems.delete(item.getId());
                                clickOrderId = -1;
                            } else {
                                clickOrderId = item.getId();
                                selectedItems.put(item.getId(), item);
                            }
                            // Goes through the fragment's adapter field, which the listener's
                            // local variable of the same name shadows.
                            NewTeamFragment.this.adapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    // Any non-success response is reported as the end of the data.
                    makeToast("已加载全部数据");
                }
                // Runs after either branch, so the layout is told the load ended whatever the
                // response.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // Steps the page back so the next load-more asks for the same page again. For
                // example, a failed page 3 leaves currentPage at 2, and the next load-more
                // requests 3 once more. Page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                makeToast(R.string.network_unavailable);
                refreshLayout.loadmoreFinish(0);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances before the request; onFailure undoes this step if the call fails.
        currentPage++;
        getOrderList();
    }

    // 创建车队信息 成功后请求成功跳转至邀请队员页面
    @OnClick(R.id.tv_new_team)
    public void createTeam() {
        // Checks run in order, name first and then a selected product, each with its own toast.
        if (!TextUtils.isEmpty(teamName)) {
            if (clickOrderId != -1) {
                mCoreApiFactory.getCoreTeamApi().createTeam(teamName, clickOrderId, new Callback<CoreNewTeamModel>() {
                    @Override
                    public void onResponse(Response<CoreNewTeamModel> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // The new team's id from the response is passed on. The host activity
                            // is then finished, which removes this form from the back stack.
                            InviteMemberActivity.startThisActivity(getActivity(), response.body().getId(), true);
                            getActivity().finish();
                        } else {
                            try {
                                // The error body is read as JSON into CoreErrorModel, and its
                                // validation message is shown. A null parse result shows nothing,
                                // and read or parse failures are only printed.
                                String errorBody = response.errorBody().string();
                                CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                                if (errorModel != null) {
                                    makeToast(errorModel.getValidation_error());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        makeToast(R.string.network_unavailable);
                    }
                });
            } else {
                makeToast("请选择订单");
            }
        } else {
            makeToast("请输入车队名称");
        }
    }

    // 点击进度框
    @OnClick(R.id.layout_loading)
    public void clickProgressBar() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("NewTeamFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewTeamFragment");
    }
}
