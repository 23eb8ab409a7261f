/*
 * Hosts one group chat in a single ChatFragment, opened by startThisActivity with the team id,
 * chat id and team name as extras. Because the launch uses single-top, later launches reach the
 * running instance through onNewIntent. There, messages for the open chat go to the fragment and
 * messages for any other chat become a system notification. The public static isRun flag is set
 * from onStart to onStop, so other code can tell whether a chat screen is visible. Analytics
 * session and page tracking are paired in onResume and onPause.
 */
package com.brirotra.hzj.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.ChatFragment;
import com.brirotra.hzj.utils.SecurePreferences;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";

    private String chatId;
    private int teamId;
    private String teamName;
    private int chatType;
    ChatFragment fragment;

    /**
     * True only between onStart and onStop; it is static, so it is shared by every instance and
     * reflects whichever instance started or stopped last.
     */
    public static boolean isRun= false;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes a launch while this screen is on top call onNewIntent instead
     * of stacking a second copy; the extras keys here must match those read in onCreate and
     * onNewIntent.
     */
    public static void startThisActivity(Context context, int teamId, String chatId, String teamName){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("team_id", teamId);
        intent.putExtra("group_id", chatId);
        intent.putExtra("group_name", teamName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        Log.e("result", "onCreate: ChatActivity");
        teamId = getIntent().getIntExtra("team_id", -1);
        chatId = getIntent().getStringExtra("group_id");
        teamName = getIntent().getStringExtra("group_name");

        // On a fresh start the fragment is created and added; after recreation the system has
        // already restored it into ll_container, so it is looked up there instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            fragment = ChatFragment.newInstance(teamId, chatId, teamName);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_container, fragment).commit();
        } else {
            fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.ll_container);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRun = true;
        Log.e("ChatActivity", "onStart: " + isRun );
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRun = false;
        // Stops any voice playback in the fragment once the screen is no longer visible.
        fragment.stopVoice();

        Log.e("ChatActivity", "onStop:----------------- " );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent carries a batch of received messages and the id of the group they belong
        // to.
        ArrayList<EMMessage> messages = intent.getParcelableArrayListExtra("messages");
        String groupId = intent.getStringExtra("group_id");
        // Only messages for the chat already shown are appended in place; messages for any other
        // group produce a notification instead.
        if (chatId.equals(groupId)) {
            fragment.messageReceived(messages);
        } else {
            sendNotify(messages, intent);
        }
    }

    /**
     * Counts one more unread message in secure preferences, then builds a notification from the
     * newest message of the batch.
     */
    private void sendNotify(List<EMMessage> messages, Intent intent) {
        SecurePreferences pref = getSecurePreferences();
        int unreadCount = pref.getInt("unread_count", 0);
        unreadCount ++;
        pref.edit().putInt("unread_count", unreadCount).apply();

        // The newest message is the last one in the list; it supplies the sender shown as the
        // title and the text line.
        EMMessage message = messages.get(messages.size() - 1);
        Notification.Builder builder = new Notification.Builder(this);
        String ticker = "";
        // The incoming intent itself becomes the tap target, so tapping reopens this activity with
        // that group's extras; FLAG_UPDATE_CURRENT with request code 10 replaces the extras of the
        // previous pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Text messages show their body; voice and image messages show a fixed label; any other
        // type leaves the text empty.
        switch (message.getType()) {
            case VOICE:
                ticker = "一条语音";
                break;
            case TXT:
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                ticker = body.getMessage();
                break;
            case IMAGE:
                ticker = "一张图片";
                break;
        }
        // Builds the notification sound as a raw resource Uri inside this app's own package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131624411");
        builder.setTicker("你有一条消息")
                .setWhen(System.currentTimeMillis())//设置通知时间
                .setContentTitle(message.getUserName())//发送者
                .setContentText(ticker)//消息内容
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.logo)//设置小图标
                .setContentIntent(pendingIntent)
                .setSound(uri);
        Notification notification = builder.getNotification();//获取一个Notification
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        // The fixed notification id 1 means each new notification replaces the previous one
        // instead of adding another.
        notificationManager.notify(1, notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ChatActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ChatActivity");
    }
}
