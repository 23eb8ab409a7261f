package com.brirotra.hzj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreMessageExtModel;
import com.brirotra.hzj.ui.ChatActivity;
import com.brirotra.hzj.ui.listener.ChatMessageListener;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.VoiceUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台接受消息<br/>
 * 语音是否自动播放
 */
public class ChatMessageService extends Service {
    private static final String TAG = "ChatMessageService";
    private EMClient mEMClient;
    Context context;
    private CoreApplication application;
    private EMConversation conversation;
    private VoiceUtils voiceUtils;
    private SecurePreferences mSecurePreferences;

    /**
     * Handler() binds to the looper of the thread that builds the service, the main thread, so
     * starting the activity and posting the notification always run there, whichever thread posts
     * to it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final List<EMMessage> messages = (List<EMMessage>) msg.obj;
            final Bundle bundle = msg.getData();
            final int team_id = bundle.getInt("team_id");
            final String team_name = bundle.getString("team_name");
            final String group_id = bundle.getString("group_id"); // 群id

            Intent intent = new Intent(ChatMessageService.this, ChatActivity.class);
            intent.putExtra("team_id",team_id);
            intent.putExtra("team_name",team_name);
            intent.putExtra("group_id",group_id);

            // Only the ArrayList type is checked at runtime. The list handed in by the listener
            // must be an ArrayList or this throws ClassCastException.
            intent.putParcelableArrayListExtra("messages", (ArrayList<? extends Parcelable>) messages);
            // 导入消息
            mEMClient.chatManager().importMessages(messages);
            // The static isRun flag picks between opening the chat screen directly and counting
            // the batch as unread with a notification.
            if (ChatActivity.isRun){
                // ChatAcitivity在运行，就启动它，这里因为是后台发起，所以flag还是要设置
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {

                SecurePreferences preferences = new SecurePreferences(context);
                int unReadCount = preferences.getInt("unread_count", 0) + 1;
                // 记录未读消息数
                preferences.edit().putInt("unread_count", unReadCount).apply();

                // 状态栏提示有新消息
                EMMessage lastMessage = messages.get(messages.size() - 1);

                Notification.Builder builder = new Notification.Builder(context);
                // Stays empty for any message type other than voice, image or text.
                String text = "";
                // With request code 10 and FLAG_UPDATE_CURRENT, each batch replaces the extras of
                // the same pending intent, so a tap opens the chat with the latest messages.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,10,intent,PendingIntent.FLAG_UPDATE_CURRENT);

                // 判断新消息的类型，来决定提示内容
                switch (lastMessage.getType()){
                    case VOICE:
                        text = "一条语音" ;
                        break;
                    case IMAGE:
                        text = "一张图片";
                        break;
                    case TXT:
                        EMTextMessageBody emTextMessageBody = (EMTextMessageBody) lastMessage.getBody();
                        text = emTextMessageBody.getMessage();
                        break;
                    default:
                        break;
                }

                Uri audio = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.zhonggao);
                // 设置builder的相关属性
                builder.setTicker("你有一条消息").setWhen(System.currentTimeMillis())
                        .setContentTitle(lastMessage.getUserName()).setContentText(text).setAutoCancel(true)
                        .setSmallIcon(R.drawable.logo).setContentIntent(pendingIntent).setSound(audio);
                Notification notification = builder.getNotification();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Fixed id 1, so each batch replaces the previous notification instead of adding
                // another.
                notificationManager.notify(1, notification);
            }

            mSecurePreferences.edit().putInt("unread_count", messages.size()).apply();

            // Auto play is on unless the preference has been set to false.
            boolean auto_play = mSecurePreferences.getBoolean("auto_play", true);
            if (auto_play){
                List<EMMessage> voices = new ArrayList<>();
                // 在普通消息里，筛选出语音消息
                for (int i = 0, len = messages.size(); i < len; i++){
                    EMMessage message = messages.get(i);
                    if (message.getType() == EMMessage.Type.VOICE){
                        voices.add(message);
                    }
                }

                // Only the first voice message of the batch is played.
                if (voices.size() > 0){
                    autoPlayVoice(voices.get(0));
                }

            }
        }
    };

    EMMessageListener listener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The whole batch is forwarded, but team id and name come from the first message only.
            // Its em_apns_ext must be a JSON string for CoreMessageExtModel, since extModel is
            // dereferenced without a check.
            if (messages.size()>0){
                EMMessage message = messages.get(0);

                String extStr = (String) message.ext().get("em_apns_ext");
                Gson gson = new Gson();
                CoreMessageExtModel extModel = gson.fromJson(extStr,CoreMessageExtModel.class);

                Message message1 = handler.obtainMessage();
                Bundle bundle = new Bundle();
                // group_id carries the chat recipient (getTo), and team_id the numeric id from the
                // extension; the handler reads back exactly these three keys.
                bundle.putString("group_id",message.getTo());
                bundle.putInt("team_id",extModel.getGroup_id());
                bundle.putString("team_name",extModel.getGroup_name());
                message1.setData(bundle);

                message1.obj = messages;
                message1.what = 0;
                handler.sendMessage(message1);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * Callback given to VoiceUtils. It does nothing until autoPlayVoice has set conversation.
     */
    ChatMessageListener chatMessageListener = new ChatMessageListener() {
        @Override
        public void markReadMessage(String msgId) {
            // 如果对话还在运行未断开
            if (conversation != null){
                Log.d(TAG, "msgId = " + msgId);
                conversation.markMessageAsRead(msgId);
                int unreadCount = mSecurePreferences.getInt("unread_count", 0);

                Log.d(TAG, "markReadMessage: " + unreadCount);

                // Keeps unread_count from going below zero.
                if (unreadCount > 0){
                    unreadCount = unreadCount - 1;
                    // 如果在运行，那么有一条就读一条
                    mSecurePreferences.edit().putInt("unread_count", unreadCount).apply();
                } else {
                    mSecurePreferences.edit().putInt("unread_count", 0).apply();
                }
            }
        }

        @Override
        public void stopPlayVoice(String msgId, AnimationDrawable voicePlay) {

        }
    };

    public ChatMessageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only used as a started service; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (CoreApplication) getApplication();

        mEMClient = application.getEMClient();
        mEMClient.chatManager().addMessageListener(listener);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // context, voiceUtils and mSecurePreferences are set only here, while onCreate already
        // registers the listener. The handler and autoPlayVoice need the service started with
        // startService before the first batch arrives.
        context = this;
        voiceUtils = new VoiceUtils(chatMessageListener);
        mSecurePreferences = CoreApplication.get(context).getSecurePreferences();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 自动播放未播放的语音
     */
    public void autoPlayVoice(EMMessage last){
        Log.d(TAG, "autoPlayVoice");

        EMVoiceMessageBody body = (EMVoiceMessageBody) last.getBody();
        String localUrl = body.getLocalUrl();
        // Conversation is looked up by recipient, the same id sent as group_id, and
        // markReadMessage marks messages read in it.
        conversation = mEMClient.chatManager().getConversation(last.getTo());
        // 开始播放
        voiceUtils.playVoice(context, localUrl, last.getMsgId(), null);
    }
}
