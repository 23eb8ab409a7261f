/*
 * Seeds one order of each kind through the API (a ticket, a line, an event sign-up and a custom
 * journey), then opens My orders and visits each tab in turn. On each tab the single listed item
 * is checked against the seeded data and tapped to open its detail screen. The tickets tab's
 * search then has to find the ticket by its spot's name. The helpers locate a tab's list inside a
 * support fragment of that tab's class that has a view, and wait for it to hold exactly one row.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.api;
import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.brirotra.hzj.ui.CustomItineraryIngActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.fragment.MyEventFragment;
import com.brirotra.hzj.ui.fragment.MyItineraryFragment;
import com.brirotra.hzj.ui.fragment.MyTicketsFragment;
import com.brirotra.hzj.ui.fragment.MyVipItineraryFragment;
import com.brirotra.hzj.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders lists each product type under its tab, finds an order by search, opens each order's screen. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void fourTabsSearchAndDetails() {
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        // one order of each kind, placed on the server (the buying screens have their own tests)
        String token = AppTestSupport.token(phone, "secret2024");
        String today = DateUtils.getTodayAfterToString(0);
        int ticket = api("POST", "mobile/order/order/", token,
                "{\"product\":101,\"product_amount\":1,\"use_time\":\"" + today + "\"}").get("id").getAsInt();
        int line = api("POST", "mobile/order/order/", token, "{\"product\":201,\"product_amount\":1,\"people_amount\":1,"
                + "\"use_time\":\"" + today + "\",\"resources\":[{\"product\":201,\"amount\":1}]}").get("id").getAsInt();
        // The sign-up's id is not kept; the event tab's row is recognised by its product_type
        // instead.
        api("POST", "mobile/activity/signup/", token, "{\"travel_activity\":301,\"people_infos\":"
                + "[{\"name\":\"张三丰\",\"phone\":\"\",\"id_card_num\":\"110101199003071234\"}]}");
        // The custom journey spans 2 days over cities 1,2, and the unsatisfied request with a
        // reason is posted before the app opens; the VIP tab is then expected to list this
        // journey.
        int journey = api("POST", "mobile/journey/custom_journey/", token, "{\"day\":2,\"cities\":\"1,2\"}").get("id").getAsInt();
        api("POST", "mobile/journey/custom_journey/" + journey + "/unsatisfied/", token, "{\"reason\":\"想多去一个景点\"}");

        HomeActivity home = AppTestSupport.loginHome(phone, "secret2024");
        click(home.findViewById(R.id.tv_my_order));
        MyOrderActivity orders = next(home, MyOrderActivity.class);

        click(orders.findViewById(R.id.tv_tab_itinerary));
        // The itinerary tab must hold one row and it must be the line order, so the other three
        // orders may not appear there.
        assertEquals(line, ((CoreOrderModel) only(orders, MyItineraryFragment.class, R.id.lv_my_itinerary)).getId());
        clickRow(list(orders, MyItineraryFragment.class, R.id.lv_my_itinerary), 0);
        // Detail screens get the order's id under the extra key product_id, checked here for the
        // line, below for the event and the searched ticket.
        assertEquals(line, next(orders, LineDetailActivity.class).getIntent().getIntExtra("product_id", -1));

        click(orders.findViewById(R.id.tv_tab_event));
        CoreOrderModel event = (CoreOrderModel) only(orders, MyEventFragment.class, R.id.lv_my_event);
        assertEquals("activity", event.getProduct_type());
        clickRow(list(orders, MyEventFragment.class, R.id.lv_my_event), 0);
        assertEquals(event.getId(), next(orders, MyEventDetailActivity.class).getIntent().getIntExtra("product_id", -1));

        click(orders.findViewById(R.id.tv_tab_tickets));
        assertEquals(ticket, ((CoreOrderModel) only(orders, MyTicketsFragment.class, R.id.lv_my_tickets)).getId());
        clickRow(list(orders, MyTicketsFragment.class, R.id.lv_my_tickets), 0);
        // Here the ticket detail is only checked to open; its extra is checked after the search
        // below.
        next(orders, TicketOrderDetailActivity.class);

        click(orders.findViewById(R.id.tv_tab_vip_itinerary));
        CoreVipItineraryModel vip = (CoreVipItineraryModel) only(orders, MyVipItineraryFragment.class, R.id.lv_vip_itinerary);
        // The VIP row's model carries the journey id through getJourney, compared with the id the
        // journey request returned.
        assertEquals(journey, vip.getJourney());
        clickRow(list(orders, MyVipItineraryFragment.class, R.id.lv_vip_itinerary), 0);
        next(orders, CustomItineraryIngActivity.class);

        // search the tickets by the spot's name
        click(orders.findViewById(R.id.tv_tab_tickets));
        click(orders.findViewById(R.id.ll_right_right));
        EditText search = (EditText) orders.findViewById(R.id.et_search);
        search.setText("灵隐寺");
        // An ENTER key-down on the search field starts the search; with a single ticket order
        // seeded, the result list must hold exactly that order.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = (ListView) orders.findViewById(R.id.lv_result);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(ticket, ((CoreOrderModel) found.getAdapter().getItem(0)).getId());
        clickRow(found, 0);
        assertEquals(ticket, next(orders, TicketOrderDetailActivity.class).getIntent().getIntExtra("product_id", -1));
    }

    /**
     * Walks the activity's support fragments and returns the list with listId from the first
     * instance of tab that has a view. Fragments not yet created, or without a view, are skipped;
     * if none qualifies, an AssertionError naming the tab ends the test.
     */
    private static ListView list(Activity activity, Class<? extends Fragment> tab, int listId) {
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(listId);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The one row the tab lists. */
    private static Object only(Activity activity, Class<? extends Fragment> tab, int listId) {
        // Waits for at least one row, then lets pending work run before requiring exactly one, so
        // a second row arriving after the first load is still caught.
        waitFor(() -> {
            ListView list = list(activity, tab, listId);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        AppTestSupport.settle();
        ListView list = list(activity, tab, listId);
        assertEquals(1, list.getAdapter().getCount());
        // Returns row 0's model; callers cast it to CoreOrderModel or CoreVipItineraryModel
        // depending on the tab.
        return list.getAdapter().getItem(0);
    }
}
