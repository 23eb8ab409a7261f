/*
 * Gives MallTabFragment everything it leaves open for the event tab: layout, title, banner place,
 * the event list and search requests, the adapter and the detail screen. After each page of the
 * main list it shows or hides its own empty layout from the item count. searchEvent lets callers
 * outside this package run the base class's protected search.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventProductListModel;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.adapter.EventProductAdapter;
import com.brirotra.hzj.ui.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;

/**
 * Event (活动) tab of TicketsMallActivity (see MallTabFragment); an empty list shows its empty layout.
 */
public class EventTabFragment extends MallTabFragment<CoreEventProductModel, CoreEventProductListModel> {
    private static final String TAG = "EventTabFragment";

    TextView eventView;
    RelativeLayout eventEmptyLayout;

    public EventTabFragment() {
        // TAG also names the page in the analytics calls made on resume and pause.
        super(TAG, R.layout.fragment_event_tab, "活动商城", "activity");
    }

    public static EventTabFragment newInstance() {
        EventTabFragment fragment = new EventTabFragment();
        // An empty arguments bundle is attached so the fragment can be recreated through its
        // no-argument constructor.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View tabView() {
        return eventView;
    }

    @Override
    protected MyBaseAdapter<CoreEventProductModel> newAdapter(ArrayList<CoreEventProductModel> items) {
        // Called once for the main list and once for the search result list, each with its own
        // backing list; both adapters get the secure preferences.
        return new EventProductAdapter(getActivity(), items, getSecurePreferences());
    }

    @Override
    protected void requestList(Map<String, Object> params, Callback<CoreEventProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().getEventProductList(params, callback);
    }

    @Override
    protected void requestSearch(String keyword, Map<String, Object> params, Callback<CoreEventProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().searchEventProductList(keyword, params, callback);
    }

    @Override
    protected void openDetail(CoreEventProductModel item) {
        // Only the tapped item's id is passed to the detail screen.
        EventDetailActivity.startThisActivity(getActivity(), item.getId());
    }

    @Override
    protected void onListShown(int count) {
        // count is the size of the main list after the page was added, so the empty layout stays
        // visible only while that list holds no items; search results use the base class's own
        // empty view instead.
        eventEmptyLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    public void searchEvent() {
        // search reads the keyword already typed; an empty keyword only shows a prompt.
        search();
    }
}
