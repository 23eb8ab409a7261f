/*
 * Robolectric UI tests on a fixed 360x640dp xhdpi screen drive the home launcher into the tickets
 * mall and its detail screens. Views and rows are clicked through AppTestSupport, and server
 * answers are awaited with waitFor. Tests reach each screen through the open helpers: each finds a
 * row by its title, clicks it and takes the started activity with next. The readers build list
 * rows from the adapter with getView, so rows that are not laid out still count. screensStarted
 * empties the shadow's queue of started intents, which openMall does before it clicks the mall
 * entry.
 */
package com.brirotra.hzj;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.settle;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.EventSignUpActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.HotelDetailActivity;
import com.brirotra.hzj.ui.HotelListActivity;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.MyFavoriteActivity;
import com.brirotra.hzj.ui.RecommendTravelsListActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.TicketsMallActivity;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.fragment.TicketIntroductionFragment;
import com.brirotra.hzj.ui.fragment.TicketNoteFragment;
import com.brirotra.hzj.utils.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing jobs from the launcher: the mall, itineraries, hotels, events, favourites, sharing, travel notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowsingJobsTest {

    /** The mall's tabs list, filter, search and page; a ticket shows its introduction, notes and map. */
    @Test
    public void ticketMallListsFiltersSearchesAndOpensATicket() {
        TicketsMallActivity mall = openMall(launchHome());
        // The decor view is the root for searches that must span every tab fragment; visibleWith
        // then picks the copy that is shown.
        View root = mall.getWindow().getDecorView();

        // the event tab comes first
        waitFor(() -> texts(root.findViewById(R.id.lv_event)).contains("洱海环湖自驾活动"));

        // the itinerary tab, filtered to 3 days
        click(mall.findViewById(R.id.tv_tab_itinerary));
        settle();
        // visibleWith climbs from the shown list to the child of ll_container, so the tab's own
        // filter and tab views are found under it rather than a hidden tab's copies with the same
        // ids.
        View itineraryTab = visibleWith(root, R.id.lv_itinerary);
        ListView itineraries = itineraryTab.findViewById(R.id.lv_itinerary);
        // Two itineraries are listed unfiltered; the days filter must narrow them to one.
        waitFor(() -> itineraries.getAdapter().getCount() == 2);
        // The filter is driven in order: ll_right_right, the days field, the value 3, then
        // tv_confirm_filter.
        click(itineraryTab.findViewById(R.id.ll_right_right));
        click(itineraryTab.findViewById(R.id.et_number_of_travel_days));
        ((EditText) itineraryTab.findViewById(R.id.et_number_of_travel_days)).setText("3");
        click(itineraryTab.findViewById(R.id.tv_confirm_filter));
        waitFor(() -> itineraries.getAdapter().getCount() == 1);
        assertTrue(texts(itineraries).contains("杭州舟山三日自驾"));

        // the ticket tab: every ticket, then those in 大理 and 丽江
        click(itineraryTab.findViewById(R.id.tv_tab_tickets));
        settle();
        View ticketTab = visibleWith(root, R.id.lv_tickets);
        ListView tickets = ticketTab.findViewById(R.id.lv_tickets);
        // Four tickets are listed unfiltered; picking two cities must leave two.
        waitFor(() -> tickets.getAdapter().getCount() == 4);
        click(ticketTab.findViewById(R.id.ll_right_right));
        RecyclerView cities = ticketTab.findViewById(R.id.recycler_view_filter_cities);
        // clickText settles after each tap, so the second city is picked only after the first pick
        // has been handled.
        clickText(cities, "大理");
        clickText(cities, "丽江");
        click(ticketTab.findViewById(R.id.tv_confirm_filter));
        waitFor(() -> tickets.getAdapter().getCount() == 2);
        // This checks the order of the rows as well as which rows are present.
        assertEquals(Arrays.asList("玉龙雪山", "崇圣寺三塔"), namesIn(tickets, R.id.tv_item_ticket_title_name));

        // search for a keyword, page past the end, open the hit
        click(ticketTab.findViewById(R.id.layout_tickets_mall_search));
        ((EditText) ticketTab.findViewById(R.id.et_search)).setText("雪山");
        click(ticketTab.findViewById(R.id.iv_search));
        ListView results = ticketTab.findViewById(R.id.lv_result);
        waitFor(() -> results.getAdapter().getCount() == 1);
        // With a single hit there is no further page, so the only sign of the pull is the toast;
        // the count must stay at 1.
        AppTestSupport.pullUp(ticketTab.findViewById(R.id.ptrl_result));
        waitFor(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.getAdapter().getCount());
        clickRow(results, 0);
        TicketDetailActivity detail = next(mall, TicketDetailActivity.class);

        // The detail is filled in only after the server answers, so the test waits on the title
        // before reading the other fields.
        waitFor(() -> "玉龙雪山".equals(text(detail, R.id.tv_ticket_detail_title)));
        assertEquals("丽江市玉龙纳西族自治县", text(detail, R.id.tv_ticket_scenic_address));
        // pageOf finds the fragment by class; the WebView's content is checked through the data
        // last given to loadDataWithBaseURL.
        WebView introduction = pageOf(detail, TicketIntroductionFragment.class).findViewById(R.id.tv_ticket_introduction);
        assertTrue(shadowOf(introduction).getLastLoadDataWithBaseURL().data.contains("北半球最南的雪山之一"));
        // the notes page: where to get the ticket, and what to mind
        click(detail.findViewById(R.id.tv_ticket_detail_information));
        View notes = pageOf(detail, TicketNoteFragment.class);
        assertEquals("玉龙雪山游客中心", ((TextView) notes.findViewById(R.id.tv_ticket_address)).getText().toString());
        // The notes fragment reuses the id tv_ticket_introduction for its WebView, so the lookup
        // is scoped to the notes view and not to the activity.
        WebView reminder = notes.findViewById(R.id.tv_ticket_introduction);
        assertTrue(shadowOf(reminder).getLastLoadDataWithBaseURL().data.contains("索道票需另购"));

        // After returning with tv_ticket_detail_introduce, the address tag is tapped. The map
        // target must then be within 1e-4 degrees of 27.105, 100.177.
        click(detail.findViewById(R.id.tv_ticket_detail_introduce));
        click(detail.findViewById(R.id.rl_ticket_scenic_address_tag));
        MapView map = detail.findViewById(R.id.map_baidu);
        assertEquals(27.105, map.getMap().getMapStatus().target.latitude, 1e-4);
        assertEquals(100.177, map.getMap().getMapStatus().target.longitude, 1e-4);
    }

    /** An itinerary shows its price, day plans and notes; its hotels open with rooms and map, several as a list. */
    @Test
    public void itineraryShowsDayPlansHotelsAndNotes() {
        TicketsMallActivity mall = openMall(launchHome());
        ItineraryDetailActivity itinerary = openItinerary(mall, "杭州舟山三日自驾");

        waitFor(() -> "杭州舟山三日自驾".equals(text(itinerary, R.id.tv_itinerary_title)));
        // tickets 45 + 160, the cheapest rooms 380 + 260
        assertEquals("¥845/人", text(itinerary, R.id.tv_itinerary_price));
        // The text reads two cities and three days, built from the itinerary's data.
        assertEquals("2个城市 3天", text(itinerary, R.id.tv_itinerary_during));
        ListView days = itinerary.findViewById(R.id.lvisv_itinerary_detail);
        assertEquals(3, days.getAdapter().getCount());
        // getChildAt(1) reads the second laid-out day row, unlike namesIn, which builds rows from
        // the adapter.
        List<String> day2 = texts(days.getChildAt(1));
        // Passing day2.toString() as the message shows every text of the row if the check fails.
        assertTrue(day2.toString(), day2.containsAll(Arrays.asList("第2天", "杭州", "舟山", "普陀山", "普陀山海景客栈")));
        ListView notes = itinerary.findViewById(R.id.lv_itinerary_detail_travels);
        assertTrue(namesIn(notes, R.id.tv_item_travels_name).contains("三天玩转西湖和普陀山"));

        // day 1: two spots, then its one hotel
        clickRow((ListView) days.getChildAt(0).findViewById(R.id.lvisv_item_itinerary_item), 2);
        HotelDetailActivity hotel = next(itinerary, HotelDetailActivity.class);
        waitFor(() -> "西湖湖畔酒店".equals(text(hotel, R.id.tv_hotel_detail_title)));
        // Tapping the room display tab loads the rooms, so the test waits for both rooms before
        // reading their names.
        click(hotel.findViewById(R.id.tv_hotel_detail_room_display));
        ListView rooms = hotel.findViewById(R.id.lv_room_display);
        waitFor(() -> rooms.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("标准间", "湖景大床房"), namesIn(rooms, R.id.tv_room_name));
        click(hotel.findViewById(R.id.tv_hotel_detail_introduce));
        click(hotel.findViewById(R.id.rl_hotel_introduce_address));
        MapView map = hotel.findViewById(R.id.map_baidu);
        assertEquals(30.261, map.getMap().getMapStatus().target.latitude, 1e-4);
        assertEquals(120.142, map.getMap().getMapStatus().target.longitude, 1e-4);

        // day 2 of the other itinerary offers two hotels: a list
        ItineraryDetailActivity other = openItinerary(mall, "大理丽江四日自驾");
        ListView otherDays = other.findViewById(R.id.lvisv_itinerary_detail);
        // The adapter may still be null and the rows not laid out yet; getChildAt below needs all
        // four day rows present.
        waitFor(() -> otherDays.getAdapter() != null && otherDays.getChildCount() == 4);
        // Row 1 of day 2 is the hotel entry with two hotels, so a list screen opens instead of a
        // detail screen.
        clickRow((ListView) otherDays.getChildAt(1).findViewById(R.id.lvisv_item_itinerary_item), 1);
        HotelListActivity list = next(other, HotelListActivity.class);
        ListView hotels = list.findViewById(R.id.lv_hotel_list);
        // The order in which the two hotels are listed is checked; row 1 is then the guesthouse.
        assertEquals(Arrays.asList("丽江雪山度假酒店", "大理古城白族客栈"), namesIn(hotels, R.id.tv_item_hotel_name));
        clickRow(hotels, 1);
        HotelDetailActivity second = next(list, HotelDetailActivity.class);
        waitFor(() -> "大理古城白族客栈".equals(text(second, R.id.tv_hotel_detail_title)));

        // the user leaves an itinerary before the server answers: the late answer is dropped
        Robolectric.buildActivity(ItineraryDetailActivity.class,
                new Intent(mall, ItineraryDetailActivity.class).putExtra("product_id", 201))
                .setup().pause().stop().destroy();
        settle();
    }

    /** An event's sign-up is open until its deadline, closed after it, and gone when the event is off. */
    @Test
    public void eventSignUpFollowsDeadlineAndStatus() {
        HomeActivity home = launchHome();
        // The traveller account is used here; the events come from the same seed as for the other
        // accounts.
        AppTestSupport.login(home, "13900000002", "traveler2024");
        TicketsMallActivity mall = openMall(home);
        ListView events = mall.findViewById(R.id.lv_event);
        // The test waits for the off event, then finds the expired one by its title so that the
        // row order does not matter.
        waitFor(() -> namesIn(events, R.id.tv_item_trip_title).contains("舟山海岛自驾活动"));
        List<String> titles = namesIn(events, R.id.tv_item_trip_title);
        assertEquals("已过期", nameIn(events, titles.indexOf("西湖春季骑行活动"), R.id.tv_item_trip_during));

        // The open event's button reads 立即报名, and tapping it must start EventSignUpActivity.
        EventDetailActivity open = openEvent(mall, "洱海环湖自驾活动");
        TextView signUp = open.findViewById(R.id.tv_buy_event);
        assertEquals("立即报名", signUp.getText().toString());
        AppTestSupport.tap(signUp);
        next(open, EventSignUpActivity.class);

        // Past the deadline the button reads 结束报名. After a tap, screensStarted must return an
        // empty list; it counts only the app's own classes.
        EventDetailActivity past = openEvent(mall, "西湖春季骑行活动");
        TextView closed = past.findViewById(R.id.tv_buy_event);
        assertEquals("结束报名", closed.getText().toString());
        AppTestSupport.tap(closed);
        assertEquals(new ArrayList<String>(), screensStarted(past));

        // An event that is off hides the sign-up button and both right icons of the title bar.
        EventDetailActivity off = openEvent(mall, "舟山海岛自驾活动");
        assertEquals(View.GONE, off.findViewById(R.id.tv_buy_event).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.iv_right_center).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.iv_right_right).getVisibility());
    }

    /** The hearts on the detail screens fill the four favourite lists, and empty them again. */
    @Test
    public void favouritesFollowTheHearts() {
        // A new account is registered so that each favourite list holds only what this test adds;
        // the exact one-item lists below depend on it.
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        HomeActivity home = launchHome();
        AppTestSupport.login(home, phone, "secret2024");
        TicketsMallActivity mall = openMall(home);

        EventDetailActivity event = openEvent(mall, "洱海环湖自驾活动");
        // heart waits for the 收藏成功 toast and then resets the toasts, so the next heart cannot be
        // satisfied by a stale toast.
        heart(event);
        ItineraryDetailActivity itinerary = openItinerary(mall, "杭州舟山三日自驾");
        waitFor(() -> "杭州舟山三日自驾".equals(text(itinerary, R.id.tv_itinerary_title)));
        heart(itinerary);
        // The note is opened from the itinerary's recommended list, which is already loaded
        // because the title was awaited.
        TravelDetailActivity note = openNote(itinerary, "三天玩转西湖和普陀山");
        heart(note);
        TicketDetailActivity ticket = openTicket(mall, "玉龙雪山");
        heart(ticket);

        // Each openFavourites goes through 我的 again and starts a new AccountActivity and
        // MyFavoriteActivity.
        MyFavoriteActivity favourites = openFavourites(home);
        // favouriteList taps the tab, waits until the list view exists, then waits for the
        // server's answer before the rows are read.
        ListView itineraries = favouriteList(favourites, R.id.tv_favorite_itinerary, R.id.lv_my_favorite_itinerary);
        assertEquals(Arrays.asList("杭州舟山三日自驾"), namesIn(itineraries, R.id.tv_item_trip_title));
        assertEquals(Arrays.asList("洱海环湖自驾活动"), namesIn(
                favouriteList(favourites, R.id.tv_favorite_event, R.id.lv_my_favorite_event), R.id.tv_item_trip_title));
        assertEquals(Arrays.asList("玉龙雪山"), namesIn(
                favouriteList(favourites, R.id.tv_favorite_tickets, R.id.lv_my_favorite_tickets), R.id.tv_item_ticket_title_name));
        ListView notes = favouriteList(favourites, R.id.tv_favorite_travels, R.id.lv_my_favorite_travels);
        assertEquals(Arrays.asList("三天玩转西湖和普陀山"), namesIn(notes, R.id.tv_item_travels_name));

        // from the lists, the note and the itinerary are unfavourited
        clickRow(notes, 0);
        // Before unhearting, the test waits for the note's page to load, which is when the detail
        // has its data.
        TravelDetailActivity noteAgain = next(favourites, TravelDetailActivity.class);
        waitFor(() -> shadowOf((WebView) noteAgain.findViewById(R.id.wv_travel_detail)).getLastLoadedUrl() != null);
        unheart(noteAgain);
        clickRow(favouriteList(favourites, R.id.tv_favorite_itinerary, R.id.lv_my_favorite_itinerary), 0);
        // The itinerary is reopened from its favourite row and unhearted once its title shows.
        ItineraryDetailActivity again = next(favourites, ItineraryDetailActivity.class);
        waitFor(() -> "杭州舟山三日自驾".equals(text(again, R.id.tv_itinerary_title)));
        unheart(again);

        // A new favourites screen reloads the lists from the server. The event stays because it
        // was never unhearted; the ticket list is not checked again.
        MyFavoriteActivity after = openFavourites(home);
        assertEquals(0, favouriteList(after, R.id.tv_favorite_itinerary, R.id.lv_my_favorite_itinerary).getAdapter().getCount());
        assertEquals(0, favouriteList(after, R.id.tv_favorite_travels, R.id.lv_my_favorite_travels).getAdapter().getCount());
        assertEquals(Arrays.asList("洱海环湖自驾活动"), namesIn(
                favouriteList(after, R.id.tv_favorite_event, R.id.lv_my_favorite_event), R.id.tv_item_trip_title));
    }

    /** A share goes out through the chooser; the server grants the share coupons and the local count grows. */
    @Test
    public void sharingGrantsCoupons() {
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        HomeActivity home = launchHome();
        AppTestSupport.login(home, phone, "secret2024");
        SecurePreferences preferences = CoreApplication.get(home).getSecurePreferences();
        // The default of 5 matches the server's starting count for a new account, given in the
        // comment below.
        int before = preferences.getInt("coupon_count", 5);
        TicketsMallActivity mall = openMall(home);
        ItineraryDetailActivity itinerary = openItinerary(mall, "杭州舟山三日自驾");
        waitFor(() -> "杭州舟山三日自驾".equals(text(itinerary, R.id.tv_itinerary_title)));

        // ll_right_right on the itinerary is the share button. The next started activity must be a
        // chooser that wraps an ACTION_SEND intent.
        click(itinerary.findViewById(R.id.ll_right_right));
        android.content.Intent chooser = shadowOf(itinerary).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(android.content.Intent.EXTRA_TEXT);
        // The shared text starts with the title, a newline, the spots, a newline and the H5 link
        // of product 201 on the local server.
        assertTrue(shared, shared.startsWith("杭州舟山三日自驾\n西湖、灵隐寺、普陀山\nhttp://127.0.0.1:8000/h5/journey_detail/201/"));
        // The toast is already shown before the server's reply; answered then waits for that
        // reply, and the local count is checked after it.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.answered();
        // the seed's share_coupon_amount is 1
        assertEquals(before + 1, preferences.getInt("coupon_count", 5));

        // the server's count (5 to start with) has grown too: 我的 shows it
        click(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        // 6张 is the starting 5 plus the 1 granted for the share, as read back from the server.
        waitFor(() -> "6张".equals(text(account, R.id.tv_coupon_count)));
    }

    /** Someone else's note, from an itinerary and from the list of its notes; its page links back to the itinerary. */
    @Test
    public void readOthersTravelNotes() throws Exception {
        HomeActivity home = launchHome();
        // The merchant account reads the note by 老王, so the screen below is a reader's view.
        AppTestSupport.login(home, "13900000001", "merchant2024");
        ItineraryDetailActivity itinerary = openItinerary(openMall(home), "杭州舟山三日自驾");
        waitFor(() -> "杭州舟山三日自驾".equals(text(itinerary, R.id.tv_itinerary_title)));
        ListView recommended = itinerary.findViewById(R.id.lv_itinerary_detail_travels);
        int row = namesIn(recommended, R.id.tv_item_travels_name).indexOf("三天玩转西湖和普陀山");
        assertEquals("老王", nameIn(recommended, row, R.id.tv_item_travels_author_name));

        // tv_itinerary_detail_more opens the full list of the itinerary's notes, and the same note
        // is opened from there.
        click(itinerary.findViewById(R.id.tv_itinerary_detail_more));
        RecommendTravelsListActivity list = next(itinerary, RecommendTravelsListActivity.class);
        ListView notes = list.findViewById(R.id.lv_recommend_travels);
        waitFor(() -> namesIn(notes, R.id.tv_item_travels_name).contains("三天玩转西湖和普陀山"));
        clickRow(notes, namesIn(notes, R.id.tv_item_travels_name).indexOf("三天玩转西湖和普陀山"));
        TravelDetailActivity note = next(list, TravelDetailActivity.class);

        // a reader's page: no editing, the public page of the note
        WebView page = note.findViewById(R.id.wv_travel_detail);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // tv_write_travel is hidden for someone else's note.
        assertEquals(View.GONE, note.findViewById(R.id.tv_write_travel).getVisibility());
        // fetch loads the URL the WebView was given with java.net.URL, returning the HTML the page
        // would show.
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("清晨的断桥没有人，湖面像镜子。"));

        // its link to the itinerary, tapped in the page
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // Calling the WebViewClient the way the engine would; a true result means the app handled
        // the link itself, here by starting ItineraryDetailActivity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        ItineraryDetailActivity linked = next(note, ItineraryDetailActivity.class);
        waitFor(() -> "杭州舟山三日自驾".equals(text(linked, R.id.tv_itinerary_title)));
    }

    /** A company's account is shown the group prices, without the coupon offer. */
    @Test
    public void companiesSeeGroupPrices() {
        HomeActivity home = launchHome();
        AppTestSupport.login(home, "13900000001", "merchant2024");
        TicketsMallActivity mall = openMall(home);
        ItineraryDetailActivity itinerary = openItinerary(mall, "杭州舟山三日自驾");
        waitFor(() -> "杭州舟山三日自驾".equals(text(itinerary, R.id.tv_itinerary_title)));
        // group prices: tickets 40 + 140, the cheapest rooms 340 + 230
        assertEquals("¥750/人", text(itinerary, R.id.tv_itinerary_price));
        assertEquals(View.GONE, itinerary.findViewById(R.id.tv_itinerary_offers).getVisibility());

        TicketDetailActivity ticket = openTicket(mall, "玉龙雪山");
        View introduction = pageOf(ticket, TicketIntroductionFragment.class);
        // The ticket price is filled in after the server answers, so the test waits until the text
        // is not empty.
        waitFor(() -> ((TextView) introduction.findViewById(R.id.tv_ticket_price)).length() > 0);
        assertEquals("¥90", ((TextView) introduction.findViewById(R.id.tv_ticket_price)).getText().toString());
        assertEquals(View.GONE, introduction.findViewById(R.id.rl_ticket_offers).getVisibility());
    }

    // ---- ways through the app ----

    static TicketsMallActivity openMall(HomeActivity home) {
        // the login screen or others may have been started from Home before
        screensStarted(home);
        // The mall is reached from home's rl_tickets_mall, and next must return the
        // TicketsMallActivity.
        click(home.findViewById(R.id.rl_tickets_mall));
        return next(home, TicketsMallActivity.class);
    }

    /** The mall's itinerary tab, the row with this title. */
    static ItineraryDetailActivity openItinerary(TicketsMallActivity mall, String title) {
        // showTab taps only the shown, clickable copy of the tab label, since each tab fragment
        // carries the whole tab bar.
        showTab(mall, R.id.tv_tab_itinerary);
        View tab = visibleWith(mall.getWindow().getDecorView(), R.id.lv_itinerary);
        ListView itineraries = tab.findViewById(R.id.lv_itinerary);
        // After waiting for the title, the row is found by index of that title, so the seed order
        // does not matter.
        waitFor(() -> namesIn(itineraries, R.id.tv_item_trip_title).contains(title));
        clickRow(itineraries, namesIn(itineraries, R.id.tv_item_trip_title).indexOf(title));
        return next(mall, ItineraryDetailActivity.class);
    }

    /** The mall's event tab, the row with this title; the detail once the server answered. */
    static EventDetailActivity openEvent(TicketsMallActivity mall, String title) {
        showTab(mall, R.id.tv_tab_event);
        ListView events = mall.findViewById(R.id.lv_event);
        waitFor(() -> namesIn(events, R.id.tv_item_trip_title).contains(title));
        clickRow(events, namesIn(events, R.id.tv_item_trip_title).indexOf(title));
        EventDetailActivity event = next(mall, EventDetailActivity.class);
        // The event's detail is complete once its WebView was given a URL, so the helper returns
        // only after that.
        WebView page = event.findViewById(R.id.wv_event_detail);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return event;
    }

    /** The mall's ticket tab, the row with this spot; the detail once the server answered. */
    static TicketDetailActivity openTicket(TicketsMallActivity mall, String spot) {
        showTab(mall, R.id.tv_tab_tickets);
        View tab = visibleWith(mall.getWindow().getDecorView(), R.id.lv_tickets);
        ListView tickets = tab.findViewById(R.id.lv_tickets);
        waitFor(() -> namesIn(tickets, R.id.tv_item_ticket_title_name).contains(spot));
        clickRow(tickets, namesIn(tickets, R.id.tv_item_ticket_title_name).indexOf(spot));
        TicketDetailActivity ticket = next(mall, TicketDetailActivity.class);
        // The test waits until the title matches the spot, which shows that the server's answer is
        // on screen.
        waitFor(() -> spot.equals(text(ticket, R.id.tv_ticket_detail_title)));
        return ticket;
    }

    /** An itinerary's recommended note with this title; the page once the server answered. */
    static TravelDetailActivity openNote(ItineraryDetailActivity itinerary, String title) {
        ListView notes = itinerary.findViewById(R.id.lv_itinerary_detail_travels);
        // The notes list is read without waiting, so callers first wait for the itinerary's title,
        // which brings its notes.
        clickRow(notes, namesIn(notes, R.id.tv_item_travels_name).indexOf(title));
        TravelDetailActivity note = next(itinerary, TravelDetailActivity.class);
        waitFor(() -> shadowOf((WebView) note.findViewById(R.id.wv_travel_detail)).getLastLoadedUrl() != null);
        return note;
    }

    /** Home's "我的" (logged in) → 我的收藏: the four lists. */
    static MyFavoriteActivity openFavourites(HomeActivity home) {
        click(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        click(account.findViewById(R.id.rl_item_favorite));
        return next(account, MyFavoriteActivity.class);
    }

    /** Taps a tab of my favourites; its list once its first page has been asked for and answered. */
    static ListView favouriteList(MyFavoriteActivity favourites, int tabId, int listId) {
        // The tab's list view may be added only after the tap, hence the wait for listId before
        // answered.
        click(favourites.findViewById(tabId));
        waitFor(() -> favourites.findViewById(listId) != null);
        AppTestSupport.answered();
        return favourites.findViewById(listId);
    }

    /** Taps the tab of the mall's visible tab fragment (the shown tab's own label does nothing). */
    static void showTab(TicketsMallActivity mall, int tabId) {
        // The whole tree under the decor view is searched, and the first shown, clickable view
        // with the id is tapped. If no view matches, the method returns without tapping anything.
        for (View tab : all(mall.getWindow().getDecorView())) {
            if (tab.getId() == tabId && tab.isShown() && tab.hasOnClickListeners()) {
                click(tab);
                settle();
                return;
            }
        }
    }

    /** The heart of the detail screen's title bar, tapped to favourite. */
    static void heart(android.app.Activity detail) {
        // ll_right_center is the title bar's heart on every detail screen used here.
        click(detail.findViewById(R.id.ll_right_center));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The heart tapped again: the server drops the favourite (no toast). */
    static void unheart(android.app.Activity detail) {
        click(detail.findViewById(R.id.ll_right_center));
        // No toast follows an unheart, so answered stands in as the point where the server has
        // replied.
        AppTestSupport.answered();
    }

    // ---- small readers of the screen ----

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the texts that AppTestSupport.visibleTexts finds under the view, in the order it
     * adds them.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(view, out);
        return out;
    }

    /** The texts of one view in each row of a list. */
    static List<String> namesIn(ListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row for each position, so rows that are
            // not laid out are included and no on-screen row is reused.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return names;
    }

    static String nameIn(ListView list, int position, int id) {
        // Builds one row afresh from the adapter, as namesIn does, and reads the view with this
        // id.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the browser engine gets for a page the app loads. */
    static String fetch(String url) throws java.io.IOException {
        // The body is decoded as UTF-8 and the stream is closed by the try block.
        try (java.util.Scanner scanner = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The view of the detail screen's page (fragment) of this type. */
    static View pageOf(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        // The first fragment that is an instance of the type wins; if none is, an AssertionError
        // names the type.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The app's screens the activity started since last asked. */
    static List<String> screensStarted(android.app.Activity activity) {
        List<String> screens = new ArrayList<>();
        android.content.Intent intent;
        // The loop empties the queue of started intents; intents for other packages, such as the
        // chooser, are dropped but still consumed.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Only explicit intents for classes under com.brirotra.hzj are kept, by their short
            // class name.
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.brirotra.hzj")) {
                screens.add(intent.getComponent().getShortClassName());
            }
        }
        return screens;
    }

    /** The visible fragment root under the activity that holds a view with this id. */
    static View visibleWith(View root, int id) {
        // The first shown view with the id, in the depth-first order of all, is used.
        for (View candidate : all(root)) {
            if (candidate.getId() == id && candidate.isShown()) {
                View v = candidate;
                // The loop climbs until the parent is ll_container or is no longer a View,
                // returning the direct child of ll_container, or the topmost view if there is no
                // such container.
                while (v.getParent() instanceof View && ((View) v.getParent()).getId() != R.id.ll_container) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        // The id's resource entry name is put in the message so a failure names the missing view.
        throw new AssertionError("no visible view " + root.getResources().getResourceEntryName(id));
    }

    /**
     * Depth-first pre-order: each view comes before its children, and children keep their index
     * order.
     */
    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(all(group.getChildAt(i)));
            }
        }
        return out;
    }

    static void clickText(View root, String text) {
        // The first TextView whose whole text equals the given text is tapped, and the test
        // settles before returning.
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                click(v);
                settle();
                return;
            }
        }
        // On failure, the message lists the visible texts under root.
        throw new AssertionError("no " + text + " in " + texts(root));
    }
}
