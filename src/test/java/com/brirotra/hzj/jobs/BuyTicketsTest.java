/*
 * Drives a fresh user from the mall's ticket tab to a ticket's purchase screen and picks two newly
 * added travellers. The test then confirms the order, checks its price on screen and on the test
 * server, and taps both wallets, after which the order must still be unpaid. Finally it cancels
 * the order and checks both the toast and the stored status. openBuyTicket and addTraveller hold
 * the navigation and the traveller form so the test body covers only the order's life.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickDialog;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.returnResult;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.BuyTicketActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.MyFriendActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.TicketsMallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buy scenic-spot tickets from the mall, try to pay (the wallets answer unpaid), cancel the order. */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketsTest {

    @Test
    public void buyTicketsPayUnpaidAndCancel() {
        BuyTicketActivity buy = openBuyTicket(AppTestSupport.loginFreshUser(), 101);

        // two travellers, added in the picker and chosen there
        click(buy.findViewById(R.id.rl_ticket_person_tab));
        MyFriendActivity picker = next(buy, MyFriendActivity.class);
        addTraveller(picker, "张三丰", "110101199003071234");
        addTraveller(picker, "李四光", "110101198805052345");
        ListView friends = (ListView) picker.findViewById(R.id.lv_my_friends);
        // A fresh user starts with no travellers, so a count of 2 means both additions arrived.
        waitFor(() -> friends.getAdapter().getCount() == 2);
        clickRow(friends, 0);
        clickRow(friends, 1);
        click(picker.findViewById(R.id.tv_my_friend_confirm));
        returnResult(buy, picker);

        click(buy.findViewById(R.id.tv_buy_ticket_confirm));
        TicketOrderDetailActivity order = next(buy, TicketOrderDetailActivity.class);
        TextView status = (TextView) order.findViewById(R.id.tv_order_header_status);
        // The status is set once the order loads, so the test waits for the unpaid label before
        // reading the price.
        waitFor(() -> "待付款".contentEquals(status.getText()));
        // 2 × 45.00 with the 5.00 coupon on each (the local coupon count is 5)
        assertEquals("¥80", ((TextView) order.findViewById(R.id.tv_total_price)).getText().toString());
        int orderId = order.getIntent().getIntExtra("product_id", -1);
        // The server keeps the price as a two-decimal string, so 80 on screen is 80.00 in the row.
        assertTrue(server().row("orders", orderId).contains("\"price\":\"80.00\""));

        // pay: the wallets answer unpaid (no wallet app, no network), the order stays unpaid
        click(order.findViewById(R.id.tv_ticket_order_bottom_right));
        click(order.findViewById(R.id.rl_ali_pay));
        // The test waits until no thread is still inside the Alipay pay task, so the second
        // payment attempt does not overlap the first.
        waitFor(() -> !Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> java.util.Arrays.toString(stack).contains("com.alipay.sdk.app.PayTask")));
        click(order.findViewById(R.id.tv_ticket_order_bottom_right));
        click(order.findViewById(R.id.rl_weixin_pay));
        // Settling lets the WeChat attempt finish before the test checks that the status is still
        // unpaid.
        AppTestSupport.settle();
        assertEquals("待付款", status.getText().toString());
        assertTrue(server().row("orders", orderId).contains("\"pay_status\":\"unpay\""));

        click(order.findViewById(R.id.tv_ticket_order_bottom_left));
        // Cancelling asks for confirmation first, and the order page closes itself once the server
        // accepts.
        clickDialog(R.id.widget_alert_positive);
        waitFor(order::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().row("orders", orderId).contains("\"pay_status\":\"canceled\""));
    }

    /** From Home (logged in) through the mall's ticket tab and the ticket's page to its purchase screen. */
    static BuyTicketActivity openBuyTicket(HomeActivity home, int ticketId) {
        click(home.findViewById(R.id.rl_tickets_mall));
        TicketsMallActivity mall = next(home, TicketsMallActivity.class);
        click(mall.findViewById(R.id.tv_tab_tickets));
        ListView tickets = (ListView) mall.findViewById(R.id.lv_tickets);
        // Like the other list scans, this waits for a non-null, non-empty adapter and then
        // searches by id with no upper bound.
        waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() > 0);
        int row = 0;
        while (((CoreTicketProductModel) tickets.getAdapter().getItem(row)).getId() != ticketId) {
            row++;
        }
        clickRow(tickets, row);
        TicketDetailActivity detail = next(mall, TicketDetailActivity.class);
        click(detail.findViewById(R.id.tv_buy_ticket));
        return next(detail, BuyTicketActivity.class);
    }

    /**
     * Opens the add form from the header button, fills in the name and ID number, and confirms.
     * Waiting for the success toast keeps the next addition from starting before this one is
     * answered.
     */
    private static void addTraveller(MyFriendActivity picker, String name, String idNumber) {
        click(picker.findViewById(R.id.ll_right_right));
        ((EditText) picker.findViewById(R.id.et_add_friend_name)).setText(name);
        ((EditText) picker.findViewById(R.id.et_add_friend_id_number)).setText(idNumber);
        click(picker.findViewById(R.id.btn_confirm));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
