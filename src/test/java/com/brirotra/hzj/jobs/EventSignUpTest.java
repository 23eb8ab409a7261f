/*
 * Drives a fresh user from the mall's event list to event 301's sign-up screen, where every page
 * is a fragment of one activity. The test adds two people through the traveller fragment, makes
 * the first a driver, confirms the sign-up, and checks the detail page and the server row. It then
 * cancels and checks the stored status. Last, it starts a second sign-up and destroys the activity
 * before the answer comes back. The helpers find the visible fragment by type through shown, which
 * settles pending work first.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickDialog;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.EventSignUpActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.TicketsMallActivity;
import com.brirotra.hzj.ui.fragment.EventSignUpAddFragment;
import com.brirotra.hzj.ui.fragment.EventSignUpListFragment;
import com.brirotra.hzj.ui.fragment.MyFriendsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign up two people, one driving a car that carries both, for the event 301; see the sign-up, cancel it. */
@RunWith(RobolectricTestRunner.class)
public class EventSignUpTest {

    @Test
    public void signUpWithCarThenCancel() {
        // Only the first person has a phone number; the second is added with an empty one.
        EventSignUpActivity signUp = openSignUp(AppTestSupport.loginFreshUser());
        addPeople(signUp, new String[]{"张三丰", "13912345678", "110101199003071234"},
                new String[]{"李四光", "", "110101198805052345"});
        // the first person drives, the car carries two with one seat left
        drive(signUp, 0, "浙A12345", "2", "1");
        View list = shown(signUp, EventSignUpListFragment.class);
        // The total is read from the list fragment after the driver details have been saved back
        // to it.
        assertEquals("合计：¥400", ((TextView) list.findViewById(R.id.tv_event_sign_up_list_total_price)).getText().toString());

        click(list.findViewById(R.id.tv_event_sign_up_list));
        // The confirm dialog appears asynchronously, so the test waits until it is showing before
        // pressing its positive button.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        clickDialog(R.id.widget_alert_positive);
        MyEventDetailActivity mine = next(signUp, MyEventDetailActivity.class);
        TextView title = (TextView) mine.findViewById(R.id.tv_order_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("洱海环湖自驾活动", title.getText().toString());
        assertEquals("报名成功", ((TextView) mine.findViewById(R.id.tv_order_header_status)).getText().toString());
        // The product_id extra on the detail page is the id of the sign-up row on the server.
        int signUpId = mine.getIntent().getIntExtra("product_id", -1);
        assertTrue(server().row("signups", signUpId).contains("\"price\":\"400.00\""));

        TextView cancel = (TextView) mine.findViewById(R.id.tv_my_event_detail_left);
        // The left button's label confirms the sign-up is in a state that can be cancelled before
        // the test presses it.
        assertEquals("取消报名", cancel.getText().toString());
        click(cancel);
        clickDialog(R.id.widget_alert_positive);
        waitFor(mine::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().row("signups", signUpId).contains("\"check_status\":\"canceled\""));

        // signed up again, the user leaves before the answer: the late answer is dropped
        list.findViewById(R.id.tv_event_sign_up_list).performClick();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(signUp);
        instrumentation.callActivityOnStop(signUp);
        instrumentation.callActivityOnDestroy(signUp);
        AppTestSupport.settle();
    }

    /** From Home (logged in) through the mall's event tab to the event 301 and its sign-up screen. */
    static EventSignUpActivity openSignUp(HomeActivity home) {
        click(home.findViewById(R.id.rl_tickets_mall));
        TicketsMallActivity mall = next(home, TicketsMallActivity.class);
        ListView events = (ListView) mall.findViewById(R.id.lv_event);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        int row = 0;
        while (((CoreEventProductModel) events.getAdapter().getItem(row)).getId() != 301) {
            row++;
        }
        clickRow(events, row);
        EventDetailActivity detail = next(mall, EventDetailActivity.class);
        click(detail.findViewById(R.id.tv_buy_event));
        return next(detail, EventSignUpActivity.class);
    }

    /** Adds each person {name, phone, id number} as a frequent traveller in the picker, chooses them all. */
    static void addPeople(EventSignUpActivity signUp, String[]... people) {
        // The list fragment's header button opens the traveller picker fragment.
        click(shown(signUp, EventSignUpListFragment.class).findViewById(R.id.ll_right_right));
        View picker = shown(signUp, MyFriendsFragment.class);
        for (String[] person : people) {
            click(picker.findViewById(R.id.ll_right_right));
            ((EditText) picker.findViewById(R.id.et_add_friend_name)).setText(person[0]);
            ((EditText) picker.findViewById(R.id.et_add_friend_phone)).setText(person[1]);
            ((EditText) picker.findViewById(R.id.et_add_friend_id_number)).setText(person[2]);
            click(picker.findViewById(R.id.btn_confirm));
            waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next person's wait see only their own success message,
            // not the previous one.
            ShadowToast.reset();
        }
        ListView friends = (ListView) picker.findViewById(R.id.lv_my_friends);
        // A fresh user has no travellers, so the row count equals the number just added. Rows 0 to
        // n−1 are then all chosen.
        waitFor(() -> friends.getAdapter().getCount() == people.length);
        for (int i = 0; i < people.length; i++) {
            clickRow(friends, i);
        }
        click(picker.findViewById(R.id.tv_my_friend_confirm));
    }

    /** Opens a person of the list and enters the car they drive: plate, people carried, empty seats. */
    static void drive(EventSignUpActivity signUp, int person, String plate, String carried, String empty) {
        clickRow((ListView) shown(signUp, EventSignUpListFragment.class).findViewById(R.id.lv_event_sign_up_list), person);
        View add = shown(signUp, EventSignUpAddFragment.class);
        // The checkbox is only clicked when it is not already selected, so a person who already
        // drives is not switched off.
        if (!add.findViewById(R.id.cb_be_driver).isSelected()) {
            click(add.findViewById(R.id.cb_be_driver));
        }
        ((EditText) add.findViewById(R.id.et_event_sign_up_add_number_plate)).setText(plate);
        ((EditText) add.findViewById(R.id.et_event_sign_up_add_busniess_seats)).setText(carried);
        ((EditText) add.findViewById(R.id.et_event_sign_up_add_empty_seats)).setText(empty);
        click(add.findViewById(R.id.tv_event_sign_up_add_confirm));
    }

    /** The view of the fragment of that type the activity shows now. */
    static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        // Settling first lets pending fragment transactions finish, so the fragment now shown is
        // the one found.
        AppTestSupport.settle();
        View found = null;
        // If several visible fragments match the type, the last one in the manager's list wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                found = fragment.getView();
            }
        }
        assertTrue("no " + type.getSimpleName() + " shown", found != null);
        return found;
    }
}
