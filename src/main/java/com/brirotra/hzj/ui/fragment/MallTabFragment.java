/*
 * Runs one mall tab. When the view is made it requests the banner and page one of the list;
 * pull-to-refresh goes back to page one and load-more asks for the next. A main list, filtered by
 * city ids and travel days, and a result list for the last searched keyword each have their own
 * adapter, page counter and refresh layout, but share one request path, getList, chosen by a flag.
 * Page counters, the keyword and the filter live in fields read when a request is built, so every
 * entry point sets them before calling getList.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreAdvListModel;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CorePagedData;
import com.brirotra.hzj.ui.adapter.ADPagerAdapter;
import com.brirotra.hzj.ui.adapter.CityRecyclerViewAdapter;
import com.brirotra.hzj.ui.adapter.MyBaseAdapter;
import com.brirotra.hzj.ui.listener.TicketMallListener;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.brirotra.hzj.ui.widget.pullView.PullableScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A tab of TicketsMallActivity: banner, the paged list with a city and travel-days filter, and a
 * keyword search with its own paged result list. A tap opens the detail screen. Subclasses name
 * the layout, the list and search calls, the adapter and the detail screen; their _ViewBinding
 * classes fill the view fields below.
 *
 * @param <T> an item of the list
 * @param <L> one page of the list as the server answers it
 */
