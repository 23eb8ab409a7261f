/*
 * Gives MallTabFragment the itinerary tab's layout, title, "journey" banner place, list and search
 * requests, adapter and detail screen. It has no empty-list hook, so the main list shows nothing
 * extra when empty. It also declares the callback through which the banner pager reports whether
 * the content beneath may be pulled down.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryProductAdapter;
import com.brirotra.hzj.ui.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;

/**
 * Itinerary (线路) tab of TicketsMallActivity (see MallTabFragment).
 */
public class ItineraryTabFragment extends MallTabFragment<CoreItineraryProductModel, CoreItineraryProductListModel> {
    private static final String TAG = "ItineraryTabFragment";

    TextView itineraryView;

    public ItineraryTabFragment() {
        // TAG doubles as the analytics page name used on resume and pause.
        super(TAG, R.layout.fragment_itinerary_tab, "线路商城", "journey");
    }

    public static ItineraryTabFragment newInstance() {
        ItineraryTabFragment fragment = new ItineraryTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View tabView() {
        return itineraryView;
    }

    @Override
    protected MyBaseAdapter<CoreItineraryProductModel> newAdapter(ArrayList<CoreItineraryProductModel> items) {
        // The company flag and the "show_order_count" preference, false when unset, are read only
        // when the adapters are made in initView, so a change shows only after the view is made
        // again.
        boolean isCompany = getCoreUser().getCoreUser().is_company();
        boolean showOrderCount = getSecurePreferences().getBoolean("show_order_count", false);
        // The same settings go to both the main and the result adapter, since the base class calls
        // this once for each list.
        return new ItineraryProductAdapter(getActivity(), items, getSecurePreferences(), isCompany, showOrderCount);
    }

    @Override
    protected void requestList(Map<String, Object> params, Callback<CoreItineraryProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().getItineraryProductList(params, callback);
    }

    @Override
    protected void requestSearch(String keyword, Map<String, Object> params, Callback<CoreItineraryProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().searchItineraryProductList(keyword, params, callback);
    }

    @Override
    protected void openDetail(CoreItineraryProductModel item) {
        // The detail screen receives only the item's id.
        ItineraryDetailActivity.startThisActivity(getActivity(), item.getId());
    }

    public void searchItinerary() {
        // Public so callers outside this package can reach the base class's protected search.
        search();
    }

    /**
     * Told by AutoScrollViewPager on every touch whether the content under the banner may be
     * pulled down.
     */
    public interface ScrollCallBack {
        /**
         * canScrollDown is the answer for the touch just handled.
         */
        void canScrollDown(boolean canScrollDown);
    }
}
