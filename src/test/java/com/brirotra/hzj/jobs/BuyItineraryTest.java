/*
 * Drives a logged-in user from Home through the mall's itinerary tab, the itinerary's detail page
 * and its purchase screen. There the user picks a traveller for a ticket and an extra hotel room,
 * tries a departure date that gets refused, and confirms the order. Each child screen is opened
 * with next and handed back with returnResult, innermost first, so every parent gets its child's
 * choice before the next step. The test then checks the prices shown, the order row the test
 * server stored, and the check-in lines on the order page.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.returnResult;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.settle;
import static com.brirotra.hzj.AppTestSupport.turnWheel;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static com.brirotra.hzj.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.BuyItineraryActivity;
import com.brirotra.hzj.ui.BuyTicketActivity;
import com.brirotra.hzj.ui.ChooseHotelRoomActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.HotelListActivity;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.MyFriendActivity;
import com.brirotra.hzj.ui.TicketsMallActivity;
import com.brirotra.hzj.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Buy the itinerary 201 with two people, one traveller's ticket at 灵隐寺 and two rooms the first night;
 * each day's hotel is booked on its own day.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyItineraryTest {

    @Test
    public void buyItineraryWithTicketsAndRooms() {
        HomeActivity home = AppTestSupport.loginFreshUser();
        click(home.findViewById(R.id.rl_tickets_mall));
        TicketsMallActivity mall = next(home, TicketsMallActivity.class);
        click(mall.findViewById(R.id.tv_tab_itinerary));
        ListView itineraries = (ListView) mall.findViewById(R.id.lv_itinerary);
        // The list fills asynchronously, so the adapter can still be null or empty here, and the
        // null check has to come before getCount.
        waitFor(() -> itineraries.getAdapter() != null && itineraries.getAdapter().getCount() > 0);
        int row = 0;
        // This linear scan has no upper bound and relies on 201 being in the list. The row found
        // is reused below to read the same model's sold count.
        while (((CoreItineraryProductModel) itineraries.getAdapter().getItem(row)).getId() != 201) {
            row++;
        }
        clickRow(itineraries, row);
        ItineraryDetailActivity detail = next(mall, ItineraryDetailActivity.class);
        // the seller shows how many were sold
        String sold = "已售" + ((CoreItineraryProductModel) itineraries.getAdapter().getItem(row)).getSold_count();
        waitFor(() -> sold.equals(((TextView) detail.findViewById(R.id.tv_itinerary_sale_count)).getText().toString()));
        click(detail.findViewById(R.id.tv_buy));
        BuyItineraryActivity buy = next(detail, BuyItineraryActivity.class);
        ListView days = (ListView) buy.findViewById(R.id.lv_itinerary_plan);
        // Three rows means the itinerary's three days have loaded, and each row holds its own
        // nested list (see dayRows).
        waitFor(() -> days.getAdapter().getCount() == 3);
        ((EditText) buy.findViewById(R.id.et_person_count)).setText("2");

        // day 1: the 灵隐寺 ticket (row 0 of the day: spots with a ticket, then hotels) for one traveller only
        clickRow(dayRows(days, 0), 0);
        BuyTicketActivity ticket = next(buy, BuyTicketActivity.class);
        click(ticket.findViewById(R.id.rl_ticket_person_tab));
        MyFriendActivity picker = next(ticket, MyFriendActivity.class);
        click(picker.findViewById(R.id.ll_right_right));
        ((EditText) picker.findViewById(R.id.et_add_friend_name)).setText("张三丰");
        ((EditText) picker.findViewById(R.id.et_add_friend_id_number)).setText("110101199003071234");
        click(picker.findViewById(R.id.btn_confirm));
        ListView friends = (ListView) picker.findViewById(R.id.lv_my_friends);
        waitFor(() -> friends.getAdapter().getCount() == 1);
        clickRow(friends, 0);
        click(picker.findViewById(R.id.tv_my_friend_confirm));
        // The picker's result goes back to the ticket screen before the ticket screen reports to
        // the purchase screen, so the purchase screen receives a ticket that already has its
        // traveller.
        returnResult(ticket, picker);
        click(ticket.findViewById(R.id.tv_buy_ticket_confirm));
        returnResult(buy, ticket);

        // day 1: the hotel, one more room of its second kind
        clickRow(dayRows(days, 0), 1);
        HotelListActivity hotels = next(buy, HotelListActivity.class);
        clickRow((ListView) hotels.findViewById(R.id.lv_hotel_list), 0);
        ChooseHotelRoomActivity rooms = next(hotels, ChooseHotelRoomActivity.class);
        ListView roomList = (ListView) rooms.findViewById(R.id.lv_hotel_rooms);
        waitFor(() -> roomList.getAdapter().getCount() == 2);
        // A fresh view for row 1 is built from the adapter and its add icon clicked, so the click
        // reaches that row without the list having laid it out.
        click(roomList.getAdapter().getView(1, null, roomList).findViewById(R.id.iv_item_choose_hotel_room_add));
        click(rooms.findViewById(R.id.tv_confirm_order));
        // Results unwind innermost first: the rooms go to the hotel list, then the hotel list
        // reports to the purchase screen.
        returnResult(hotels, rooms);
        returnResult(buy, hotels);

        // a departure a year back is refused, and the order keeps today's
        click(buy.findViewById(R.id.ll_itinerary_time));
        // Settling lets the picker finish opening before its year wheel is turned one step back.
        settle();
        turnWheel(buy.findViewById(R.id.widget_time_picker_year), -1);
        click(buy.findViewById(R.id.widget_time_picker_confirm));
        assertEquals(buy.getString(R.string.departure_time_early), ShadowToast.getTextOfLatestToast());
        // Cancelling after the refusal leaves the date unchanged; the use_time check below depends
        // on that.
        click(buy.findViewById(R.id.widget_time_picker_cancel));

        // before discounts: 灵隐寺 45 + 普陀山 2 × 160, rooms at their original 460 + 500 + 320
        assertEquals("¥1645", ((TextView) buy.findViewById(R.id.tv_original_price)).getText().toString());

        click(buy.findViewById(R.id.tv_confirm_order));
        LineDetailActivity order = next(buy, LineDetailActivity.class);
        TextView total = (TextView) order.findViewById(R.id.tv_total_price);
        // The total arrives after the order loads, so the test waits for any text before
        // comparing.
        waitFor(() -> total.getText().length() > 0);
        // 灵隐寺 1 × (45 − 5) + rooms 380 + 420, 普陀山 2 × (160 − 10) + room 260
        assertEquals("¥1400", total.getText().toString());
        // The order page's product_id extra is the id of the order row on the test server.
        int orderId = order.getIntent().getIntExtra("product_id", -1);
        assertTrue(server().row("orders", orderId).contains("\"price\":\"1400.00\""));
        assertTrue(server().row("orders", orderId).contains("\"people_amount\":2"));
        // The quote is left open, so any time after today's date still matches.
        assertTrue(server().row("orders", orderId).contains("\"use_time\":\"" + DateUtils.getTodayAfterToString(0)));
        List<String> texts = new ArrayList<>();
        visibleTexts(order.getWindow().getDecorView(), texts);
        List<String> checkIns = new ArrayList<>();
        for (String text : texts) {
            if (text.startsWith("入住时间")) {
                checkIns.add(text);
            }
        }
        // The set drops repeated texts, so this passes only if exactly two distinct check-in lines
        // are visible. The list itself is the failure message.
        assertEquals(checkIns.toString(), 2, new HashSet<>(checkIns).size());
    }

    /** The rows (tickets, then hotels) of one day of the purchase list. */
    private static ListView dayRows(ListView days, int day) {
        // Each call builds a fresh view for the day row and returns the nested list inside it. Its
        // rows run ticketed spots first, then hotels.
        return (ListView) days.getAdapter().getView(day, null, days).findViewById(R.id.elv_itinerary_item);
    }
}
