/*
 * Shows a ticket product's pickup wording, ticketing address and HTML reminder, and lists
 * itineraries linked to that ticket. The product id comes in the arguments bundle from newInstance
 * and is read in onCreate. onCreateView binds the views and builds an empty list that backs the
 * adapter. onViewCreated then starts two independent network requests, and their callbacks fill
 * the views. The ticket model saved by the detail callback is later read by the address click
 * handler, which passes its coordinates to the host activity's listener, while onResume and
 * onPause report page start and end to the analytics agent.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryProductAdapter;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TicketNoteFragment extends ScrollViewFragment {
	private static final String TAG = "TicketNoteFragment";

	/**
	 * Product id from the "product_id" argument, used both to fetch the ticket detail and as the
	 * value of the itinerary filter.
	 */
	private int id;
	/**
	 * Never changed from 1 here, so every itinerary response replaces the list instead of
	 * appending, and only one page of 100 is requested.
	 */
	private int currentPage = 1;
	private int pageSize = 100;
	/**
	 * Null until the detail request succeeds, so takeTicketAddress ignores taps that come earlier.
	 */
	private CoreTicketProductModel coreTicketProductModel;
	/**
	 * The same list object is handed to the adapter, so changing it and then notifying the adapter
	 * is how the ListView updates.
	 */
	private ArrayList<CoreItineraryProductModel> datas;
	private ItineraryProductAdapter adapter;
	private TicketIntroductionFragment.TicketIntroductionListener mListener;

	@BindView(R.id.tv_ticket_take_the_way)
	TextView takeTheWayView;
	@BindView(R.id.tv_ticket_address)
	TextView ticketingAddress;
	@BindView(R.id.tv_ticket_introduction)
	WebView introductionView;
	@BindView(R.id.tv_related_itinerary)
	TextView relatedItineraryView;
	@BindView(R.id.lv_ticket_note)
	ListViewIntoScrollView itineraryListView;

	/**
	 * The id goes through arguments rather than a field because the framework restores arguments
	 * when it recreates the fragment.
	 */
	public static TicketNoteFragment newInstance(int productId) {
		TicketNoteFragment fragment = new TicketNoteFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("product_id", productId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		//附加到宿主Activity时取得监听器
		if (mListener == null) {
			// The host activity must implement TicketIntroductionListener, or this cast throws
			// ClassCastException on attach.
			mListener = (TicketIntroductionFragment.TicketIntroductionListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		//解除绑定时回收mListener
		mListener = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on arguments being present, which holds when the fragment is created through
		// newInstance.
		id = getArguments().getInt("product_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ticket_note, container, false);
		ButterKnife.bind(this,view);
		// mScrollView is inherited and must be set before setScrollViewOnScrollListener runs and
		// before the itinerary callback scrolls it.
		mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);

		datas = new ArrayList<>();
		// The company flag and the "show_order_count" preference (false when absent) are read once
		// here, so later changes only apply to a newly created view.
		adapter = new ItineraryProductAdapter(getActivity(),datas,getSecurePreferences(),getCoreUser().getCoreUser().is_company(),getSecurePreferences().getBoolean("show_order_count",false));
		itineraryListView.setAdapter(adapter);

		setScrollViewOnScrollListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The two requests run side by side, and each callback writes to views bound in
		// onCreateView.
		getTicketDetail();
		getItineraryListByTicketId();
	}

	private void getTicketDetail() {
		mCoreApiFactory.getCoreTicketsMallApi().getTicketDetail(id,new Callback<CoreTicketProductModel>() {
			@Override
			public void onResponse(Response<CoreTicketProductModel> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					coreTicketProductModel = response.body();

					//根据是否有 ticket_system 选择文案
					if (coreTicketProductModel.getTicket_system() != null){
						takeTheWayView.setText(R.string.take_way_all);
					} else {
						takeTheWayView.setText(R.string.take_way);
					}

					//售票地点
					ticketingAddress.setText(coreTicketProductModel.getAddress());

					//设置WebView属性
					WebSettings webSettings = introductionView.getSettings();
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
					// With a null base URL and history URL, the reminder HTML is loaded as inline
					// data with no page to resolve relative links against.
					introductionView.loadDataWithBaseURL(null,coreTicketProductModel.getStyled_reminder(),"text/html","UTF-8",null);

				}
			}

			@Override
			public void onFailure(Throwable t) {
				makeToast(R.string.network_unavailable);
			}
		});
	}

	//点击售票处地点时显示地图
	@OnClick(R.id.rl_ticket_address_tag)
	public void takeTicketAddress(){
		if (coreTicketProductModel != null) {
			// Hands latitude, longitude and address to the host activity, which shows the map.
			mListener.showMap(coreTicketProductModel.getLat(),coreTicketProductModel.getLng(),coreTicketProductModel.getAddress());
		}
	}

	//根据门票 id 获取相关行程
	private void getItineraryListByTicketId() {
		Map<String,Object> options = new HashMap<>();
		// The results are ordered by the current user's coordinates, the ticket id is sent under
		// the dayplan__spots__spotticket key, and journey_type is fixed at 10.
		options.put("ordering_lng", getCoreUser().getCoreUser().getLng());
		options.put("ordering_lat", getCoreUser().getCoreUser().getLat());
		options.put("page", currentPage);
		options.put("page_size", pageSize);
		options.put("dayplan__spots__spotticket", id);
		options.put("journey_type", 10);

		mCoreApiFactory.getCoreTicketsMallApi().getItineraryProductList(options,new Callback<CoreItineraryProductListModel>() {
			@Override
			public void onResponse(Response<CoreItineraryProductListModel> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					// Because currentPage is 1, a repeated call clears the earlier results first
					// so items are not duplicated.
					if (currentPage == 1) {
						datas.clear();
					}
					datas.addAll(response.body().getResults());
					// The label and click listener are set up only when there is at least one
					// result, so with none the related-itinerary label keeps its layout
					// visibility.
					if (datas.size() > 0) {
						relatedItineraryView.setVisibility(View.VISIBLE);
						itineraryListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();	//把适配器中的数据改变完之后，通知到 ListView
						itineraryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The model is read from the clicked list's own adapter by
								// position, so it matches the row the user tapped.
								ItineraryProductAdapter adapter = (ItineraryProductAdapter) parent.getAdapter();
								CoreItineraryProductModel model = adapter.getItem(position);
								ItineraryDetailActivity.startThisActivity(getActivity(), model.getId());
							}
						});
					}
					// Runs on every successful response, empty or not, and returns the page to the
					// top.
					mScrollView.scrollTo(0, 0);
				} else {
					makeToast("\u5df2\u52a0\u8f7d\u5168\u90e8\u6570\u636e");
				}
			}

			@Override
			public void onFailure(Throwable t) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same TAG pairs this onPageStart with the onPageEnd in onPause.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
