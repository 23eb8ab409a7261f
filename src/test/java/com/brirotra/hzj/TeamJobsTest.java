/*
 * End-to-end Robolectric tests of the team features, each driven through the real screens. They
 * switch between the captain and user 2 with logIn and restart from the home screen. Shared
 * helpers build up the state: createTeam logs in as the captain and makes a team, teamWithMember
 * then has user 2 accept the invitation, and openFirstTeam, openEdit and openNotifications walk to
 * the screens the tests check. All tests use one long-lived server, so each team name gets a
 * nanoTime suffix, and positions are fed in with locateAt. Here tap clicks first and then idles
 * the main looper, while clickRow and other steps call AppTestSupport.settle to let requests
 * answer.
 */
package com.brirotra.hzj;

import static com.brirotra.hzj.AppTestSupport.clickInDialog;
import static com.brirotra.hzj.AppTestSupport.latestDialog;
import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.locateAt;
import static com.brirotra.hzj.AppTestSupport.logIn;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.returnResult;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.startedService;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirotra.hzj.model.CoreCreatedOrderSuccessModel;
import com.brirotra.hzj.model.CoreNotificationModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.service.ChatMessageService;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.ChatActivity;
import com.brirotra.hzj.ui.CheckInActivity;
import com.brirotra.hzj.ui.EditTeamActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.InviteMemberActivity;
import com.brirotra.hzj.ui.MaxImageActivity;
import com.brirotra.hzj.ui.NewCheckInActivity;
import com.brirotra.hzj.ui.NewTeamActivity;
import com.brirotra.hzj.ui.NotificationCenterActivity;
import com.brirotra.hzj.ui.SearchTeamActivity;
import com.brirotra.hzj.ui.SetNavigationAddressActivity;
import com.brirotra.hzj.ui.TeamActivity;
import com.brirotra.hzj.ui.TeamDetailActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.widget.floatball.FloatView;
import com.brirotra.hzj.utils.PhotoSelectionTools;
import com.hyphenate.chat.EMClient;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** The team jobs, each from the launcher, logged in. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
    /**
     * The captain account is the merchant; createTeam always logs in with it.
     */
    static final String CAPTAIN = "13900000001";
    static final String CAPTAIN_PWD = "merchant2024";
    /**
     * User 2, the traveler, who is invited, asks to join, and later takes over as captain.
     */
    static final String MEMBER = "13900000002";
    static final String MEMBER_PWD = "traveler2024";

    /** Create a team for a product, invite user 2 by search; the detail lists the captain, user 2 gets the invitation. */
    @Test
    public void createTeamAndInvite() {
        String name = "车队" + System.nanoTime() % 100000;
        TeamDetailActivity detail = createTeam(name, MEMBER);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        // Only the captain is listed, because user 2's invitation is still pending.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        assertEquals(CAPTAIN, ((CoreTeamMemberModel) members.getAdapter().getItem(0)).getApp_user().getPhone());

        logIn(MEMBER, MEMBER_PWD);
        ListView notifications = openNotifications(launchHome());
        // The newest notification is expected at row 0; on failure the message lists every title.
        assertTrue(titles(notifications).toString(), titles(notifications).get(0).endsWith("邀请您加入车队" + name));
    }

    /** User 2 asks to join one team and agrees to the invitation to another; the captain agrees; user 2 is in both. */
    @Test
    public void joinTeamByRequestAndByInvitation() {
        String invited = "邀请队" + System.nanoTime() % 100000;
        String asked = "申请队" + System.nanoTime() % 100000;
        createTeam(invited, MEMBER);
        // A null invitee makes createTeam leave the invite screen without inviting anyone, so user
        // 2 can ask to join this team.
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
        // The name is unique, so the search must return exactly one team.
        waitFor(() -> found.getAdapter().getCount() == 1);
        search.findViewById(R.id.tv_apply_join).performClick();
        waitFor(search::isFinishing);
        // The search screen finishes after the request, so the toast read then is the request's
        // answer.
        assertEquals("申请成功，等待队长同意", ShadowToast.getTextOfLatestToast());

        TeamDetailActivity joined = agreeInvitation(home, invited);
        ListView members = (ListView) joined.findViewById(R.id.lv_member);
        // Two members means the captain plus user 2 after agreeing.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);

        logIn(CAPTAIN, CAPTAIN_PWD);
        ListView notifications = openNotifications(launchHome());
        // The captain's notification for user 2's request is found by its title ending, wherever
        // it is in the list.
        clickRow(notifications, rowEndingWith(notifications, "申请加入车队" + asked));
        clickInDialog("同意");
        assertEquals("已同意入队申请", ShadowToast.getTextOfLatestToast());

        logIn(MEMBER, MEMBER_PWD);
        home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity mine = next(home, TeamActivity.class);
        // Each page of the team pager is a fragment whose arguments hold the team under
        // "team_model"; getItem builds the fragment, so each name can be read without showing that
        // page.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mine.findViewById(R.id.view_pager_team);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment card = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            names.add(((CoreTeamModel) card.getArguments().getParcelable("team_model")).getName());
        }
        assertTrue(names.toString(), names.contains(invited) && names.contains(asked));
    }

    /**
     * The captain runs a team with user 2: the map marks the drivers at their uploaded positions and
     * refreshes; user 2 becomes car owner; rename; a navigation target; the monitor switch stops and restarts
     * the position upload; the captaincy goes to user 2, who removes user 1 and dissolves the team.
     */
    @Test
    public void runTeam() {
        String name = "运行队" + System.nanoTime() % 100000;
        // User 2 joins this team while located at 30.26, 120.16, the position later expected on
        // the map for "老王".
        teamWithMember(name, 30.26, 120.16);
        logIn(CAPTAIN, CAPTAIN_PWD);
        locateAt(30.25, 120.15);
        HomeActivity home = launchHome();
        // Positions reach the server only through the upload service, so the test checks that home
        // has started it.
        startedService(UploadLocationService.class);
        TeamDetailActivity detail = openFirstTeam(home);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);

        detail.findViewById(R.id.tv_team_detail_maps_tag).performClick();
        // At first the map marks only the captain, under the name "洱海旅行社" and at the position from
        // locateAt; user 2 has no marker yet.
        waitFor(() -> markers(detail).equals(Collections.singletonMap("洱海旅行社", "30.25,120.15")));

        EditTeamActivity edit = openEdit(detail);
        ListView editList = (ListView) edit.findViewById(R.id.plv_edit_team);
        waitFor(() -> editList.getAdapter().getCount() == 2);
        clickRow(editList, memberRow(editList, MEMBER));
        // With user 2's row selected, this button makes user 2 the car owner.
        edit.findViewById(R.id.tv_member_car_own).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) edit.findViewById(R.id.et_edit_team_name)).setText(name + "改");
        edit.findViewById(R.id.tv_edit_team_confirm).performClick();
        waitFor(edit::isFinishing);
        // The edit screen has finished, and returnResult hands its result back to the detail
        // screen so it reloads.
        returnResult(detail, edit);
        // Ten seconds of main-looper time let the map's timed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After becoming car owner, user 2 appears on the map at the position uploaded at joining.
        waitFor(() -> "30.26,120.16".equals(markers(detail).get("老王")));

        setNavigationTarget(detail);

        detail.findViewById(R.id.sb_team_detail_monitor).performClick();
        // Turning the monitor off stops the upload.
        waitFor(() -> detail.getString(R.string.monitor_close).equals(ShadowToast.getTextOfLatestToast()));
        locateAt(30.27, 120.17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.settle();
        // After 10 s at the new spot, the captain's row still holds the old latitude; the comma
        // after 30.25 keeps a value such as 30.255 from matching.
        assertTrue(server().row("users", 1).contains("\"lat\":30.25,"));
        // Turning the monitor on again restarts the upload, and the new latitude 30.27 reaches the
        // server.
        detail.findViewById(R.id.sb_team_detail_monitor).performClick();
        waitFor(() -> detail.getString(R.string.monitor_open).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> server().row("users", 1).contains("\"lat\":30.27,"));

        edit = openEdit(detail);
        ListView captainList = (ListView) edit.findViewById(R.id.plv_edit_team);
        waitFor(() -> captainList.getAdapter().getCount() == 2);
        // The name field's hint shows the saved name, which confirms the earlier rename.
        assertEquals(name + "改", ((EditText) edit.findViewById(R.id.et_edit_team_name)).getHint().toString());
        clickRow(captainList, memberRow(captainList, MEMBER));
        edit.findViewById(R.id.tv_member_captain).performClick();
        waitFor(edit::isFinishing);
        returnResult(detail, edit);
        // ll_right_left is the captain-only title button, so its disappearance shows the captaincy
        // has moved.
        waitFor(() -> !detail.findViewById(R.id.ll_right_left).isShown());

        logIn(MEMBER, MEMBER_PWD);
        TeamDetailActivity now = openFirstTeam(launchHome());
        waitFor(() -> now.findViewById(R.id.ll_right_left).isShown());
        EditTeamActivity byNewCaptain = openEdit(now);
        ListView list = (ListView) byNewCaptain.findViewById(R.id.plv_edit_team);
        waitFor(() -> list.getAdapter().getCount() == 2);
        int row = memberRow(list, CAPTAIN);
        // The long-click listener is called directly with a null view, using the row as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        clickInDialog(now.getString(R.string.confirm));
        // One member left means user 1 has been removed and only the new captain remains.
        waitFor(() -> list.getAdapter().getCount() == 1);
        byNewCaptain.findViewById(R.id.tv_edit_team_dissolve).performClick();
        clickInDialog("确定");
        waitFor(() -> "车队解散成功".equals(ShadowToast.getTextOfLatestToast()));
        // Dissolving the team leaves the editor and returns to the team list.
        next(byNewCaptain, TeamActivity.class);
    }

    /**
     * In the team's chat the captain sends a text, a voice clip and a photo to the group; each shows once
     * (the chat service hands nobody's own message back), the voice plays and the photo opens full size. With the
     * chat closed, another member's message raises the team's unread chat count.
     */
    @Test
    public void teamChat() throws Exception {
        String name = "聊天队" + System.nanoTime() % 100000;
        TeamDetailActivity detail = createTeam(name, null);
        startedService(ChatMessageService.class);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        detail.findViewById(R.id.rl_chat).performClick();
        // The chat screen is built from the intent the detail started, so the controller can later
        // pause, stop and destroy it.
        Intent chatIntent = shadowOf(detail).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().visible();
        ChatActivity chat = controller.get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // Drains every queued start request, so later reads of the queue see only what the chat
        // starts.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // what the screens before asked to start (permission requests) is past
        }

        EditText input = (EditText) chat.findViewById(R.id.et_chat_input_box);
        input.setText("出发了");
        // The enter key sends the text.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // iv_chat_left switches to voice input; the voice button is tapped, 2.5 s pass, and a
        // second tap ends the clip.
        tap(chat.findViewById(R.id.iv_chat_left));
        tap(chat.findViewById(R.id.tv_chat_click_voice));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tap(chat.findViewById(R.id.tv_chat_click_voice));
        tap(chat.findViewById(R.id.tv_chat_more));
        tap(chat.findViewById(R.id.tv_chat_camera));
        Intent camera = shadowOf(chat).getNextStartedActivity();
        // Other intents may be queued before the capture intent, so they are skipped until it
        // comes.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(chat).getNextStartedActivity();
        }
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8×8 PNG is written where the app expects the photo, at the path it builds from the
        // output URI's last segment.
        try (OutputStream out = new FileOutputStream(PhotoSelectionTools.generatePhotoPath(
                (CoreApplication) chat.getApplication(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries an empty intent; the app reads the photo from the file written
        // above.
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        AppTestSupport.settle();
        // Three rows, in order: the text, the voice clip and the photo.
        assertEquals(3, messages.getAdapter().getCount());
        assertEquals("出发了", ((EMTextMessageBody) ((EMMessage) messages.getAdapter().getItem(0)).getBody()).getMessage());
        // The clip was held for 2.5 s, so its recorded length should be at least 2.
        assertTrue(((EMVoiceMessageBody) ((EMMessage) messages.getAdapter().getItem(1)).getBody()).getLength() >= 2);
        assertNull("the sender's own messages came back", shadowOf(chat).getNextStartedActivity());

        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer made, so the test can see the one the
        // voice row starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String clip = ((EMVoiceMessageBody) ((EMMessage) messages.getAdapter().getItem(1)).getBody()).getLocalUrl();
        // ShadowMediaPlayer needs media info for a data source before it can play it: here 2000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A fresh row view from the adapter carries the row's click listener, so clicking it plays
        // that clip.
        messages.getAdapter().getView(1, null, messages).findViewById(R.id.rl_item_chat_voice).performClick();
        assertTrue(players.size() == 1 && players.get(0).isPlaying());
        messages.getAdapter().getView(2, null, messages).findViewById(R.id.iv_item_chat_image).performClick();
        MaxImageActivity photo = next(chat, MaxImageActivity.class);
        // The photo screen gets a file path, and the file must exist with data in it.
        assertTrue(new File(photo.getIntent().getStringExtra("img_url")).length() > 0);

        // The chat is closed first, so the member's message counts as unread instead of being
        // shown.
        controller.pause().stop().destroy();
        String group = chatIntent.getStringExtra("group_id");
        EMMessage fromMember = EMMessage.createTxtSendMessage("我在服务区", group);
        fromMember.setFrom(MEMBER);
        fromMember.setChatType(EMMessage.ChatType.GroupChat);
        fromMember.setAttribute("nickname", "老王");
        // The extension gives the team id and name under "em_apns_ext", as group_id and
        // group_name.
        fromMember.setAttribute("em_apns_ext", new JSONObject().put("group_id", chatIntent.getIntExtra("team_id", 0)).put("group_name", name));
        // The message is handed to the chat manager as if the member had sent it to the group.
        EMClient.getInstance().chatManager().sendMessage(fromMember);
        AppTestSupport.settle();
        TeamDetailActivity reopened = Robolectric.buildActivity(TeamDetailActivity.class, detail.getIntent()).setup().visible().get();
        // A fresh detail screen for the same team shows one unread chat message as "（1）".
        waitFor(() -> "（1）".equals(((TextView) reopened.findViewById(R.id.tv_team_detail_chat_count)).getText().toString()));
    }

    /**
     * The captain sets a check-in point (tapped on the map) and a time, reminds; user 2, from the
     * reminder in the notification center, checks in with the position; the captain sees user 2 checked and
     * finishes the check-in.
     */
    @Test
    public void checkIn() {
        String name = "签到队" + System.nanoTime() % 100000;
        teamWithMember(name, 30.26, 120.16);
        logIn(CAPTAIN, CAPTAIN_PWD);
        locateAt(30.25, 120.15);
        HomeActivity home = launchHome();
        startedService(UploadLocationService.class);
        TeamDetailActivity detail = openFirstTeam(home);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        tap(detail.findViewById(R.id.rl_check_in));
        NewCheckInActivity newCheckIn = next(detail, NewCheckInActivity.class);
        // The year wheel is turned one step before confirming, so the chosen time is not left at
        // the picker's start.
        tap(newCheckIn.findViewById(R.id.ll_check_in_time));
        AppTestSupport.turnWheel(newCheckIn.findViewById(R.id.widget_time_picker_year), 1);
        tap(newCheckIn.findViewById(R.id.widget_time_picker_confirm));
        String time = ((TextView) newCheckIn.findViewById(R.id.et_check_in_time)).getText().toString();
        tap(newCheckIn.findViewById(R.id.tv_add_check_in_address));
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "浙江省杭州市西湖区北山街1号");
        // The geocoder shadow answers any reverse lookup with this address, so the point tapped on
        // the map gets a known address.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(place));
        tapCentre(newCheckIn.findViewById(R.id.map_view_choose_check_in_address));
        tap(newCheckIn.findViewById(R.id.tv_confirm_check_in_address));
        tap(newCheckIn.findViewById(R.id.tv_create_check_in));
        AppTestSupport.settle();
        CheckInActivity byCaptain = next(newCheckIn, CheckInActivity.class);
        waitFor(() -> "浙江省杭州市西湖区北山街1号".equals(text(byCaptain, R.id.tv_check_in_address)));
        // The check-in screen shows the time with two spaces where the form showed one.
        assertEquals(time.replace(" ", "  "), text(byCaptain, R.id.tv_check_in_time));
        tap(byCaptain.findViewById(R.id.tv_finish_remind));
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));

        logIn(MEMBER, MEMBER_PWD);
        // User 2's position, which the check-in sends.
        locateAt(30.2601, 120.1601);
        home = launchHome();
        startedService(UploadLocationService.class);
        ListView notifications = openNotifications(home);
        clickRow(notifications, rowEndingWith(notifications, "车队" + name + "提醒您尽快签到"));
        clickInDialog("知道了");
        // The notifications list belongs to the notification center, which starts the check-in
        // screen.
        CheckInActivity byMember = next((android.app.Activity) notifications.getContext(), CheckInActivity.class);
        waitFor(() -> "未签到".equals(text(byMember, R.id.tv_check_in_status)));
        tap(byMember.findViewById(R.id.tv_check_in));
        waitFor(() -> "已签到".equals(text(byMember, R.id.tv_check_in_status)));

        logIn(CAPTAIN, CAPTAIN_PWD);
        TeamDetailActivity again = openFirstTeam(launchHome());
        ListView all = (ListView) again.findViewById(R.id.lv_member);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        // The detail shows one checked-in member as "（1）".
        waitFor(() -> "（1）".equals(text(again, R.id.tv_team_detail_check_in_count)));
        tap(again.findViewById(R.id.rl_check_in));
        CheckInActivity review = next(again, CheckInActivity.class);
        ListView checked = (ListView) review.findViewById(R.id.lv_checked_in);
        ListView notChecked = (ListView) review.findViewById(R.id.lv_not_checked_in);
        // User 2 is the only one listed, in the checked list, and the not-checked list is empty.
        waitFor(() -> checked.getAdapter().getCount() == 1 && notChecked.getAdapter().getCount() == 0);
        assertEquals(MEMBER, ((CoreTeamMemberModel) checked.getAdapter().getItem(0)).getApp_user().getPhone());
        tap(review.findViewById(R.id.tv_finish_check_in));
        waitFor(() -> "结束签到成功".equals(ShadowToast.getTextOfLatestToast()) && review.isFinishing());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger's tap in the middle of the view. */
    static void tapCentre(android.view.View view) {
        // The view's own centre, in its coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, form one tap; no meta keys are held.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.settle();
    }

    /**
     * User 2 is off the leader's route; the push of the alert (through the push service's custom message)
     * makes the float ball show on Home; tapping it opens that team.
     */
    @Test
    public void offRouteAlert() {
        String name = "偏航队" + System.nanoTime() % 100000;
        teamWithMember(name, 30.27, 120.17);
        logIn(CAPTAIN, CAPTAIN_PWD);
        locateAt(30.25, 120.15);
        HomeActivity home = launchHome();
        startedService(UploadLocationService.class);
        TeamDetailActivity detail = openFirstTeam(home);
        ListView members = (ListView) detail.findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        tap(detail.findViewById(R.id.tv_team_detail_maps_tag));
        setNavigationTarget(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.settle();
        int teamId = detail.getIntent().getIntExtra("team_id", -1);

        // The custom message carries code 12 and the team id as JSON extras; the call must report
        // that it was delivered.
        assertTrue(JPushInterface.sendCustomMessage(home, "车队", "老王已偏离领队", "{\"code\":12,\"id\":" + teamId + "}"));
        android.view.View[] ball = new android.view.View[1];
        // The one-cell array lets the lambda keep the view it found.
        waitFor(() -> (ball[0] = floatBall(home)) != null);
        // The tap goes to the ball's first child.
        tap(((android.view.ViewGroup) ball[0]).getChildAt(0));
        AppTestSupport.settle();
        TeamDetailActivity opened = next(home, TeamDetailActivity.class);
        assertEquals(teamId, opened.getIntent().getIntExtra("team_id", -1));
    }

    /** The float ball put on the activity's window, or null. */
    static android.view.View floatBall(android.app.Activity activity) {
        // A float ball is added straight to the window manager, not to the activity's view tree,
        // so the views are looked up there.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(android.content.Context.WINDOW_SERVICE));
        for (android.view.View view : windows.getViews()) {
            // Only a visible float ball added for this activity counts.
            if (view instanceof FloatView && view.getContext() == activity && view.getVisibility() == android.view.View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /** On the map tab, the captain's navigation button → a place of the product → confirmed; the map shows it. */
    static void setNavigationTarget(TeamDetailActivity detail) {
        detail.findViewById(R.id.cb_navigation).performClick();
        SetNavigationAddressActivity target = next(detail, SetNavigationAddressActivity.class);
        ListView places = (ListView) target.findViewById(R.id.lv_navigation_address);
        // The product's places load after the screen opens.
        waitFor(() -> places.getAdapter().getCount() > 0);
        clickRow(places, 0);
        String address = ((TextView) target.findViewById(R.id.tv_navigation_address_chosen)).getText().toString();
        target.findViewById(R.id.tv_confirm_navigation_address).performClick();
        waitFor(target::isFinishing);
        // Sending the result back makes the detail show the chosen place.
        returnResult(detail, target);
        TextView naviAddress = (TextView) detail.findViewById(R.id.tv_navigation_address);
        waitFor(() -> naviAddress.isShown() && address.equals(naviAddress.getText().toString()));
    }

    /**
     * User 2's notification center: a paid order's notice opens the order; an unread invitation refused through its dialog gets the read mark
     * and then offers only OK; a long press deletes another; the title button clears the read ones. The
     * captain is told of the refusal.
     */
    @Test
    public void notificationCenter() {
        String refused = "婉拒队" + System.nanoTime() % 100000;
        String deleted = "删除队" + System.nanoTime() % 100000;
        createTeam(refused, MEMBER);
        createTeam(deleted, MEMBER);

        logIn(MEMBER, MEMBER_PWD);
        HomeActivity home = launchHome();
        // The use day is ten days ahead, written as yyyy-MM-dd.
        String useDay = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date(System.currentTimeMillis() + 10 * 86400000L));
        // The order is placed through the app's own API client; answer runs the call with callback
        // c and returns its response.
        int orderId = AppTestSupport.<CoreCreatedOrderSuccessModel>answer(c -> CoreApplication.get(home).getCoralClient()
                .getCoralApiFactory().getCoreTicketsMallApi().order(RequestBody.create(MediaType.parse("application/json"),
                        "{\"product\":101,\"product_amount\":1,\"use_time\":\"" + useDay + "\"}"), c)).body().getId();
        // Marking the order paid on the server is what brings its notice to user 2's list, at row
        // 0 below.
        server().markPaid(orderId);
        ListView list = openNotifications(home);
        android.app.Activity center = (android.app.Activity) list.getContext();
        clickRow(list, 0);
        clickInDialog("确定");
        // Confirming the paid order's notice opens the order's detail.
        AppTestSupport.nextWhenStarted(center, TicketOrderDetailActivity.class);
        assertTrue(readMark(list, 0));
        // The invitation is unread until it is answered.
        assertFalse(readMark(list, rowEndingWith(list, "邀请您加入车队" + refused)));
        clickRow(list, rowEndingWith(list, "邀请您加入车队" + refused));
        clickInDialog("拒绝");
        // Refusing gives the invitation its read mark.
        waitFor(() -> readMark(list, rowEndingWith(list, "邀请您加入车队" + refused)));
        clickRow(list, rowEndingWith(list, "邀请您加入车队" + refused));
        // A read invitation's dialog no longer offers "同意".
        assertNull(AppTestSupport.findText(latestDialog(), "同意"));
        clickInDialog("确定");

        int row = rowEndingWith(list, "邀请您加入车队" + deleted);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        clickInDialog(center.getString(R.string.confirm));
        // The long-press delete is confirmed, and the invitation leaves the list.
        waitFor(() -> titles(list).stream().noneMatch(t -> t.endsWith("邀请您加入车队" + deleted)));

        tap(center.findViewById(R.id.ll_right_right));
        // The title button clears read notices, which takes the refused invitation away.
        clickInDialog(center.getString(R.string.confirm));
        waitFor(() -> titles(list).stream().noneMatch(t -> t.endsWith("邀请您加入车队" + refused)));

        logIn(CAPTAIN, CAPTAIN_PWD);
        ListView captains = openNotifications(launchHome());
        // rowEndingWith throws when no title matches, so this call checks that the captain was
        // told of the refusal.
        rowEndingWith(captains, "拒绝了加入车队" + refused);
    }

    /**
     * A fresh row view shows whether the notice has its read mark.
     */
    static boolean readMark(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.iv_item_notification_readed).getVisibility()
                == android.view.View.VISIBLE;
    }

    /** A team of the captain's that user 2 (located at lat, lng) has joined through the invitation. */
    static void teamWithMember(String name, double lat, double lng) {
        createTeam(name, MEMBER);
        logIn(MEMBER, MEMBER_PWD);
        // User 2's position is set before home starts, so it is uploaded once user 2 joins.
        locateAt(lat, lng);
        HomeActivity home = launchHome();
        startedService(UploadLocationService.class);
        agreeInvitation(home, name);
    }

    /** User 2 agrees to the invitation to the named team in the notification center; the team's detail opens. */
    static TeamDetailActivity agreeInvitation(HomeActivity home, String name) {
        ListView notifications = openNotifications(home);
        clickRow(notifications, rowEndingWith(notifications, "邀请您加入车队" + name));
        clickInDialog("同意");
        // Agreeing opens the team's detail from the notification center.
        return next((android.app.Activity) notifications.getContext(), TeamDetailActivity.class);
    }

    /** Home → 车队安全 → the newest team's card → its detail. */
    static TeamDetailActivity openFirstTeam(HomeActivity home) {
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity teams = next(home, TeamActivity.class);
        // The team cards load after the screen opens; the first card found is the one opened.
        waitFor(() -> teams.findViewById(R.id.ll_team_card) != null);
        teams.findViewById(R.id.ll_team_card).performClick();
        return next(teams, TeamDetailActivity.class);
    }

    /** The captain's title button → 编辑车队. */
    static EditTeamActivity openEdit(TeamDetailActivity detail) {
        // The title button works only for the captain, so the test waits until the captain-only
        // button is shown.
        waitFor(() -> detail.findViewById(R.id.ll_right_left).isShown());
        detail.findViewById(R.id.ll_right_right).performClick();
        // The menu item is found by the edit screen's title.
        clickInDialog(detail.getString(R.string.title_activity_edit_team));
        return next(detail, EditTeamActivity.class);
    }

    static int memberRow(ListView list, String phone) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Members are matched by phone; the method throws when none matches.
            if (phone.equals(((CoreTeamMemberModel) list.getAdapter().getItem(i)).getApp_user().getPhone())) {
                return i;
            }
        }
        throw new AssertionError(phone + " not listed");
    }

    /** The map's markers: the person named on each, with its position. */
    static Map<String, String> markers(TeamDetailActivity detail) {
        MapView map = (MapView) detail.findViewById(R.id.map_baidu);
        Map<String, String> found = new TreeMap<>();
        // Bounds that cover the whole world return every marker; each is keyed by its
        // "person_name" extra, and a repeated name replaces the earlier entry.
        for (Marker marker : map.getMap().getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build())) {
            found.put(marker.getExtraInfo().getString("person_name"),
                    marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return found;
    }

    /** Logged in as the captain: Home → 车队安全 → "+" → product and name → invite by phone → the team's detail. */
    static TeamDetailActivity createTeam(String name, String inviteePhone) {
        logIn(CAPTAIN, CAPTAIN_PWD);
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        TeamActivity teams = next(home, TeamActivity.class);
        // ll_right_left is the "+" that starts a new team.
        teams.findViewById(R.id.ll_right_left).performClick();
        NewTeamActivity newTeam = next(teams, NewTeamActivity.class);
        ListView products = (ListView) newTeam.findViewById(R.id.lv_team_item);
        waitFor(() -> products.getAdapter().getCount() > 0);
        ((EditText) newTeam.findViewById(R.id.et_team_name)).setText(name);
        // The first product of the list is the one the team is for.
        clickRow(products, 0);
        newTeam.findViewById(R.id.tv_new_team).performClick();
        // Settling lets the create request answer before the invite screen is expected.
        AppTestSupport.settle();
        InviteMemberActivity invite = next(newTeam, InviteMemberActivity.class);
        if (inviteePhone == null) {
            // Going back from the invite screen opens the new team's detail.
            invite.onBackPressed();
            return next(invite, TeamDetailActivity.class);
        }
        ((EditText) invite.findViewById(R.id.et_search)).setText(inviteePhone);
        invite.findViewById(R.id.iv_search).performClick();
        ListView users = (ListView) invite.findViewById(R.id.lv_invite_member);
        // A full phone number must match exactly one user.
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
        // The list is returned only after it holds at least one notice.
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

    /**
     * Returns the first row whose title has the given ending, and throws with every title when
     * none has.
     */
    static int rowEndingWith(ListView list, String end) {
        List<String> titles = titles(list);
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).endsWith(end)) {
                return i;
            }
        }
        throw new AssertionError(end + " not in " + titles);
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per frame). */
    static void tap(android.view.View view) {
        // The click runs first, then the looper idles so the work it queued is done before the
        // next step.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(ListView list, int position) {
        // A fresh row view and the adapter's id are passed, as a real row click would pass them;
        // the settle after it lets any request the click starts answer.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppTestSupport.settle();
    }
}
