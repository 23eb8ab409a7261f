/*
 * Fills in the ticket-specific parts of the generic MallTabFragment: the layout, title and product
 * type given to the super constructor, the ticket adapter, the list and search API calls, and the
 * detail screen. requestList and requestSearch pass their parameters and callback to the tickets
 * mall API unchanged. openDetail opens the detail screen by item id.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.model.CoreTicketsProductListModel;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.adapter.MyBaseAdapter;
import com.brirotra.hzj.ui.adapter.TicketsProductAdapter;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;

/**
 * Ticket (门票) tab of TicketsMallActivity (see MallTabFragment).
 */
public class TicketsTabFragment extends MallTabFragment<CoreTicketProductModel, CoreTicketsProductListModel> {
    private static final String TAG = "TicketsTabFragment";

    TextView ticketsView;

    public TicketsTabFragment() {
        // spot_ticket is the same product type string that SetNavigationAddressFragment uses to
        // load a ticket's spot.
        super(TAG, R.layout.fragment_tickets_tab, "门票商城", "spot_ticket");
    }

    public static TicketsTabFragment newInstance() {
        TicketsTabFragment fragment = new TicketsTabFragment();
        // An empty Bundle makes getArguments return a non-null value even though there are no
        // arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View tabView() {
        return ticketsView;
    }

    @Override
    protected MyBaseAdapter<CoreTicketProductModel> newAdapter(ArrayList<CoreTicketProductModel> items) {
        // The adapter gets whether the user is a company, the user's stored position and the
        // show_order_count flag, which defaults to false when unset. These values are read once,
        // when the adapter is made.
        boolean isCompany = getCoreUser().getCoreUser().is_company();
        double lat = getCoreUser().getCoreUser().getLat();
        double lng = getCoreUser().getCoreUser().getLng();
        boolean showOrderCount = getSecurePreferences().getBoolean("show_order_count", false);
        return new TicketsProductAdapter(getActivity(), items, isCompany, lat, lng, showOrderCount);
    }

    @Override
    protected void requestList(Map<String, Object> params, Callback<CoreTicketsProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().getTicketsProductList(params, callback);
    }

    @Override
    protected void requestSearch(String keyword, Map<String, Object> params, Callback<CoreTicketsProductListModel> callback) {
        mCoreApiFactory.getCoreTicketsMallApi().searchTicketsProductList(keyword, params, callback);
    }

    @Override
    protected void openDetail(CoreTicketProductModel item) {
        TicketDetailActivity.startThisActivity(getActivity(), item.getId());
    }

    /**
     * Public entry point for the host screen, which runs the base class search.
     */
    public void searchTicket() {
        search();
    }
}
