/*
 * Drives the app end to end under Robolectric by clicking views from Home onward. Each new screen
 * is fetched with next() from the one that started it, and results are handed back with
 * returnResult(). Asynchronous server replies are awaited with waitFor() and settle(), so every
 * assertion on loaded data sits behind a wait. Private helpers wrap repeated sequences: customise
 * builds a generated plan through the city picker and day wheel, requestManual opens the VIP pay
 * screen, and the vip* helpers find the journey's row in my orders' VIP tab. The second test also
 * calls server() to mark records paid or finished and sends the push it returns.
 */
package com.brirotra.hzj.ui;

import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.login;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.returnResult;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.settle;
import static com.brirotra.hzj.AppTestSupport.turnWheel;
import static com.brirotra.hzj.AppTestSupport.visibleTexts;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.brirotra.hzj.ui.widget.CustomizeSlidingTabStrip;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An itinerary made to measure by the server, then by hand. */
@RunWith(RobolectricTestRunner.class)
public class CustomItineraryTest {

    /** Departure, destination and days chosen → the server's day plan → a day edited → favourite → buy. */
    @Test
    public void customiseModifyFavouriteAndBuy() {
        HomeActivity home = launchHome();
        login(home, "13900000002", "traveler2024");
        CustomItineraryDetailActivity detail = customise(home, "杭州", "大理", 2);
        List<String> plan = texts(detail);
        // The list itself is the failure message, so a missing entry shows every text that was
        // visible.
        assertTrue(plan.toString(), plan.containsAll(Arrays.asList("第1天", "崇圣寺三塔", "大理古城", "大理古城白族客栈", "第2天")));

        // day 1: 崇圣寺三塔 out, 灵隐寺 in from the search list, and the hotel near it
        detail.findViewById(R.id.btv_itinerary_detail).findViewById(R.id.ll_right_center).performClick();
        // The title bar's centre button opened the modify screen, which next() returns as the
        // activity started from detail.
        ModifyItineraryActivity modify = next(detail, ModifyItineraryActivity.class);
        // day 2 has no spot left in 大理: picking it shows the empty day, and day 1 again after it
        pickDay(modify, 1);
        assertEquals(0, ((ListView) modify.findViewById(R.id.lv_day_spot)).getAdapter().getCount());
        pickDay(modify, -1);
        ListView hotels = (ListView) modify.findViewById(R.id.lv_hotel_rooms);
        // The hotel list fills asynchronously, and the hotel is picked from it further down.
        waitFor(() -> hotels.getAdapter().getCount() > 1);
        ListView spots = (ListView) modify.findViewById(R.id.lv_day_spot);
        // Row 0's view is built straight from the adapter rather than taken from the ListView's
        // children, so its delete icon works even before the list has laid out.
        spots.getAdapter().getView(0, null, spots).findViewById(R.id.iv_item_modify_delete).performClick();
        modify.findViewById(R.id.tv_add_spot).performClick();
        AddSpotActivity add = next(modify, AddSpotActivity.class);
        ((EditText) add.findViewById(R.id.et_spot_name)).setText("灵隐寺");
        add.findViewById(R.id.iv_spot_search).performClick();
        RecyclerView found = (RecyclerView) add.findViewById(R.id.rv_result_spot);
        // Both counts are needed: the adapter has the single result, and the RecyclerView must
        // have attached its child before getChildAt(0) can return it.
        waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.iv_spot).performClick();
        add.findViewById(R.id.tv_spot_confirm).performClick();
        // Hands the add screen's result to modify, which then reloads the hotels near the new
        // spot.
        returnResult(modify, add);
        waitFor(() -> "西湖湖畔酒店".equals(((CoreHotelModel) hotels.getAdapter().getItem(0)).getName()));
        modify.findViewById(R.id.rl_item_hotel).performClick();
        click(hotels, 0);
        modify.findViewById(R.id.tv_save).performClick();
        // Saving goes to the server first, so the screen finishes only after the reply; the result
        // is handed back after that.
        waitFor(modify::isFinishing);
        returnResult(detail, modify);
        waitFor(() -> texts(detail).contains("灵隐寺"));
        plan = texts(detail);
        assertTrue(plan.toString(), plan.containsAll(Arrays.asList("大理古城", "灵隐寺", "西湖湖畔酒店")));
        // Both the removed spot and the old day-one hotel must be gone, not just joined by the new
        // ones.
        assertFalse(plan.contains("崇圣寺三塔") || plan.contains("大理古城白族客栈"));