public abstract class MallTabFragment<T, L extends CorePagedData<T>> extends BaseFragment
        implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Sent as page_size with every list and search request.
     */
    private static final int PAGE_SIZE = 10;

    ButtonTitleView titleView;
    PullableScrollView scrollView;
    ListView listView;
    PullToRefreshLayout refreshLayout;
    PullableListView resultListView;
    PullToRefreshLayout resultRefreshLayout;
    RelativeLayout scrollLayout;
    AutoScrollViewPager viewPager;
    AutoScrollCirclePageIndicator indicator;
    LinearLayout filterLayout;
    RecyclerView citiesView;
    TextView unlimitedView;
    EditText travelsDaysView;
    /**
     * The travel-days tag under the search bar; the itinerary layout has none (both stay null).
     */
    LinearLayout travelsDaysLayout;
    TextView travelsDaysTagView;
    LinearLayout searchLayout;
    EditText searchView;
    ImageView clearView;
    TextView emptyView;
    LinearLayout loadingLayout;
    ImageView loadingView;

    private final String tag;
    private final int layoutId;
    private final String title;
    private final String advPlace;

    private TicketMallListener mListener;
    /**
     * Looked up by id after binding; it holds the search box that replaces the list's own search
     * bar.
     */
    private View searchBarLayout;

    /**
     * Each adapter wraps its own backing list, datas or resultDatas, which its refresh and addAll
     * change in place.
     */
    private MyBaseAdapter<T> adapter, resultAdapter;
    private ArrayList<T> datas, resultDatas;
    private CityRecyclerViewAdapter cityAdapter;
    private ADPagerAdapter adPagerAdapter;
    private CoreAdvListModel advListModel;

    /**
     * Pages count from 1; load-more raises a counter before requesting and a failed request may
     * step it back.
     */
    private int currentPage = 1, currentResultPage = 1;
    /**
     * The trimmed text of the search box, updated on every edit; result pages use searchedKeyword
     * instead, so typing does not change a search already running.
     */
    private String keyword = "";
    /**
     * The keyword last searched; the result list's pages are requested with it.
     */
    private String searchedKeyword = "";
    /**
     * Filter in force: comma-separated city ids ("" for every city) and travel days (0 for any).
     */
    private String cityIds = "";
    /**
     * Travel days in force; onClickConfirm turns any value of 0 or less into 0.
     */
    private int day;

    /**
     * @param tag      the page name for the analytics
     * @param layoutId the tab's layout
     * @param title    the title bar's text
     * @param advPlace the banner's place on the server
     */
    protected MallTabFragment(String tag, int layoutId, String title, String advPlace) {
        this.tag = tag;
        this.layoutId = layoutId;
        this.title = title;
        this.advPlace = advPlace;
    }

    /**
     * The tab of this fragment in the tab bar, shown selected.
     */
    protected abstract View tabView();

    /**
     * Called twice in initView, once per list, each with a fresh list the adapter then shares.
     */
    protected abstract MyBaseAdapter<T> newAdapter(ArrayList<T> items);

    /**
     * The callback must be invoked on the main thread's terms of the Retrofit call; getList passes
     * listParams for the page being loaded.
     */
    protected abstract void requestList(Map<String, Object> params, Callback<L> callback);

    protected abstract void requestSearch(String keyword, Map<String, Object> params, Callback<L> callback);

    protected abstract void openDetail(T item);

    /**
     * A page of the list has been shown; count is the number of items the list now holds.
     */
    protected void onListShown(int count) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host (TicketsMallActivity) switches the tabs.
        mListener = (TicketMallListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // The subclass's view binding fills the view fields here, so it must run before
        // setActionBar and initView read them.
        ButterKnife.bind(this, view);
        searchBarLayout = view.findViewById(R.id.ll_search_bar);
        setActionBar();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start once the view exists; their callbacks check isAdded and drop answers
        // that arrive after the fragment has left.
        getAdvList();
        getList(false);
    }

    private void setActionBar() {
        titleView.setTitle(title);
        titleView.setRightRightTextView("筛选");
        titleView.setRightRightTextColor(R.color.btn_color_blue);
        // The right-hand title text toggles the filter: it opens it when hidden and closes it
        // unchanged when shown.
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    onClickBlock();
                } else {
                    openFilter();
                }
            }
        });
    }

    private void initView() {
        // tabView returns a field filled by the subclass's binding, so it is set by the time this
        // runs.
        tabView().setSelected(true);
        ((AnimationDrawable) loadingView.getDrawable()).start();
        // The loading overlay stays up until the first list answer or failure hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        datas = new ArrayList<>();
        adapter = newAdapter(datas);
        listView.setAdapter(adapter);
        // Both refresh layouts report to this fragment; onRefresh and onLoadMore tell them apart
        // by identity.
        refreshLayout.setOnRefreshListener(this);
        resultDatas = new ArrayList<>();
        resultAdapter = newAdapter(resultDatas);
        resultListView.setAdapter(resultAdapter);
        resultRefreshLayout.setOnRefreshListener(this);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so the cast holds as long
                // as the adapter holds items of type T.
                openDetail((T) parent.getItemAtPosition(position));
            }
        };
        listView.setOnItemClickListener(itemClickListener);
        resultListView.setOnItemClickListener(itemClickListener);

        // The first city stands for every city; CityRecyclerViewAdapter keeps it exclusive.
        ArrayList<CoreCityModel> cities = new ArrayList<>();
        CoreCityModel allCity = new CoreCityModel();
        // Position 0 of this list is what onClickConfirm checks in the selection array to mean
        // every city.
        allCity.setId(0);
        allCity.setName("全部");
        cities.add(allCity);
        // Before the app has its city list, only the every-city entry is offered.
        if (mApp.getCities() != null) {
            cities.addAll(mApp.getCities());
        }
        cityAdapter = new CityRecyclerViewAdapter(getActivity(), cities);
        // Four cities per row.
        citiesView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        citiesView.setAdapter(cityAdapter);
        // "Unlimited" starts selected, matching day 0.
        unlimitedView.setSelected(true);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty in search, while the clear
                // icon below tests the untrimmed text and still shows.
                keyword = s.toString().trim();
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void getAdvList() {
        Map<String, Object> map = new HashMap<>();
        // place tells the server which banner set to return.
        map.put("place", advPlace);
        mCoreApiFactory.getCoreAppApi().getAdvList(map, new Callback<CoreAdvListModel>() {
            @Override
            public void onResponse(Response<CoreAdvListModel> response, Retrofit retrofit) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess() && response.body().getResults() != null
                        && response.body().getResults().size() > 0) {
                    scrollLayout.setVisibility(View.VISIBLE);
                    // Auto-scroll is stopped before the content changes and restarted only for
                    // more than three banners: three stay still, four scroll.
                    viewPager.stopAutoScroll();
                    // The first answer builds the adapter and binds the indicator once; later
                    // answers refill the same list.
                    if (adPagerAdapter == null) {
                        advListModel = response.body();
                        adPagerAdapter = new ADPagerAdapter(getActivity(), advListModel);
                        viewPager.setAdapter(adPagerAdapter);
                        indicator.setViewPager(viewPager);
                    } else {
                        // ADPagerAdapter keeps reading the list it was built with.
                        advListModel.getResults().clear();
                        advListModel.getResults().addAll(response.body().getResults());
                        adPagerAdapter.replace();
                    }
                    if (response.body().getResults().size() > 3) {
                        viewPager.startAutoScroll();
                    }
                } else {
                    // An unsuccessful or empty answer hides the banner; a network failure leaves
                    // it as it was.
                    scrollLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * For example, page 2 with cities "3,5" and day 4 gives page 2, page_size 10, city "3,5", day
     * 4; with no filter only page and page_size are sent.
     */
    private Map<String, Object> listParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        if (!TextUtils.isEmpty(cityIds)) {
            params.put("city", cityIds);
        }
        if (day > 0) {
            params.put("day", day);
        }
        return params;
    }

    /**
     * Loads the current page of the list, or with search of the keyword's result list.
     */
    private void getList(final boolean search) {
        // The adapter, layout and page are fixed when the request is made, so the callback updates
        // the list that asked even if the user switches lists meanwhile.
        final MyBaseAdapter<T> listAdapter = search ? resultAdapter : adapter;
        final PullToRefreshLayout listRefreshLayout = search ? resultRefreshLayout : refreshLayout;
        final int page = search ? currentResultPage : currentPage;
        Callback<L> callback = new Callback<L>() {
            @Override
            public void onResponse(Response<L> response, Retrofit retrofit) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    // Page 1, from a refresh, a new search or a confirmed filter, replaces the
                    // list; any later page is appended.
                    if (page == 1) {
                        listAdapter.refresh(response.body().getResults());
                    } else {
                        listAdapter.addAll(response.body().getResults());
                    }
                    if (search) {
                        // The search result list uses the shared empty view; the main list leaves
                        // its empty state to onListShown.
                        emptyView.setVisibility(listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        onListShown(listAdapter.getCount());
                    }
                } else if (page > 1) {
                    // A page past the end answers an error.
                    makeToast("已加载全部数据");
                }
                // Both answer paths end the loading overlay and the load-more state.
                loadingLayout.setVisibility(View.GONE);
                listRefreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                makeToast(R.string.network_unavailable);
                if (page > 1) {
                    // The counter steps back only if it still equals the failed page: page 3
                    // failing while currentPage is 3 brings it to 2, but if a refresh has reset it
                    // to 1 meanwhile it stays 1.
                    if (search && currentResultPage == page) {
                        currentResultPage--;
                    } else if (!search && currentPage == page) {
                        currentPage--;
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                listRefreshLayout.loadmoreFinish(0);
            }
        };
        if (search) {
            // Result pages use the keyword fixed by search, not the text now in the box.
            requestSearch(searchedKeyword, listParams(page), callback);
        } else {
            requestList(listParams(page), callback);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (pullToRefreshLayout == refreshLayout) {
            currentPage = 1;
            // Pulling the main list also reloads the banner; the result list reloads only itself.
            getAdvList();
            getList(false);
        } else {
            currentResultPage = 1;
            getList(true);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (pullToRefreshLayout == refreshLayout) {
            // The counter moves before the request; getList's failure path steps it back.
            currentPage++;
            getList(false);
        } else {
            currentResultPage++;
            getList(true);
        }
    }

    /**
     * The search bar of the list was tapped: the search box and the result list take its place.
     */
    public void onClickSearch() {
        // Any open filter is closed first.
        onClickBlock();
        searchLayout.setVisibility(View.GONE);
        searchBarLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        resultRefreshLayout.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for the box that just took focus.
        imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Searches the keyword typed (the search icon and the keyboard's search key).
     */
    protected void search() {
        if (TextUtils.isEmpty(keyword)) {
            makeToast("请输入搜索内容");
            // keyword is already trimmed, so spaces alone also stop here.
            return;
        }
        hideKeyboard();
        loadingLayout.setVisibility(View.VISIBLE);
        // Fixing the keyword here keeps the result list's later pages on the same search.
        searchedKeyword = keyword;
        currentResultPage = 1;
        getList(true);
    }

    public void clear() {
        // Setting the text runs afterTextChanged, which empties keyword and hides the clear icon.
        searchView.setText("");
    }

    public void onClickCancelSearch() {
        hideKeyboard();
        searchView.setText("");
        // Clearing searchedKeyword keeps onClickConfirm from reloading a search that was
        // cancelled.
        searchedKeyword = "";
        // The result adapter shares resultDatas, so clearing it and notifying empties the list on
        // screen.
        resultDatas.clear();
        resultAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        searchBarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        resultRefreshLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void onClickLoading() {
        // Swallows taps while loading.
    }

    public void onClickEventTab() {
        // Switching tabs is left to the host activity.
        mListener.onClickEventTab();
    }

    public void onClickItineraryTab() {
        mListener.onClickItineraryTab();
    }

    public void onClickTicketTab() {
        mListener.onClickTicketTab();
    }

    private void openFilter() {
        filterLayout.setVisibility(View.VISIBLE);
        if (mListener != null) {
            // The host is told when the filter opens and, in onClickBlock, when it closes.
            mListener.windowOpen();
        }
    }

    /**
     * The dimmed area under the filter was tapped: the filter closes unchanged.
     */
    public void onClickBlock() {
        hideKeyboard();
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.windowClose();
            }
        }
    }

    public void onClickUnlimited() {
        // Choosing unlimited only clears the typed days; nothing is applied until onClickConfirm.
        unlimitedView.setSelected(true);
        travelsDaysView.setText("");
        hideKeyboard();
    }

    public void onClickTravelDays() {
        // Only the view changes here; the days typed are read on confirm.
        unlimitedView.setSelected(false);
    }

    public void onClickConfirm() {
        String days = travelsDaysView.getText().toString().trim();
        // Empty text means no limit; for example "3" gives day 3, while "0" or "-2" fall into the
        // branch below and reset to unlimited.
        day = TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days);
        if (day <= 0) {
            day = 0;
            unlimitedView.setSelected(true);
            travelsDaysView.setText("");
        }
        SparseBooleanArray selected = cityAdapter.getSelecteArray();
        // With no city selected or position 0 selected, cityIds is "" and no city parameter is
        // sent; otherwise it is the adapter's comma-separated ids.
        cityIds = (selected.size() == 0 || selected.get(0)) ? "" : cityAdapter.getSelectedCitiesId();
        if (travelsDaysLayout != null) {
            if (day > 0) {
                // For example, day 5 shows "5天".
                travelsDaysTagView.setText(day + "天");
                travelsDaysLayout.setVisibility(View.VISIBLE);
            } else {
                travelsDaysLayout.setVisibility(View.GONE);
            }
        }
        onClickBlock();
        loadingLayout.setVisibility(View.VISIBLE);
        // The main list reloads from page 1 so the filter applies from the start.
        currentPage = 1;
        getList(false);
        // A search on screen with a keyword is reloaded as well, since listParams applies the same
        // filter to both lists.
        if (resultRefreshLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchedKeyword)) {
            currentResultPage = 1;
            getList(true);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both edit fields are covered because either may hold the keyboard.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(travelsDaysView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause under the same tag.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }
}
