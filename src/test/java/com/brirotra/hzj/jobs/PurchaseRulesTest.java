package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.BuyTicketActivity;
import com.brirotra.hzj.ui.EventSignUpActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.fragment.EventSignUpListFragment;
import com.brirotra.hzj.ui.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The rules the buying screens check before any request: a ticket count of none, a date inside pre_day, people not matching the seats. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    @Test
    public void screensRefuseBeforeAnyRequest() {
        HomeActivity home = AppTestSupport.loginFreshUser();

        // 普陀山 (ticket 102) must be booked a day ahead; the screen opens on the first allowed day
        BuyTicketActivity buy = BuyTicketsTest.openBuyTicket(home, 102);
        click(buy.findViewById(R.id.tv_buy_ticket_confirm));
        assertEquals("no traveller, no ticket", View.VISIBLE, buy.findViewById(R.id.ll_buy_ticket_warn).getVisibility());
        // today, picked on the date wheels
        click(buy.findViewById(R.id.ll_buy_ticket_date));
        Calendar today = Calendar.getInstance();
        Calendar shown = Calendar.getInstance();
        shown.add(Calendar.DAY_OF_MONTH, 1);
        turn(buy, R.id.widget_time_picker_year, today.get(Calendar.YEAR) - shown.get(Calendar.YEAR));
        turn(buy, R.id.widget_time_picker_month, today.get(Calendar.MONTH) - shown.get(Calendar.MONTH));
        ((WheelView) buy.findViewById(R.id.widget_time_picker_day)).setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        click(buy.findViewById(R.id.widget_time_picker_confirm));
        click(buy.findViewById(R.id.tv_buy_ticket_confirm));
        assertEquals("景点普陀山请提前1天购票", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle();
        assertNull(shadowOf(buy).peekNextStartedActivity());

        // two people and a car said to carry three: asked to mend; carrying one: the other pays the no-car price
        EventSignUpActivity signUp = EventSignUpTest.openSignUp(home);
        EventSignUpTest.addPeople(signUp, new String[]{"张三丰", "13912345678", "110101199003071234"},
                new String[]{"李四光", "", "110101198805052345"});
        EventSignUpTest.drive(signUp, 0, "浙A12345", "3", "0");
        assertEquals("您已提交2人身份信息，实际报名人数小于已载人数，是否继续提交审核？", confirmAndCancel(signUp));
        EventSignUpTest.drive(signUp, 0, "浙A12345", "1", "0");
        assertEquals("提交人数大于已载人数，其中1人将按无车价格结算，是否继续提交审核？", confirmAndCancel(signUp));
        AppTestSupport.settle();
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }

    private static void turn(BuyTicketActivity buy, int wheelId, int by) {
        WheelView wheel = (WheelView) buy.findViewById(wheelId);
        wheel.setCurrentItem(wheel.getCurrentItem() + by);
    }

    /** Taps the sign-up's confirm button; answers the dialog it shows with cancel and returns the dialog's message. */
    private static String confirmAndCancel(EventSignUpActivity signUp) {
        click(EventSignUpTest.shown(signUp, EventSignUpListFragment.class).findViewById(R.id.tv_event_sign_up_list));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg)).getText().toString();
        clickDialog(R.id.widget_alert_negative);
        return message;
    }
}
