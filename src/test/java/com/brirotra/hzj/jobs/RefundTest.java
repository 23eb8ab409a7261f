/*
 * Buys a line with a ticket and a hotel room attached to the same day plan, marks it paid on the
 * server, and opens it from the itinerary tab of My orders. A refund is then requested twice from
 * the line screen: first for the ticket alone, then for the room. After the first round the status
 * must still read 已购买. After the second it must read 退款成功 and both bottom buttons must be gone.
 * openRefund and request hold the steps both rounds share.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.api;
import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreOrderProductModel;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.RefundApplicationActivity;
import com.brirotra.hzj.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Refund a paid itinerary order item by item from its screen; the refundable items shrink, the status follows. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void refundTheTicketThenTheRoom() {
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        String token = AppTestSupport.token(phone, "secret2024");
        String today = DateUtils.getTodayAfterToString(0);
        // resources holds the line itself plus ticket 101 and room 401, both on dayplan 1001; the
        // refund screen is expected to list two refundable items, the ticket and the room.
        int orderId = api("POST", "mobile/order/order/", token, "{\"product\":201,\"product_amount\":1,\"people_amount\":1,"
                + "\"use_time\":\"" + today + "\",\"resources\":[{\"product\":201,\"amount\":1},"
                + "{\"product\":101,\"amount\":1,\"use_time\":\"" + today + "\",\"dayplan\":1001},"
                + "{\"product\":401,\"amount\":1,\"use_time\":\"" + today + "\",\"dayplan\":1001}]}").get("id").getAsInt();
        server().markPaid(orderId);

        HomeActivity home = AppTestSupport.loginHome(phone, "secret2024");
        click(home.findViewById(R.id.tv_my_order));
        MyOrderActivity orders = next(home, MyOrderActivity.class);
        ListView lines = (ListView) orders.findViewById(R.id.lv_my_itinerary);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        clickRow(lines, 0);
        LineDetailActivity line = next(orders, LineDetailActivity.class);
        TextView status = (TextView) line.findViewById(R.id.tv_order_header_status);
        // The status text is polled until the loaded detail shows the paid state.
        waitFor(() -> "已购买".contentEquals(status.getText()));

        // both items are refundable and chosen; keep the room, refund the ticket
        RefundApplicationActivity refund = openRefund(line, 2);
        ListView items = (ListView) refund.findViewById(R.id.lv_refund_application);
        // Row order on the refund screen is not assumed; the loop walks rows until the first
        // hotel_room item, e.g. index 1 when the ticket comes first.
        int room = 0;
        while (!"hotel_room".equals(((CoreOrderProductModel) items.getAdapter().getItem(room)).getProduct_type())) {
            room++;
        }
        clickRow(items, room);
        request(refund, "行程有变");
        // After the ticket's refund the order row's refund field reads 45.00.
        assertTrue(server().row("orders", orderId).contains("\"refund\":\"45.00\""));
        AppTestSupport.comeBack(line);
        waitFor(() -> "已购买".contentEquals(((TextView) line.findViewById(R.id.tv_order_header_status)).getText()));

        // only the room is left to refund
        refund = openRefund(line, 1);
        request(refund, "行程取消");
        AppTestSupport.comeBack(line);
        waitFor(() -> "退款成功".contentEquals(((TextView) line.findViewById(R.id.tv_order_header_status)).getText()));
        // After the room's refund the same field reads 425.00.
        assertTrue(server().row("orders", orderId).contains("\"refund\":\"425.00\""));
        // nothing is left to refund, and the buttons of the paid order are gone
        assertEquals(View.GONE, line.findViewById(R.id.tv_line_bottom_left).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.tv_line_bottom_right).getVisibility());

        // the user leaves the order before its detail comes back: the late answer is dropped
        Robolectric.buildActivity(LineDetailActivity.class, line.getIntent()).create().start().postCreate(null).resume().pause().stop().destroy();
        AppTestSupport.settle();
    }

    /**
     * Taps the line screen's bottom-left button, takes the refund screen it opens, waits for items
     * and requires exactly refundable rows: 2 before any refund, 1 after the ticket's.
     */
    private static RefundApplicationActivity openRefund(LineDetailActivity line, int refundable) {
        click(line.findViewById(R.id.tv_line_bottom_left));
        RefundApplicationActivity refund = next(line, RefundApplicationActivity.class);
        ListView items = (ListView) refund.findViewById(R.id.lv_refund_application);
        waitFor(() -> items.getAdapter().getCount() > 0);
        assertEquals(refundable, items.getAdapter().getCount());
        return refund;
    }

    /**
     * Fills in the reason, submits and waits for the refund screen to finish before checking its
     * toast, so the caller's server checks follow the completed request.
     */
    private static void request(RefundApplicationActivity refund, String reason) {
        ((EditText) refund.findViewById(R.id.et_refund_application)).setText(reason);
        click(refund.findViewById(R.id.tv_refund_application));
        waitFor(refund::isFinishing);
        assertEquals("退款申请成功，服务商审核通过后即可退款", ShadowToast.getTextOfLatestToast());
    }
}
