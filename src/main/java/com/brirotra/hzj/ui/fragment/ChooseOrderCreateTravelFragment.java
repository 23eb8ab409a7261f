/*
 * Lets the user pick one item from a paged, pull-to-refresh list and type a title, then opens
 * WriteTravelActivity with the chosen id. When that screen returns RESULT_OK, it finishes the host
 * activity. The arguments set by either newInstance decide the mode: with a product_id, the list
 * comes from getOrdersListForTravel and adds at most the first product of each response; otherwise
 * getListForTravel fills it page by page. datas and selectedItems are shared with the adapter, so
 * they are changed in place and followed by notifyDataSetChanged. Refresh and load-more move
 * currentPage before each request, and the callbacks step it back when a request fails.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrdersForTravelListModel;
import com.brirotra.hzj.model.CoreProductListModel;
import com.brirotra.hzj.model.CoreProductModel;
import com.brirotra.hzj.ui.WriteTravelActivity;
import com.brirotra.hzj.ui.adapter.CoreOrderForTravelAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChooseOrderCreateTravelFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "ChooseOrderCreateTravelFragment";
    /**
     * The network callbacks clear and append to this list in place rather than reassigning it,
     * because the adapter holds this same instance.
     */
    private ArrayList<CoreProductModel> datas;

    /**
     * One-based page number sent as "page"; refresh resets it to 1 and load-more increments it
     * before the request is sent.
     */
    private int currentPage = 1;
    private CoreOrderForTravelAdapter coreOrderForTravelAdapter;
    /**
     * Selected models keyed by their detail_info id and shared with the adapter; the click handler
     * keeps it at a single entry.
     */
    private SparseArray<CoreProductModel> selectedItems;
    @BindView(R.id.lv_create_travevl)
    PullableListView listView;
    @BindView(R.id.ptrl_choose_order_create_travel)
    PullToRefreshLayout refreshLayout;

    @BindView(R.id.et_create_travel_title)
    EditText titleView;

    /**
     * -1 means nothing is chosen yet; createTravel refuses to continue until an item click sets
     * it.
     */
    private int chooseOrderId = -1;
    /**
     * The product_id argument, or -1 when the no-argument newInstance was used; when set, it
     * selects the getOrdersListForTravel request and overrides whichever item the user taps.
     */
    private int defaultOrderId = -1;
    /**
     * Passed through unchanged to WriteTravelActivity as is_product_id; it is true only for the
     * no-argument newInstance.
     */
    private boolean isProductId = false;
    public ChooseOrderCreateTravelFragment() {
    }

    /**
     * Builds the fragment without a product_id, so defaultOrderId stays -1 and the plain paged
     * list is loaded.
     */
    public static ChooseOrderCreateTravelFragment newInstance() {
        ChooseOrderCreateTravelFragment fragment = new ChooseOrderCreateTravelFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_product_id", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment bound to one id: the list request includes it, and any tap selects this
     * id instead of the tapped item's.
     */
    public static ChooseOrderCreateTravelFragment newInstance(int id) {
        ChooseOrderCreateTravelFragment fragment = new ChooseOrderCreateTravelFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", id);
        args.putBoolean("is_product_id", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is relied on to be non-null, which holds when the fragment is built
        // through either newInstance.
        defaultOrderId = getArguments().getInt("product_id", -1);
        isProductId = getArguments().getBoolean("is_product_id", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_order_create_travel, container, false);
        // Views must be bound before initView, which uses listView and refreshLayout.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only once the view exists, because the callbacks write to
        // the adapter and to refreshLayout.
        getOrderList();
    }

    /**
     * Checks the title first and then the selection, showing a toast for whichever is missing;
     * request code 1 is what onActivityResult matches to close the host activity.
     */
    @OnClick(R.id.tv_create_bottom)
    public void createTravel() {
        String title = titleView.getText().toString();
        if (!TextUtils.isEmpty(title)) {

            if (chooseOrderId != -1) {
                Intent intent = new Intent(getActivity(), WriteTravelActivity.class);
                intent.putExtra("product_id", chooseOrderId);
                intent.putExtra("is_product_id", isProductId);
                intent.putExtra("title", title);
                startActivityForResult(intent, 1);
            } else {
                makeToast("请选择要编写游记的订单");
            }
        } else {
            makeToast("请输入游记标题");
        }
    }

    /**
     * Sends page_size 10 and the current page, and defaultOrderId picks the endpoint; both
     * callbacks call loadmoreFinish(0) on every outcome so the pull indicator stops.
     */
    private void getOrderList() {

        Map<String, Integer> data = new HashMap<String, Integer>();
        data.put("page_size", 10);
        data.put("page", currentPage);

        if (defaultOrderId != -1) {

            data.put("id", defaultOrderId);
            mCoreApiFactory.getCoreUserApi().getOrdersListForTravel(data, new Callback<CoreOrdersForTravelListModel>() {
                @Override
                public void onResponse(Response<CoreOrdersForTravelListModel> response, Retrofit retrofit) {
                    if (response.isSuccess()) {

                        // A page-1 response replaces the list, so a refresh discards the earlier
                        // pages.
                        if (currentPage == 1) {
                            datas.clear();
                        }
                        // Only the first result's product is shown; an empty result leaves the
                        // list as it is after the optional clear.
                        if (response.body().getResults().size() > 0) {
                            datas.add(response.body().getResults().get(0).getProduct());
                        }
                        coreOrderForTravelAdapter.notifyDataSetChanged();
                    } else {
                        // An unsuccessful response is treated as the end of the data, and the
                        // load-more step is undone: for example, page 3 goes back to 2, so the
                        // next load-more asks for 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        makeToast("已加载全部数据");
                    }
                    refreshLayout.loadmoreFinish(0);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A network failure undoes the load-more step; the page is never lowered below
                    // 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    refreshLayout.loadmoreFinish(0);
                    makeToast(R.string.network_unavailable);
                }
            });

        } else {

            mCoreApiFactory.getCoreUserApi().getListForTravel(data, new Callback<CoreProductListModel>() {
                @Override
                public void onResponse(Response<CoreProductListModel> response, Retrofit retrofit) {
                    if (response.isSuccess()) {

                        if (currentPage == 1) {
                            datas.clear();
                        }
                        datas.addAll(response.body().getResults());
                        coreOrderForTravelAdapter.notifyDataSetChanged();
                    } else {
                        // In this mode an unsuccessful response resets paging to the first page
                        // instead of stepping back by one.
                        currentPage = 1;
                        makeToast("已加载全部数据");
                    }
                    refreshLayout.loadmoreFinish(0);
                }

                @Override
                public void onFailure(Throwable t) {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    refreshLayout.loadmoreFinish(0);
                    makeToast(R.string.network_unavailable);
                }
            });
        }

    }

    /**
     * Creates the list, the selection map and the adapter together so all three share the same
     * instances.
     */
    private void initView() {
        datas = new ArrayList<>();
        selectedItems = new SparseArray<>();
        coreOrderForTravelAdapter = new CoreOrderForTravelAdapter(getActivity(), datas, selectedItems);
        refreshLayout.setOnRefreshListener(this);
        listView.setAdapter(coreOrderForTravelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 当前版本最多只会有一个选择
                if (selectedItems.size() > 0) {
                    selectedItems.removeAt(0);
                }
                CoreOrderForTravelAdapter adapter = (CoreOrderForTravelAdapter) parent.getAdapter();
                CoreProductModel model = adapter.getItem(position);
                if (selectedItems.indexOfKey(model.getDetail_info().getId()) >= 0) {
                    selectedItems.delete(model.getDetail_info().getId());
                } else {
                    selectedItems.put(model.getDetail_info().getId(), model);
                }
                // The earlier removeAt empties the map and the following put adds one entry, so
                // keyAt(0) reads that single id; with a defaultOrderId, that id is then replaced.
                chooseOrderId = selectedItems.keyAt(0);
                if (defaultOrderId != -1) {
                    chooseOrderId = defaultOrderId;
                }
                // Redraws the rows so the adapter can reflect the new contents of selectedItems.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down restarts paging; the page-1 response then clears datas before adding.
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request; the callbacks step it back on failure.
        currentPage ++;
        getOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 finishes the host activity; cancelling
        // WriteTravelActivity leaves this screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page time is reported to MobclickAgent under TAG and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
