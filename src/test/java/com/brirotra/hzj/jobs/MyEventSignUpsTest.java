/*
 * Creates a two-person sign-up for activity 301 through the API as a fresh user. The user then
 * signs in and walks from the account screen to the sign-up list and into that sign-up's detail.
 * The list row and the detail are both checked for the activity's title and review status. The
 * detail is also checked for one entry per person posted.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.api;
import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.MyEventListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** My event sign-ups from the account screen: the list with the review status, then one sign-up's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyEventSignUpsTest {

    @Test
    public void signUpListAndDetail() {
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        // people_infos carries two people with empty phones; that count of two is what the
        // detail's list is checked against at the end.
        int signUpId = api("POST", "mobile/activity/signup/", AppTestSupport.token(phone, "secret2024"),
                "{\"travel_activity\":301,\"people_infos\":[{\"name\":\"张三丰\",\"phone\":\"\",\"id_card_num\":\"110101199003071234\"},"
                        + "{\"name\":\"李四光\",\"phone\":\"\",\"id_card_num\":\"110101198805052345\"}]}").get("id").getAsInt();

        HomeActivity home = AppTestSupport.loginHome(phone, "secret2024");
        click(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        click(account.findViewById(R.id.rl_item_my_event));
        MyEventListActivity signUps = next(account, MyEventListActivity.class);
        ListView list = (ListView) signUps.findViewById(R.id.lv_my_event_list);
        // The list is polled until its adapter holds exactly one row, the fresh user's only
        // sign-up.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<String> row = new ArrayList<>();
        // Row 0's view is built straight from the adapter and its visible texts collected, so the
        // check reads what the row would display rather than the model.
        AppTestSupport.visibleTexts(list.getAdapter().getView(0, null, list), row);
        assertTrue(row.toString(), row.contains("洱海环湖自驾活动") && row.contains("报名成功"));

        clickRow(list, 0);
        MyEventDetailActivity detail = next(signUps, MyEventDetailActivity.class);
        // The detail receives the sign-up id from the API response under the extra key product_id;
        // -1 is only the default for a missing extra.
        assertEquals(signUpId, detail.getIntent().getIntExtra("product_id", -1));
        TextView title = (TextView) detail.findViewById(R.id.tv_order_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("洱海环湖自驾活动", title.getText().toString());
        assertEquals("报名成功", ((TextView) detail.findViewById(R.id.tv_order_header_status)).getText().toString());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_event_car_info)).getAdapter().getCount());
    }
}
