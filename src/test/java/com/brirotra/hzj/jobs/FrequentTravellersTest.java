/*
 * Drives a fresh user from the account screen to the frequent-traveller list and runs four
 * operations there: add two travellers, edit one, search, and delete one. fill enters the form and
 * waits for its result toast. row and friend look entries up by name, so no step depends on list
 * order. Each step waits for both the list's count and its content, because the list reloads
 * asynchronously after every change.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickDialog;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.MyFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Frequent travellers from the account screen: add two, edit one, search, delete one. */
@RunWith(RobolectricTestRunner.class)
public class FrequentTravellersTest {

    @Test
    public void addEditSearchDelete() {
        HomeActivity home = AppTestSupport.loginFreshUser();
        click(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        click(account.findViewById(R.id.rl_item_my_friends));
        MyFriendsActivity friends = next(account, MyFriendsActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lv_my_friends);

        click(friends.findViewById(R.id.ll_right_right));
        // The first traveller has an empty phone number; the second has one.
        fill(friends, "张三丰", "", "110101199003071234", "添加成功");
        click(friends.findViewById(R.id.ll_right_right));
        fill(friends, "李四光", "13912345678", "110101198805052345", "添加成功");
        waitFor(() -> list.getAdapter().getCount() == 2);

        // edit: the row fills the form, the changed phone is saved
        int li = row(list, "李四光");
        clickRow(list, li);
        assertEquals("110101198805052345", ((EditText) friends.findViewById(R.id.et_add_friend_id_number)).getText().toString());
        fill(friends, "李四光", "13800000000", "110101198805052345", "修改成功");
        // The count staying at 2 shows the save edited the entry rather than adding a new one.
        waitFor(() -> list.getAdapter().getCount() == 2 && "13800000000".equals(friend(list, "李四光").getPhone()));

        // search by name, then clear it
        ((EditText) friends.findViewById(R.id.et_search)).setText("三丰");
        click(friends.findViewById(R.id.iv_search));
        waitFor(() -> list.getAdapter().getCount() == 1 && "张三丰".equals(((CoreFriendModel) list.getAdapter().getItem(0)).getName()));
        // Clearing the search brings back the full list of two.
        click(friends.findViewById(R.id.iv_clear));
        waitFor(() -> list.getAdapter().getCount() == 2);

        // delete with a long press
        int zhang = row(list, "张三丰");
        // The long-press listener is called directly with a freshly built row view, and the row
        // position is passed as the item id too.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(zhang, null, list), zhang, zhang);
        clickDialog(R.id.widget_alert_positive);
        waitFor(() -> list.getAdapter().getCount() == 1 && "李四光".equals(((CoreFriendModel) list.getAdapter().getItem(0)).getName()));
    }

    /**
     * The toast is reset first so that the wait matches only the result of this confirmation,
     * either 添加成功 or 修改成功.
     */
    private static void fill(MyFriendsActivity friends, String name, String phone, String idNumber, String toast) {
        ShadowToast.reset();
        ((EditText) friends.findViewById(R.id.et_add_friend_name)).setText(name);
        ((EditText) friends.findViewById(R.id.et_add_friend_phone)).setText(phone);
        ((EditText) friends.findViewById(R.id.et_add_friend_id_number)).setText(idNumber);
        click(friends.findViewById(R.id.btn_confirm));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static CoreFriendModel friend(ListView list, String name) {
        return (CoreFriendModel) list.getAdapter().getItem(row(list, name));
    }

    /**
     * Does a linear search by exact name and fails with an AssertionError naming the entry when it
     * is missing.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CoreFriendModel) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }
}