        // The title bar's left button adds the plan to the favourites.
        detail.findViewById(R.id.btv_itinerary_detail).findViewById(R.id.ll_right_left).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // as in the itinerary purchase: one traveller, the ticket with a coupon (¥40) and the hotel's standard room (¥380)
        detail.findViewById(R.id.tv_buy).performClick();
        BuyItineraryActivity buy = next(detail, BuyItineraryActivity.class);
        buy.findViewById(R.id.tv_confirm_order).performClick();
        waitFor(buy::isFinishing);
        List<String> order = texts(next(buy, LineDetailActivity.class));
        // ¥420 is the coupon ticket ¥40 plus the standard room ¥380.
        assertTrue(order.toString(), order.containsAll(Arrays.asList("待付款", "大理2日定制游", "灵隐寺门票", "西湖湖畔酒店", "¥420")));
    }

    /**
     * J23: "VIP定制" on the plan → the request recorded unpaid (asked again from its row: the same record) →
     * paid (by the wallet) it shows as in progress in my orders' VIP tab and on its progress screen →
     * cancelled; requested again, paid and delivered (push 17) → the plan offers "不满意" → the reason is
     * recorded and shown as the progress.
     */
    @Test
    public void requestManualCustomisationFollowItUpAndComplain() {
        HomeActivity home = launchHome();
        login(home, "13900000002", "traveler2024");
        CustomItineraryDetailActivity plan = customise(home, "杭州", "丽江", 2);
        // The journey id from the intent is the key every vip* helper matches rows by.
        int journey = plan.getIntent().getIntExtra("product_id", -1);

        CustomItineraryPayActivity pay = requestManual(plan, "想在古城多住一晚");
        assertEquals("¥200", ((TextView) pay.findViewById(R.id.tv_custom_pay_price)).getText().toString());
        pay.findViewById(R.id.rl_ali_pay).performClick();
        // The Alipay attempt ends in this toast, so the request stays unpaid.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay.onBackPressed();
        // Each call opens a new orders screen, so the list shows the server's current state.
        MyOrderActivity orders = vipOrders(home);
        assertEquals("待支付", vipStatus(orders, journey));
        int unpaid = vipRecord(orders, journey).getId();
        // its row leads to the pay screen again, which asks for the same record
        clickVipRow(orders, journey);
        CustomItineraryPayActivity again = next(orders, CustomItineraryPayActivity.class);
        // Submitting again from the reopened pay screen must reuse the record, which the unchanged
        // id checks.
        again.findViewById(R.id.tv_custom_pay_submit).performClick();
        waitFor(() -> again.findViewById(R.id.layout_pay_way).getVisibility() == View.VISIBLE);
        orders = vipOrders(home);
        assertEquals(unpaid, vipRecord(orders, journey).getId());

        // Marking it paid on the server moves the row to 订制中 once the orders are reloaded.
        server().markCustomizationPaid(unpaid);
        orders = vipOrders(home);
        assertEquals("订制中", vipStatus(orders, journey));
        clickVipRow(orders, journey);
        CustomItineraryIngActivity working = next(orders, CustomItineraryIngActivity.class);
        assertEquals("想在古城多住一晚", ((TextView) working.findViewById(R.id.tv_information)).getText().toString());
        working.findViewById(R.id.tv_cancel_itinerary).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
        // The toast and the finishing screen both show the cancel went through.
        waitFor(() -> "人工定制线路取消成功".equals(ShadowToast.getTextOfLatestToast()) && working.isFinishing());

        // again, and this time the customiser delivers it: push 17 about the journey
        requestManual(plan, "换成海景酒店");
        // vipRow takes the first matching row; the record asked for here must be listed before the
        // cancelled one.
        int record = vipRecord(vipOrders(home), journey).getId();
        server().markCustomizationPaid(record);
        // finishCustomization returns the push payload, which is sent as the custom message's
        // extra.
        String push = server().finishCustomization(record);
        JPushInterface.sendCustomMessage(plan, "您的人工定制行程已完成", "", push);
        // settle() lets the push be handled before the stored values are read.
        settle();
        // Handling the push stores the status and the journey id in the secure preferences.
        assertEquals("finished", plan.getSecurePreferences().getString("customiza_status", ""));
        assertEquals(journey, plan.getSecurePreferences().getInt("customiza_id", -1));

        orders = vipOrders(home);
        assertEquals("已完成", vipStatus(orders, journey));
        clickVipRow(orders, journey);
        CustomItineraryDetailActivity delivered = next(orders, CustomItineraryDetailActivity.class);
        TextView unsatisfied = (TextView) delivered.findViewById(R.id.tv_vip_itinerary);
        // Once delivered, the same VIP button reads 不满意; its text arrives asynchronously.
        waitFor(() -> "不满意".equals(unsatisfied.getText().toString()));
        unsatisfied.performClick();
        UnsatisfiedActivity complaint = next(delivered, UnsatisfiedActivity.class);
        // a reason of spaces alone is refused with the server's word, and no success dialog
        ((EditText) complaint.findViewById(R.id.et_unsatisfied_reason)).setText("   ");
        complaint.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "不满意的理由不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // A success dialog after the refusal would make this check fail.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) complaint.findViewById(R.id.et_unsatisfied_reason)).setText("第二天太赶");
        complaint.findViewById(R.id.tv_send).performClick();
        // The null check keeps the wait from throwing before any dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
        returnResult(delivered, complaint);
        // After the complaint's result the plan opens the progress screen, whose warning text
        // shows the reason.
        TextView reason = (TextView) next(delivered, CustomItineraryIngActivity.class).findViewById(R.id.tv_warning);
        waitFor(() -> "第二天太赶".equals(reason.getText().toString()));
    }

    /** The modify screen's day picker turned by the given days, "确定". */
    private static void pickDay(ModifyItineraryActivity modify, int days) {
        // The picker is opened and settled before the wheel is looked up, and settled again after
        // confirming so the day's spots have reloaded.
        modify.findViewById(R.id.ll_pick_date).performClick();
        settle();
        turnWheel(modify.findViewById(R.id.wv_day_plan), days);
        modify.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** "VIP定制" on the plan, the wishes typed, "提交并支付": the pay screen with the price and the pay ways. */
    private static CustomItineraryPayActivity requestManual(CustomItineraryDetailActivity plan, String wishes) {
        // Returns only once the pay ways are visible, meaning the server accepted the request.
        plan.findViewById(R.id.tv_vip_itinerary).performClick();
        CustomItineraryPayActivity pay = next(plan, CustomItineraryPayActivity.class);
        ((EditText) pay.findViewById(R.id.et_custom_pay_description)).setText(wishes);
        pay.findViewById(R.id.tv_custom_pay_submit).performClick();
        waitFor(() -> pay.findViewById(R.id.layout_pay_way).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** Home's "我的订单", its VIP tab. */
    private static MyOrderActivity vipOrders(HomeActivity home) {
        // settle() after the VIP tab lets its list load before the vip* helpers read it.
        home.findViewById(R.id.tv_my_order).performClick();
        MyOrderActivity orders = next(home, MyOrderActivity.class);
        orders.findViewById(R.id.tv_tab_vip_itinerary).performClick();
        settle();
        return orders;
    }

    /** The newest VIP row of the journey. */
    private static int vipRow(MyOrderActivity orders, int journey) {
        // The int array holds the index because the lambda cannot assign a local; the loop also
        // guards against an adapter not yet set.
        ListView list = (ListView) orders.findViewById(R.id.lv_vip_itinerary);
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((CoreVipItineraryModel) list.getAdapter().getItem(i)).getJourney() == journey) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static CoreVipItineraryModel vipRecord(MyOrderActivity orders, int journey) {
        ListView list = (ListView) orders.findViewById(R.id.lv_vip_itinerary);
        // Waits for the row through vipRow, then takes its model from the adapter.
        return (CoreVipItineraryModel) list.getAdapter().getItem(vipRow(orders, journey));
    }

    private static String vipStatus(MyOrderActivity orders, int journey) {
        ListView list = (ListView) orders.findViewById(R.id.lv_vip_itinerary);
        // The row view is inflated through getView, so the status can be read even for a row not
        // on screen.
        View row = list.getAdapter().getView(vipRow(orders, journey), null, list);
        return ((TextView) row.findViewById(R.id.tv_vip_itinerary_status)).getText().toString();
    }

    private static void clickVipRow(MyOrderActivity orders, int journey) {
        // Clicks the journey's row through the shared click helper.
        click((ListView) orders.findViewById(R.id.lv_vip_itinerary), vipRow(orders, journey));
    }

    /** From Home's "行程定制" tile: the cities picked, the days turned on the wheel, "确定": the generated plan. */
    private static CustomItineraryDetailActivity customise(HomeActivity home, String departure, String destination, int days) {
        // Takes the departure, then the destination, each through the city picker, and clicks a
        // tab in the strip after each pick.
        home.findViewById(R.id.rl_travel_arrangements).performClick();
        TravelArrangementsActivity arrange = next(home, TravelArrangementsActivity.class);
        arrange.findViewById(R.id.rl_custom_departure).performClick();
        pickCity(arrange, departure);
        CustomizeSlidingTabStrip tabs = (CustomizeSlidingTabStrip) arrange.findViewById(R.id.csts_customize);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        settle();
        arrange.findViewById(R.id.rl_custom_destination).performClick();
        pickCity(arrange, destination);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        settle();
        // The wheel is turned by days - 3 steps, so it starts at 3 days; 2 days turns it back one
        // step.
        turnWheel(arrange.findViewById(R.id.wv_vacation_during), days - 3);
        arrange.findViewById(R.id.btv_customize_itinerary).findViewById(R.id.ll_right_right).performClick();
        // The plan screen is read only after the arrangements screen has finished.
        waitFor(arrange::isFinishing);
        CustomItineraryDetailActivity detail = next(arrange, CustomItineraryDetailActivity.class);
        // The plan list's adapter is set only once the generated plan has arrived.
        waitFor(() -> ((ListView) detail.findViewById(R.id.lvisv_itinerary_detail)).getAdapter() != null);
        return detail;
    }

    private static void pickCity(Activity caller, String name) {
        // Expects the caller to have just started the city picker, and hands the picked city back
        // to it.
        ItineraryCityActivity picker = next(caller, ItineraryCityActivity.class);
        ListView cities = (ListView) picker.findViewById(R.id.elv_support_city);
        waitFor(() -> cities.getAdapter().getCount() > 0);
        click(cities, position(cities.getAdapter(), name));
        picker.findViewById(R.id.tv_itinerary_city_confirm).performClick();
        returnResult(caller, picker);
    }

    /**
     * Failing with the city's name beats clicking position -1.
     */
    private static int position(Adapter adapter, String cityName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (cityName.equals(((CoreCityModel) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(cityName + " is not listed");
    }

    private static void click(ListView list, int position) {
        // A freshly inflated row and the adapter's id stand in for a real tap, so the list needs
        // no layout; settle() runs what the click posts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Gathers the visible texts under the window's decor view into the list.
        visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
