/*
 * Lists the rooms of one hotel in a ListView inside a NotifyingScrollView, using the hotel id from
 * the arguments set by newInstance. onCreate reads the id, and onCreateView builds the list around
 * an empty ArrayList and wires up the scroll reporting. onViewCreated then asks the hotel detail
 * API, and the rooms in its reply are passed to the adapter. An empty-state view appears when the
 * reply has no rooms, and server errors and network failures become toasts.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.ui.adapter.RoomAdapter;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Second page of HotelDetailActivity: the rooms of the hotel ("product_id").
 */
public class RoomDisplayFragment extends ScrollViewFragment {
    private static final String TAG = "RoomDisplayFragment";

    private int id;
    private ArrayList<CoreRoomModel> rooms;
    private RoomAdapter adapter;
    private View emptyView;

    /**
     * Returns the base page type so the parallax pager can hold this page next to the others. The
     * id travels in the arguments, so it is kept when the fragment is recreated.
     */
    public static ScrollTabHolderFragment newInstance(int id) {
        RoomDisplayFragment fragment = new RoomDisplayFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, so a fragment built without newInstance asks
        // for hotel 0.
        id = getArguments().getInt("product_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_display, container, false);
        // mScrollView must be set before setScrollViewOnScrollListener, which registers its
        // listener on this view.
        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);
        setScrollViewOnScrollListener();
        emptyView = view.findViewById(R.id.tv_room_display_empty);
        // The adapter is built on this list, and getRooms later hands each reply to
        // adapter.refresh.
        rooms = new ArrayList<>();
        adapter = new RoomAdapter(getActivity(), rooms);
        ((ListView) view.findViewById(R.id.lv_room_display)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRooms();
    }

    private void getRooms() {
        mCoreApiFactory.getCoreTicketsMallApi().getHotelDetail(id, new Callback<CoreHotelModel>() {
            @Override
            public void onResponse(Response<CoreHotelModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    ArrayList<CoreRoomModel> result = response.body().getRooms();
                    // A null rooms list is turned into an empty one so refresh always gets a list.
                    // For example, a hotel with no rooms gives a count of 0, which makes the empty
                    // view VISIBLE.
                    adapter.refresh(result == null ? new ArrayList<CoreRoomModel>() : result);
                    emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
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

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so the analytics agent
        // counts the time between resume and pause as time on this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
