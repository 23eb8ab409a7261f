/*
 * Shows the user's orders in four tabs (itinerary, event, tickets, VIP itinerary), held as
 * fragments in a ViewPager, with a search overlay that has its own paged result list. The index
 * field holds the current tab. Tab clicks and onPageSelected set it, and it picks which endpoint,
 * product_type and adapter a search uses. Searches start from the search button, the Enter key,
 * pull-to-refresh and load-more. currentPage goes back to 1 for a new search, goes up by one for
 * load-more, and goes back down when a request fails. The three order adapters share the datas
 * list and the VIP adapter uses vipDatas, so filling or clearing a list and then calling
 * notifyDataSetChanged updates whichever adapter the result list shows.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreOrderListModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreVipItineraryListModel;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.brirotra.hzj.ui.adapter.CustomFragmentPagerAdapter;
import com.brirotra.hzj.ui.adapter.MyEventAdapter;
import com.brirotra.hzj.ui.adapter.MyItineraryAdapter;
import com.brirotra.hzj.ui.adapter.MyTicketsAdapter;
import com.brirotra.hzj.ui.adapter.MyVipItineraryAdapter;
import com.brirotra.hzj.ui.fragment.BaseFragment;
import com.brirotra.hzj.ui.fragment.MyEventFragment;
import com.brirotra.hzj.ui.fragment.MyItineraryFragment;
import com.brirotra.hzj.ui.fragment.MyTicketsFragment;
import com.brirotra.hzj.ui.fragment.MyVipItineraryFragment;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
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

/*
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,PullToRefreshLayout.OnRefreshListener{
	/**
	 * Page name reported to Umeng analytics in onResume and onPause.
	 */
	private static final String TAG = "MyOrderActivity";

	@BindView(R.id.btv_my_order)
	ButtonTitleView titleView;
	@BindView(R.id.tv_tab_itinerary)
	TextView itineraryTabView;
	@BindView(R.id.tv_tab_event)
	TextView eventTabView;
	@BindView(R.id.tv_tab_tickets)
	TextView ticketsTabView;
	@BindView(R.id.tv_tab_vip_itinerary)
	TextView vipItineraryTabView;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;
	private ArrayList<BaseFragment> fragmentArrayList;
	private FragmentManager fragmentManager;

	@BindView(R.id.layout_search)
	LinearLayout searchLayout;
	@BindView(R.id.et_search)
	EditText searchView;
	@BindView(R.id.iv_clear)
	ImageView clearView;
	@BindView(R.id.tv_empty)
	TextView emptyView;

	@BindView(R.id.ptrl_result)
	PullToRefreshLayout refreshLayout;
	@BindView(R.id.lv_result)
	PullableListView resultView;


	@BindView(R.id.layout_loading)
	LinearLayout loadingLayout;
	@BindView(R.id.iv_layout_loading)
	ImageView imageLayoutLoading;

	/**
	 * Current tab position, always one of the KEY_ constants; it chooses the request and adapter
	 * for searches.
	 */
	private int index = 0;
	/**
	 * One-based page number sent to the server; failed requests roll it back so the same page is
	 * retried.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Latest search text, kept in step with the EditText by the text watcher; searchVipItinerary
	 * reads it without re-reading the field.
	 */
	private String filter = "";
	/**
	 * These values double as ViewPager positions, so they must match the fragment order in
	 * InitFragment.
	 */
	private static final int KEY_ITINERARY = 0;
	private static final int KEY_EVENT = 1;
	private static final int KEY_TICKETS = 2;
	private static final int KEY_VIP_ITINERARY = 3;

	private MyItineraryAdapter myItineraryAdapter;
	private MyEventAdapter myEventAdapter;
	private MyTicketsAdapter myTicketsAdapter;
	private MyVipItineraryAdapter myVipItineraryAdapter;
	/**
	 * Backing list for the itinerary, event and tickets adapters at once; it is only meaningful
	 * for the adapter currently attached to resultView.
	 */
	private ArrayList<CoreOrderModel> datas = new ArrayList<>();
	private ArrayList<CoreVipItineraryModel> vipDatas = new ArrayList<>();


	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
	 */
	public static void startThisActivity(Context context) {
		Intent intent = new Intent(context, MyOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		ButterKnife.bind(this);
		setActionBar();
		initView();
		InitFragment();
		InitViewPager();
	}

	/**
	 * Runs after ButterKnife.bind, because it uses the bound views; the loading image's drawable
	 * must be an AnimationDrawable or the cast fails.
	 */
	private void initView() {
		((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
		refreshLayout.setOnRefreshListener(this);
		myItineraryAdapter = new MyItineraryAdapter(this, datas, getSecurePreferences());
		myEventAdapter = new MyEventAdapter(this, datas, null, getSecurePreferences());
		myTicketsAdapter = new MyTicketsAdapter(this, datas, getCoreUser().getCoreUser().is_company());
		myVipItineraryAdapter = new MyVipItineraryAdapter(this, vipDatas);
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updated on every edit, so the clear icon shows only while the field holds text.
				filter = s.toString();
				if (!TextUtils.isEmpty(filter)) {
					clearView.setVisibility(View.VISIBLE);
				} else {
					clearView.setVisibility(View.GONE);
				}
			}
		});
		searchView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// Returning false leaves the key to the EditText's own handling as well.
				if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					hideKeyword();
					// A search from the keyboard always starts again at page 1.
					currentPage = 1;
					// The VIP itinerary list comes from a separate endpoint and model.
					if (index == KEY_VIP_ITINERARY) {
						searchVipItinerary();
					} else {
						searchOrder();
					}

				}
				return false;
			}
		});
	}

	/**
	 * Must run after InitFragment, which creates the fragment list and manager used here. With an
	 * offscreen limit of 2, up to two pages on each side of the current one stay alive.
	 */
	private void InitViewPager() {
		((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
		index = KEY_ITINERARY;
		mViewPager.setAdapter(new CustomFragmentPagerAdapter(fragmentManager, fragmentArrayList));
		mViewPager.setOffscreenPageLimit(2);
		// This runs before the page listener is registered, so onPageSelected is not called here,
		// and the first tab is marked selected by hand below.
		mViewPager.setCurrentItem(KEY_ITINERARY);
		mViewPager.setOnPageChangeListener(this);
		itineraryTabView.setSelected(true);
	}

	/**
	 * index is set here as well as in onPageSelected, so it is correct even if the pager is
	 * already on that page and fires no callback.
	 */
	@OnClick(R.id.tv_tab_itinerary)
	public void onClickTabItinerary() {
		index = KEY_ITINERARY;
		mViewPager.setCurrentItem(index);
	}

	@OnClick(R.id.tv_tab_event)
	public void onClickTabEvent() {
		index = KEY_EVENT;
		mViewPager.setCurrentItem(index);
	}

	@OnClick(R.id.tv_tab_tickets)
	public void onClickTabTickets() {
		index = KEY_TICKETS;
		mViewPager.setCurrentItem(index);
	}

	@OnClick(R.id.tv_tab_vip_itinerary)
	public void onClickTabVipItinerary() {
		index = KEY_VIP_ITINERARY;
		mViewPager.setCurrentItem(index);
	}

	/**
	 * List order defines the page positions: itinerary 0, event 1, tickets 2, VIP 3, matching the
	 * KEY_ constants.
	 */
	private void InitFragment() {
		fragmentArrayList = new ArrayList<>();
		fragmentArrayList.add(MyItineraryFragment.newInstance());
		fragmentArrayList.add(MyEventFragment.newInstance());
		fragmentArrayList.add(MyTicketsFragment.newInstance());
		fragmentArrayList.add(MyVipItineraryFragment.newInstance());
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps index in step with swipes as well as tab clicks, and leaves exactly one tab
		// highlighted.
		index = position;
		switch (position) {
			case KEY_ITINERARY:
				itineraryTabView.setSelected(true);
				eventTabView.setSelected(false);
				ticketsTabView.setSelected(false);
				vipItineraryTabView.setSelected(false);
				break;
			case KEY_EVENT:
				itineraryTabView.setSelected(false);
				eventTabView.setSelected(true);
				ticketsTabView.setSelected(false);
				vipItineraryTabView.setSelected(false);
				break;
			case KEY_TICKETS:
				itineraryTabView.setSelected(false);
				eventTabView.setSelected(false);
				ticketsTabView.setSelected(true);
				vipItineraryTabView.setSelected(false);
				break;
			case KEY_VIP_ITINERARY:
				itineraryTabView.setSelected(false);
				eventTabView.setSelected(false);
				ticketsTabView.setSelected(false);
				vipItineraryTabView.setSelected(true);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void setActionBar() {
		titleView.setTitle(R.string.my_schedule);
		titleView.setLeftLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		titleView.setRightRightImageView(R.drawable.hzj_11);
		titleView.setRightRightLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header icon only toggles the overlay; unlike cancelSearch and back, it
				// leaves the results in place.
				searchLayout.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Closes the overlay and empties both lists, then reattaches the current tab's adapter so the
	 * result list shows an empty list of the right kind.
	 */
	@OnClick(R.id.btn_cancel_search)
	public void cancelSearch() {
		searchLayout.setVisibility(View.GONE);
		searchView.setText("");
		hideKeyword();
		datas.clear();
		vipDatas.clear();
		switch (index) {
			case KEY_ITINERARY:
				resultView.setAdapter(myItineraryAdapter);
				myItineraryAdapter.notifyDataSetChanged();
				break;
			case KEY_EVENT:
				resultView.setAdapter(myEventAdapter);
				myEventAdapter.notifyDataSetChanged();
				break;
			case KEY_TICKETS:
				resultView.setAdapter(myTicketsAdapter);
				myTicketsAdapter.notifyDataSetChanged();
				break;
			case KEY_VIP_ITINERARY:
				resultView.setAdapter(myVipItineraryAdapter);
				myVipItineraryAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * setText("") fires afterTextChanged, which empties filter and hides this icon.
	 */
	@OnClick(R.id.iv_clear)
	public void clear() {
		searchView.setText("");
	}

	/**
	 * While the search overlay is open, back only closes it and clears the results; the activity
	 * finishes only when the overlay is already hidden.
	 */
	@Override
	public void onBackPressed() {
		hideKeyword();
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			searchView.setText("");
			datas.clear();
			vipDatas.clear();
			if (myItineraryAdapter != null) {
				myItineraryAdapter.notifyDataSetChanged();
			}
			if (myEventAdapter != null) {
				myEventAdapter.notifyDataSetChanged();
			}
			if (myTicketsAdapter != null) {
				myTicketsAdapter.notifyDataSetChanged();
			}
			if (myVipItineraryAdapter != null) {
				myVipItineraryAdapter.notifyDataSetChanged();
			}
		} else {
			finish();
		}
	}

	/**
	 * Shows the loading overlay and restarts from page 1; the VIP tab uses a separate request.
	 */
	@OnClick(R.id.btn_search)
	public void search() {
		loadingLayout.setVisibility(View.VISIBLE);
		hideKeyword();
		currentPage = 1;
		if (index == KEY_VIP_ITINERARY) {
			searchVipItinerary();
		} else {
			searchOrder();
		}
	}

	private void hideKeyword() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the search field's window token.
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

	}

	/**
	 * Public so code holding this activity can show or hide the loading overlay with a View
	 * visibility constant.
	 */
	public void controlLoadingLayout(int visibility) {
		loadingLayout.setVisibility(visibility);
	}

	/**
	 * Reads the query straight from the EditText and sends it with page and page_size. The
	 * product_type depends on the tab. The default branch adds no product_type, but callers send
	 * the VIP tab to searchVipItinerary instead.
	 */
	private void searchOrder() {
		Map<String, Object> params = new HashMap<>();
		filter = searchView.getText().toString();
		switch (index) {
			case KEY_ITINERARY:
				params.put("product_type", "journey,customized_journey,man_made_journey");
				break;
			case KEY_EVENT:
				params.put("product_type", "activity");
				break;
			case KEY_TICKETS:
				params.put("product_type", "spot_ticket");
				break;
			default:
				break;

		}
		params.put("search", filter);
		params.put("page", currentPage);
		params.put("page_size", pageSize);
		mCoreApiFactory.getCoreUserApi().getMyOrderList(params, new retrofit.Callback<CoreOrderListModel>() {
			@Override
			public void onResponse(Response<CoreOrderListModel> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					// Checked before datas is changed. The empty view appears only when this page
					// is empty and there are no earlier rows to keep. Example: page 1 with 0
					// results shows it; page 3 with 0 results after 20 loaded rows keeps it
					// hidden.
					if (response.body().getResults().size() > 0 || (currentPage > 1 && !datas.isEmpty())) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
					// Page 1 replaces the list; later pages append to it.
					if (currentPage == 1)
						datas.clear();
					datas.addAll(response.body().getResults());
					// Reattaches the tab's adapter and click handler on each response; each
					// handler opens that tab's detail screen with the clicked order's id.
					switch (index) {
						case KEY_ITINERARY:
							resultView.setAdapter(myItineraryAdapter);
							resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
									CoreOrderModel order = (CoreOrderModel) adapterView.getAdapter().getItem(i);
									LineDetailActivity.startThisActivity(MyOrderActivity.this, order.getId());
								}
							});
							myItineraryAdapter.notifyDataSetChanged();
							break;
						case KEY_EVENT:
							resultView.setAdapter(myEventAdapter);
							resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
									CoreOrderModel order = (CoreOrderModel) adapterView.getAdapter().getItem(i);
									MyEventDetailActivity.startThisActivity(MyOrderActivity.this, order.getId(), false);
								}
							});
							myEventAdapter.notifyDataSetChanged();
							break;
						case KEY_TICKETS:
							resultView.setAdapter(myTicketsAdapter);
							resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
									CoreOrderModel order = (CoreOrderModel) adapterView.getAdapter().getItem(i);
									TicketOrderDetailActivity.startThisActivity(MyOrderActivity.this, order.getId());
								}
							});
							myTicketsAdapter.notifyDataSetChanged();
							break;
					}
				} else {
					// Rolls back the load-more increment. Example: if page 3 fails, currentPage
					// returns to 2, and the next load-more asks for page 3 again.
					if (currentPage > 1)
						currentPage--;
					try {
						// A failed response's body is parsed as CoreErrorModel JSON. IOException
						// and JSON parse errors are caught.
						String errorBody = response.errorBody().string();
						Gson gson = new Gson();
						CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
						if (errorModel != null) {
							// Shows the server's validation message when the error body parses
							// into a model.
							makeToast(errorModel.getValidation_error());
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
				// Reached after both success and error responses, so the overlay and the pull
				// layout's load-more state are always ended.
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.loadmoreFinish(0);
			}

			@Override
			public void onFailure(Throwable t) {
				if (currentPage > 1)
					currentPage--;
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.loadmoreFinish(0);
				makeToast(R.string.network_unavailable);
			}
		});
	}

	/**
	 * Unlike searchOrder, sends no product_type and takes the query from filter.
	 */
	private void searchVipItinerary() {
		Map<String, Object> params = new HashMap<>();
		params.put("page", currentPage);
		params.put("page_size", pageSize);
		params.put("search", filter);
		mCoreApiFactory.getCoreUserApi().getMyVipItineraryList(params, new retrofit.Callback<CoreVipItineraryListModel>() {
			@Override
			public void onResponse(Response<CoreVipItineraryListModel> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					// Cleared before the size check, so an empty first page also empties the list.
					if (currentPage == 1)
						vipDatas.clear();
					// Rows are appended only when the page has results. Otherwise the empty view
					// shows only if no rows are left, for example after an empty page 1.
					if (response.body().getResults().size() > 0) {
						emptyView.setVisibility(View.GONE);
						vipDatas.addAll(response.body().getResults());
						resultView.setAdapter(myVipItineraryAdapter);
						resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								CoreVipItineraryModel itinerary = (CoreVipItineraryModel) adapterView.getAdapter().getItem(i);
								// Routes by the itinerary's status string: unpay goes to payment,
								// working goes to the in-progress screen, and confirmed or
								// finished open the itinerary detail. canceled and any other
								// status do nothing.
								switch (itinerary.getStatus()) {
									case "unpay":
										CustomItineraryPayActivity.startThisActivity(MyOrderActivity.this, itinerary.getDay(), itinerary.getCity(), itinerary.getJourney());
										break;
									case "working":
										CustomItineraryIngActivity.startThisActivity(MyOrderActivity.this, itinerary.getId());
										break;
									case "confirmed":
									case "finished":
										ItineraryDetailActivity.startThisActivity(MyOrderActivity.this, itinerary.getJourney());
										break;
									case "canceled":
										break;
								}
							}
						});
						myVipItineraryAdapter.notifyDataSetChanged();
					} else {
						emptyView.setVisibility(vipDatas.isEmpty() ? View.VISIBLE : View.GONE);
						myVipItineraryAdapter.notifyDataSetChanged();
					}
				} else {
					// A non-success response rolls the page back and shows a fixed message instead
					// of parsing an error body as searchOrder does.
					if (currentPage > 1)
						currentPage--;
					makeToast("已加载全部数据");
				}
				refreshLayout.loadmoreFinish(0);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t) {
				if (currentPage > 1)
					currentPage--;
				makeToast(R.string.network_unavailable);
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.loadmoreFinish(0);
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		currentPage = 1;
		search();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before the request so it asks for the next page, for example page 2 after
		// page 1; the failure paths undo this.
		currentPage++;
		// search() would reset the page to 1, so load the next page directly
		loadingLayout.setVisibility(View.VISIBLE);
		hideKeyword();
		if (index == KEY_VIP_ITINERARY) {
			searchVipItinerary();
		} else {
			searchOrder();
		}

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

	/**
	 * The empty handler makes the loading overlay clickable, so it takes taps instead of letting
	 * them reach the views beneath it.
	 */
	@OnClick(R.id.layout_loading)
	public void clickLoading() {

	}
}
