/*
 * Shows the user's activity-type orders in a pull-to-refresh list, fetched one page at a time from
 * the core user API. onResume and pull-to-refresh reset currentPage to 1 and refetch, while
 * load-more advances it by one. The response callback fills the shared datas list and hides the
 * host's loading layout. A network failure rolls currentPage back so the next load-more asks for
 * the same page again. The host must be a MyOrderActivity, since onCreateView casts getActivity()
 * to that type.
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
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.adapter.MyEventAdapter;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyEventFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private static final String TAG = "MyEventFragment";
	@BindView(R.id.ptrl_event)
	PullToRefreshLayout refreshLayout;
	@BindView(R.id.lv_my_event)
	PullableListView listView;

	private MyEventAdapter adapter;
	private ArrayList<CoreOrderModel> datas;

	/**
	 * Set in onCreateView by casting the host activity; any other host throws ClassCastException
	 * there.
	 */
	private MyOrderActivity mActivity;
	private int pageSize = 10;
	/**
	 * 1-based number of the page the next request asks for.
	 */
	private int currentPage = 1;

	public static MyEventFragment newInstance() {
		MyEventFragment fragment = new MyEventFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_event, container, false);
		ButterKnife.bind(this, view);
		mActivity = (MyOrderActivity) getActivity();
		// Stays visible until the first response or failure hides it.
		mActivity.controlLoadingLayout(View.VISIBLE);
		initView();
		return view;
	}

	private void initView() {
		datas = new ArrayList<>();
		// datas is handed to the adapter, and the callback later edits datas and calls
		// notifyDataSetChanged.
		adapter = new MyEventAdapter(getActivity(), datas, null, getSecurePreferences());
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
		// Every resume fetches the list again from page 1.
		currentPage = 1;
		getMyEventList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void getMyEventList() {
		Map<String, Object> params = new HashMap<>();
		// Sends the page number, a size of 10 and a filter limiting results to product_type
		// activity.
		params.put("page", currentPage);
		params.put("page_size", pageSize);
		params.put("product_type", "activity");
		mCoreApiFactory.getCoreUserApi().getMyOrderList(params, new Callback<CoreOrderListModel>() {
			@Override
			public void onResponse(Response<CoreOrderListModel> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					// Page 1 replaces the list, while later pages append to it, so loading page 2
					// adds its results after the first page's items.
					if (currentPage == 1) {
						datas.clear();
					}
					datas.addAll(response.body().getResults());
					if (currentPage == 1) {
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					mActivity.controlLoadingLayout(View.GONE);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							// The clicked row's model is read back through the adapter, and its id
							// opens the detail screen.
							CoreOrderModel eventDetailModel = (CoreOrderModel) ((MyEventAdapter) adapterView.getAdapter()).getItem(i);
							MyEventDetailActivity.startThisActivity(getActivity(), eventDetailModel.getId(), false);
						}
					});
				} else {
					// Any unsuccessful response shows this message, and currentPage is left as it
					// was.
					makeToast("已加载全部数据");
					mActivity.controlLoadingLayout(View.GONE);
				}
				// Ends the layout's loading state on success and on error alike.
				refreshLayout.loadmoreFinish(0);
			}

			@Override
			public void onFailure(Throwable t) {
				makeToast(R.string.network_unavailable);
				// For example, load-more moves the page from 2 to 3, and a failure sets it back to
				// 2. The next load-more then asks for page 3 again, and the page never drops below
				// 1.
				if (currentPage > 1) {
					currentPage--;
				}
				mActivity.controlLoadingLayout(View.GONE);
				refreshLayout.loadmoreFinish(0);
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		currentPage = 1;
		getMyEventList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances before the request, and onFailure undoes the step if the network call fails.
		currentPage++;
		getMyEventList();
	}


}
