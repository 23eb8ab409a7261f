/*
 * Robolectric tests that log in through AppTestSupport, launch the home screen and start a
 * background service, then check what that service leaves behind. The location test waits until
 * row 2 of the server's users table holds the mocked coordinates. The chat test clears
 * ChatActivity.isRun and sends a group message through the EMClient chat manager. It then checks
 * that the unread_count preference rose by one and that notification 1 was posted.
 */
package com.brirotra.hzj;

import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.locateAt;
import static com.brirotra.hzj.AppTestSupport.logIn;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.startedService;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirotra.hzj.service.ChatMessageService;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.ChatActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services the app starts in the background (the location upload and the chat message service), logged in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    /** With a GPS fix and monitor_on, the location service sends the position to the user's profile. */
    @Test
    public void uploadsThePositionWhileMonitorIsOn() {
        logIn(TeamJobsTest.MEMBER, TeamJobsTest.MEMBER_PWD);
        locateAt(25.6065, 100.2676);
        HomeActivity home = launchHome();
        // The upload is only expected while monitor_on is set, so the test first asserts that the
        // logged-in member's profile has it.
        assertTrue(CoreApplication.get(home).getCoreUser().getCoreUser().isMonitor_on());
        startedService(UploadLocationService.class);
        waitFor(() -> {
            // Row 2 of users is read as JSON; the exact == comparison holds only because the
            // stored numbers must equal the same double literals passed to locateAt.
            JsonObject user = JsonParser.parseString(server().row("users", 2)).getAsJsonObject();
            return user.get("lat").getAsDouble() == 25.6065 && user.get("lng").getAsDouble() == 100.2676;
        });
    }

    /** A group message while the chat is closed raises unread_count and posts the chat notification. */
    @Test
    public void groupMessageWhileChatClosedIsCountedAndNotified() throws Exception {
        logIn(TeamJobsTest.CAPTAIN, TeamJobsTest.CAPTAIN_PWD);
        HomeActivity home = launchHome();
        startedService(ChatMessageService.class);
        // Clearing isRun makes the message arrive as if the chat screen were not running.
        ChatActivity.isRun = false;
        // The count is read before sending so that the check is relative and does not depend on
        // messages from earlier tests.
        int before = CoreApplication.get(home).getSecurePreferences().getInt("unread_count", 0);

        EMMessage message = EMMessage.createTxtSendMessage("前方施工，请绕行", "group-of-team-7");
        message.setFrom(TeamJobsTest.MEMBER);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("nickname", "老王");
        message.setAttribute("em_apns_ext", new JSONObject().put("group_id", 7).put("group_name", "测试队"));
        EMClient.getInstance().chatManager().sendMessage(message);
        AppTestSupport.settle();

        assertEquals(before + 1, CoreApplication.get(home).getSecurePreferences().getInt("unread_count", 0));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals("前方施工，请绕行", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent must carry the conversation id "group-of-team-7" as
        // group_id, not the numeric 7 from em_apns_ext.
        assertEquals("group-of-team-7", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("group_id"));
    }
}
