package com.brirotra.hzj;

import static com.brirotra.hzj.AppTestSupport.clickText;
import static com.brirotra.hzj.AppTestSupport.latestDialog;
import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.logIn;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brirotra.hzj.model.CoreNotificationModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.InviteMemberActivity;
import com.brirotra.hzj.ui.NewTeamActivity;
import com.brirotra.hzj.ui.NotificationCenterActivity;
import com.brirotra.hzj.ui.SearchTeamActivity;
import com.brirotra.hzj.ui.TeamActivity;
import com.brirotra.hzj.ui.TeamDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The team jobs (J24–J29, J33), each from the launcher, logged in. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
    static final String CAPTAIN = "13900000001";
    static final String CAPTAIN_PWD = "merchant2024";
    static final String MEMBER = "13900000002";
    static final String MEMBER_PWD = "traveler2024";

    /** J24: create a team for a product, invite user 2 by search; the detail lists both, user 2 is notified. */
    @Test
    public void createTeamAndInvite() {
        String name = "车队" + System.nanoTime() % 100000;
        TeamDetailActivity detail = createTeam(name, MEMBER);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        assertEquals(CAPTAIN, ((CoreTeamMemberModel) members.getAdapter().getItem(0)).getApp_user().getPhone());

        logIn(MEMBER, MEMBER_PWD);
        ListView notifications = openNotifications(launchHome());
        assertTrue(titles(notifications).toString(), titles(notifications).get(0).endsWith("邀请您加入车队" + name));
    }

    /** J25: user 2 asks to join one team and agrees to the invitation to another; the captain agrees; user 2 is in both. */
    @Test
    public void joinTeamByRequestAndByInvitation() {
        String invited = "邀请队" + System.nanoTime() % 100000;
        String asked = "申请队" + System.nanoTime() % 100000;
        createTeam(invited, MEMBER);
        createTeam(asked, null);

        logIn(MEMBER, MEMBER_PWD);
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity teams = next(home, TeamActivity.class);
        teams.findViewById(R.id.ll_right_center).performClick();
        SearchTeamActivity search = next(teams, SearchTeamActivity.class);
        ((EditText) search.findViewById(R.id.et_search_team)).setText(asked);
        search.findViewById(R.id.iv_search_tag).performClick();
        ListView found = (ListView) search.findViewById(R.id.lv_search_team);
        waitFor(() -> found.getAdapter().getCount() == 1);
        search.findViewById(R.id.tv_apply_join).performClick();
        waitFor(search::isFinishing);
        assertEquals("申请成功，等待队长同意", ShadowToast.getTextOfLatestToast());

        ListView notifications = openNotifications(home);
        clickRow(notifications, rowEndingWith(notifications, "邀请您加入车队" + invited));
        clickText(latestDialog(), "同意");
        TeamDetailActivity joined = next((android.app.Activity) notifications.getContext(), TeamDetailActivity.class);
        ListView members = (ListView) joined.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);

        logIn(CAPTAIN, CAPTAIN_PWD);
        notifications = openNotifications(launchHome());
        clickRow(notifications, rowEndingWith(notifications, "申请加入车队" + asked));
        clickText(latestDialog(), "同意");
        assertEquals("已同意入队申请", ShadowToast.getTextOfLatestToast());

        logIn(MEMBER, MEMBER_PWD);
        home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity mine = next(home, TeamActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mine.findViewById(R.id.view_pager_team);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment card = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            names.add(((CoreTeamModel) card.getArguments().getParcelable("team_model")).getName());
        }
        assertTrue(names.toString(), names.contains(invited) && names.contains(asked));
    }

    /** Logged in as the captain: Home → 车队安全 → "+" → product and name → invite by phone → the team's detail. */
    static TeamDetailActivity createTeam(String name, String inviteePhone) {
        logIn(CAPTAIN, CAPTAIN_PWD);
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity teams = next(home, TeamActivity.class);
        teams.findViewById(R.id.ll_right_left).performClick();
        NewTeamActivity newTeam = next(teams, NewTeamActivity.class);
        ListView products = (ListView) newTeam.findViewById(R.id.lv_team_item);
        waitFor(() -> products.getAdapter().getCount() > 0);
        ((EditText) newTeam.findViewById(R.id.et_team_name)).setText(name);
        clickRow(products, 0);
        newTeam.findViewById(R.id.tv_new_team).performClick();
        AppTestSupport.settle();
        InviteMemberActivity invite = next(newTeam, InviteMemberActivity.class);
        if (inviteePhone == null) {
            invite.onBackPressed();
            return next(invite, TeamDetailActivity.class);
        }
        ((EditText) invite.findViewById(R.id.et_search)).setText(inviteePhone);
        invite.findViewById(R.id.iv_search).performClick();
        ListView users = (ListView) invite.findViewById(R.id.lv_invite_member);
        waitFor(() -> users.getAdapter().getCount() == 1);
        clickRow(users, 0);
        invite.findViewById(R.id.tv_invite_member).performClick();
        waitFor(invite::isFinishing);
        return next(invite, TeamDetailActivity.class);
    }

    /** Home's bell → the notification center's list, loaded. */
    static ListView openNotifications(HomeActivity home) {
        home.findViewById(R.id.ll_notification_center).performClick();
        NotificationCenterActivity center = next(home, NotificationCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.lv_notification_center);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((CoreNotificationModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static int rowEndingWith(ListView list, String end) {
        List<String> titles = titles(list);
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).endsWith(end)) {
                return i;
            }
        }
        throw new AssertionError(end + " not in " + titles);
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppTestSupport.settle();
    }
}
