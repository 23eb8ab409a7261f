/*
 * Runs a group chat screen: it loads the stored conversation for the group id given in its
 * arguments, shows it through a ChatAdapter, and sends text, voice and picture messages through
 * the shared chat client. Every outgoing message follows the same steps: create it, attach the
 * sender's avatar URL and nickname plus a JSON extension with the team id and name, mark it as a
 * group chat, send it, then append it to the list. Voice capture is driven by touch or tap on one
 * view, and a main-thread Handler ticks once per second to count the clip length and to stop the
 * clip at the cap. Pictures come back through onActivityResult, either from the gallery picker or
 * from the camera, whose temporary file name is kept across recreation in the saved state.
 */
package com.brirotra.hzj.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.adapter.ChatAdapter;
import com.brirotra.hzj.ui.listener.ChatMessageListener;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.PhotoSelectionTools;
import com.brirotra.hzj.utils.TimeUtils;
import com.brirotra.hzj.utils.VoiceUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implements ChatMessageListener so the adapter, which receives this fragment in its constructor,
 * can call back into stopPlayVoice and markReadMessage.
 */
public class ChatFragment extends BaseFragment implements ChatMessageListener {
    @BindView(R.id.btv_chat)ButtonTitleView btnReturn;
    @BindView (R.id.lv_chat) ListView chatListView;
    @BindView(R.id.iv_chat_left)ImageView leftView;
    @BindView (R.id.et_chat_input_box) EditText editText;
    @BindView(R.id.ll_chat_timelime) LinearLayout llTimeLine;
    @BindView(R.id.item_chat_time) TextView tvTimeLine;
    @BindView (R.id.layout_chat_voice)RelativeLayout voiceLayout;
    @BindView (R.id.tv_chat_click_voice)TextView clickVoiceView;
    @BindView (R.id.tv_chat_time)TextView voiceLengthView;
    @BindView (R.id.tv_chat_msg)TextView voiceMsgView;
    @BindView(R.id.rl_chat_picture)RelativeLayout pictureLayout;
    private VoiceUtils voiceUtils;
    /**
     * Set when the finger has slid far enough above its press point during a held recording, so
     * that ACTION_UP discards the clip instead of sending it; only ACTION_MOVE changes it.
     */
    private boolean isCanceled;
    private static final int REQUEST_TAKEN_PHOTO = 0;
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Name of the temporary file the camera writes into; it must last until onActivityResult,
     * which is why onSaveInstanceState stores it and onCreate restores it.
     */
    private String mCurrentPhotoFileName;
    protected static final String TAG = "ChatFragment";
    /**
     * Passed to the adapter's constructor; sendTextMessage appends to this list and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<EMMessage> messages;
    private ChatAdapter adapter;
    private String teamName;
    private String chatId;
    private String content;
    private int teamId;
    /**
     * Seconds counted so far for the current voice clip: each handler tick increments it,
     * sendVoiceMessage reads it as the clip duration, and it is reset to 0 after every send or
     * cancel.
     */
    private int MESSAGE_LENGTH = 0;
    private static final int MESSAGE_VOICE_COUNT_DOWN = 2;
    private MyHandler handler;
    /**
     * True only from a granted start of recording until its stop, send or cancel; the handler
     * stops rescheduling ticks once it is false.
     */
    private boolean recordering = false;
    /**
     * Y of the initial press, compared with later move events to decide whether the gesture means
     * cancel.
     */
    private float downY = 0;
    EMConversation conversation;
    /**
     * Cap on clip length in seconds; when the counter reaches it, the handler stops and sends the
     * clip by itself.
     */
    private static int LONG_TIME = 60;

    /**
     * Packs the ids into the argument bundle so they are restored with the fragment; onCreate
     * reads them back with the same keys.
     */
    public static ChatFragment newInstance(int team_id, String group_id, String group_name) {
        Bundle args = new Bundle();
        args.putInt("team_id", team_id);
        args.putString("group_id",group_id);
        args.putString("group_name",group_name);

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string group id is the conversation and send target, while the int team id only goes
        // into the outgoing extension JSON.
        teamId = getArguments().getInt("team_id");
        chatId = getArguments().getString("group_id");
        teamName = getArguments().getString("group_name");
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // When no conversation is stored for this id, the list starts empty and markReadMessage
        // later does nothing.
        conversation = mEMClient.chatManager().getConversation(chatId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        voiceUtils = new VoiceUtils();
        handler = new MyHandler();
        // Restores the camera file name when the fragment is recreated, for example after the
        // system ended the process while the camera app was open.
        if (savedInstanceState != null) {
            mCurrentPhotoFileName = savedInstanceState.getString("current_photo_file_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, mRootView);
        // Views must be bound before setActionBar and initView touch them.
        setActionBar();
        initView();
        return mRootView;
    }

    /**
     * Wires the list, adapter and input listeners; it runs from onCreateView and again from every
     * onResume, each time building a new adapter over the same message list and marking all
     * conversations read.
     */
    private void initView() {
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the title the adapter gives for the first visible row in the floating time
                // bar; when it gives none, the current time in chat format is shown instead.
                String s = adapter.getTitleByPosition(firstVisibleItem);
                if (TextUtils.isEmpty(s)) {
                    tvTimeLine.setText(TimeUtils.chatTimeFormat(new Date().getTime()));
                } else {
                    tvTimeLine.setText(s);
                }
                // The bar is hidden whenever the list has nothing in it.
                if ((adapter == null) || (adapter.getCount() == 0)) {
                    llTimeLine.setVisibility(View.GONE);
                } else {
                    llTimeLine.setVisibility(View.VISIBLE);
                }
            }
        };
        mEMClient.chatManager().markAllConversationsAsRead();
        // The auto_play preference, true unless set, is handed to the adapter together with the
        // current user and this fragment as listener.
        adapter = new ChatAdapter(getActivity(), messages, getCoreUser().getCoreUser(), this, getSecurePreferences().getBoolean("auto_play", true));
        chatListView.setAdapter(adapter);
        // Scrolls to the last, newest entry.
        chatListView.setSelection(messages.size() - 1);
        chatListView.setOnScrollListener(scrollListener);
        // Back button: hides the keyboard and runs stopVoice before the activity finishes.
        btnReturn.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyword();
                stopVoice();
                getActivity().finish();
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both the press and the release of Enter; because sendTextMessage
                // clears the box after sending, the second call finds it empty and sends nothing.
                // Returning true consumes the key so it adds no newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 点击了软键盘上的Enter键
                    hideKeyword();
                    sendTextMessage();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start and end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("ChatFragment");
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_file_name", mCurrentPhotoFileName);
    }

    private void setActionBar() {
        btnReturn.setTitle(teamName);
    }

    @OnClick(2131296745)
    public void chatVoice(){

    }

    @OnClick(R.id.tv_chat_cancel)
    public void cancelVoice() {
        recordering = false;
        MESSAGE_LENGTH = 0;
        voiceLengthView.setText("");
        voiceUtils.stopVoice();
        voiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any voice playback when the page leaves view.
        voiceUtils.stopPlayVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A clip still being recorded is dropped with the page.
        if (recordering) {
            recordering = false;
            handler.removeMessages(MESSAGE_VOICE_COUNT_DOWN);
            voiceUtils.cancelVoice();
        }
    }

    public void stopVoice(){

    }

    @OnTouch(R.id.tv_chat_click_voice)
    public boolean onTouchVoice(MotionEvent event){
        // Press-and-hold recording: DOWN starts, UP sends or discards, CANCEL discards, and MOVE
        // switches the cancel state. Returning true claims the whole gesture so that MOVE and UP
        // keep arriving here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                voiceLayout.setVisibility(View.VISIBLE);
                // From API 23 RECORD_AUDIO is requested at run time, and recording starts only in
                // the asynchronous callback; on older releases the permission is granted at
                // install, so recording starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new RxPermissions(getActivity()).request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        recordering = true;
                                        voiceUtils.startVoice();
                                        // The first tick is queued without delay, so the counter
                                        // reaches 1 as soon as the main thread handles it; later
                                        // ticks reschedule themselves every second.
                                        handler.sendEmptyMessage(MESSAGE_VOICE_COUNT_DOWN);
                                    } else {
                                        voiceLayout.setVisibility(View.GONE);
                                        clickVoiceView.setText(R.string.click_start_record);
                                        makeToast("请至设置界面打开相关权限后再试");
                                    }
                                }
                            });
                } else {
                    recordering = true;
                    voiceUtils.startVoice();
                    handler.sendEmptyMessage(MESSAGE_VOICE_COUNT_DOWN);
                }
                break;

            case MotionEvent.ACTION_UP:
                // isCanceled holds whatever state the last MOVE left.
                if (!isCanceled) {
                    voiceLayout.setVisibility(View.GONE);
                    clickVoiceView.setText(R.string.click_start_record);
                    recordering = false;
                    // A counter still at 0 means no tick has run yet, so the clip is thrown away
                    // as too short rather than sent with a zero length.
                    if (MESSAGE_LENGTH < 1) {
                        makeToast("内容太短了");
                        voiceUtils.cancelVoice();
                    } else {
                        // The counter is cleared only after sendVoiceMessage, which reads it as
                        // the clip duration.
                        voiceUtils.stopVoice();
                        sendVoiceMessage();
                        MESSAGE_LENGTH = 0;
                        voiceLengthView.setText("");
                    }
                } else {
                    voiceLayout.setVisibility(View.GONE);
                    voiceLengthView.setText("");
                    MESSAGE_LENGTH = 0;
                    clickVoiceView.setText(R.string.click_start_record);
                    recordering = false;
                    voiceUtils.cancelVoice();
                }
                break;
            // The system took the gesture away; unlike UP, this case also removes the queued tick.
            case MotionEvent.ACTION_CANCEL:
                voiceLayout.setVisibility(View.GONE);
                voiceLengthView.setText("");
                MESSAGE_LENGTH = 0;
                clickVoiceView.setText(R.string.click_start_record);
                recordering = false;
                handler.removeMessages(MESSAGE_VOICE_COUNT_DOWN);
                voiceUtils.cancelVoice();
                break;
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so downY - moveY is how far the finger rose. Example: a press
                // at 500 and a move to 380 give 120 > 100, so cancel is armed; moving back to 490
                // gives 10 < 20, so it is disarmed; anywhere from 20 to 100 keeps the previous
                // state.
                float moveY = event.getY();
                if (downY - moveY > 100) {
                    isCanceled = true;
                    voiceMsgView.setText("向上滑动取消发送");
                }
                if (downY - moveY < 20) {
                    isCanceled = false;
                    voiceMsgView.setText("松开手指发送语音");
                }
                break;
        }
        return true;
    }

    @OnClick(R.id.tv_chat_click_voice)
    public void OnClickVoice() {
        if (recordering) {
            voiceLayout.setVisibility(View.GONE);
            clickVoiceView.setText(R.string.click_start_record);
            recordering = false;
            if (MESSAGE_LENGTH < 1) {
                makeToast("内容太短了");
                voiceUtils.cancelVoice();
            } else {
                voiceUtils.stopVoice();
                sendVoiceMessage();
                MESSAGE_LENGTH = 0;
                voiceLengthView.setText("");
            }
        } else {
            clickVoiceView.setText(R.string.click_send_record);
            voiceLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermissions(getActivity()).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    recordering = true;
                                    voiceUtils.startVoice();
                                    handler.sendEmptyMessage(MESSAGE_VOICE_COUNT_DOWN);
                                } else {
                                    voiceLayout.setVisibility(View.GONE);
                                    clickVoiceView.setText(R.string.click_start_record);
                                    makeToast("请至设置界面打开相关权限后再试");
                                }
                            }
                        });
            } else {
                recordering = true;
                voiceUtils.startVoice();
                handler.sendEmptyMessage(MESSAGE_VOICE_COUNT_DOWN);
            }
        }
    }

    /**
     * Each tick either ends the clip at the cap or, while recording, adds one second, shows it as
     * N" and queues the next tick 1000 ms later. Example: ticks at about 0, 1, …, 59 s bring the
     * count to 60, and the tick at about 60 s sees 60 >= LONG_TIME and sends a 60-second clip. It
     * is created in onCreate on the main thread, so it may touch views.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VOICE_COUNT_DOWN:
                    if (MESSAGE_LENGTH >= LONG_TIME) {
                        voiceLayout.setVisibility(View.GONE);
                        clickVoiceView.setText(R.string.click_start_record);
                        recordering = false;
                        voiceUtils.stopVoice();
                        sendVoiceMessage();
                        MESSAGE_LENGTH = 0;
                        voiceLengthView.setText("");
                    } else {
                        // While recordering is false the loop simply ends, which is how a stale
                        // tick after a send or cancel dies out.
                        if (recordering) {
                            MESSAGE_LENGTH++;
                            voiceLengthView.setVisibility(View.VISIBLE);
                            voiceLengthView.setText(MESSAGE_LENGTH + "\"");
                            sendMessageDelayed(obtainMessage(MESSAGE_VOICE_COUNT_DOWN), 1000);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @OnClick(R.id.iv_chat_voice)
    public void onClickVoiceOrKeyBoardIcon() {
        // Switches between voice mode and text mode based on which input is showing; the voice
        // view goes GONE but the text box only turns INVISIBLE, so the text box keeps its space in
        // the layout.
        if (clickVoiceView.getVisibility() == View.VISIBLE) {
            leftView.setImageResource(R.drawable.hzj_42);
            controlKeyboard();
            recordering = false;
            clickVoiceView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else {
            leftView.setImageResource(R.drawable.hzj_43);
            recordering = false;
            clickVoiceView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.INVISIBLE);
            hideKeyword();
        }
    }

    @OnClick(R.id.iv_chat_picture)
    public void showOrHidePictureLayout() {
        // Shows or hides the panel holding the gallery and camera choices.
        if (pictureLayout.getVisibility() == View.VISIBLE) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gallery icon and its label both open the gallery, and the two camera handlers below
     * likewise share cameraPhoto.
     */
    @OnClick(R.id.tv_chat_image_gallery)
    public void onClickGalleryImage() {
        selectFromLocalPick();
    }

    @OnClick(R.id.tv_chat_gallery)
    public void onClickGalleryText() {
        selectFromLocalPick();
    }

    @OnClick(R.id.tv_chat_image_camera)
    public void onClickCameraImage() {
        cameraPhoto();
    }

    @OnClick(R.id.tv_chat_camera)
    public void onClickCameraText() {
        cameraPhoto();
    }

    /**
     * Appends incoming messages through the adapter and scrolls to the bottom, using the adapter
     * count rather than the local list size.
     */
    public void messageReceived(List<EMMessage> messages) {
        adapter.addAll(messages);
        chatListView.setSelection(adapter.getCount() - 1);
    }

    private void controlKeyboard() {
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; it is
        // used when switching back to text input.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendTextMessage() {
        // The text is kept in a field; empty text sends nothing.
        content = editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            EMMessage msg = EMMessage.createTxtSendMessage(content, chatId);
            // Each outgoing message carries the sender's avatar URL and nickname and sets the
            // force-notification flag.
            msg.setAttribute("avatar_url", getCoreUser().getCoreUser().getAvatar_https_url());
            msg.setAttribute("nickname", getCoreUser().getCoreUser().getNickname());
            msg.setAttribute("em_force_notification", true);

            try {
                // The extension object carries the int team id under group_id, along with the team
                // name; a JSONException is only logged, and the message is still sent without the
                // extension.
                JSONObject extObject = new JSONObject();
                extObject.put("group_id", teamId);
                extObject.put("group_name", teamName);
                msg.setAttribute("em_apns_ext", extObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Marked as a group chat before sending, as are the voice and picture messages.
            msg.setChatType(EMMessage.ChatType.GroupChat);
            mEMClient.chatManager().sendMessage(msg);
            // Text messages go into the local list and the adapter is told to refresh, whereas
            // voice and picture messages go through adapter.addMessage.
            messages.add(msg);
            adapter.notifyDataSetChanged();
            chatListView.setSelection(messages.size() - 1);
            editText.setText("");
        }
    }

    private void sendVoiceMessage() {
        // The duration comes from MESSAGE_LENGTH, so callers must call this before resetting the
        // counter to 0.
        EMMessage voiceMessage = EMMessage.createVoiceSendMessage(voiceUtils.getVoiceFilePath(), MESSAGE_LENGTH, chatId);
        voiceMessage.setAttribute("avatar_url", getCoreUser().getCoreUser().getAvatar_https_url());
        voiceMessage.setAttribute("nickname", getCoreUser().getCoreUser().getNickname());
        voiceMessage.setAttribute("em_force_notification", true);

        try {
            JSONObject extObject = new JSONObject();
            extObject.put("group_id", teamId);
            extObject.put("group_name", teamName);
            voiceMessage.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        voiceMessage.setChatType(EMMessage.ChatType.GroupChat);
        mEMClient.chatManager().sendMessage(voiceMessage);
        adapter.addMessage(voiceMessage);
    }

    private void sendPictureMessage(String uri) {
        EMMessage message = EMMessage.createImageSendMessage(uri, false, chatId);
        message.setAttribute("avatar_url", getCoreUser().getCoreUser().getAvatar_https_url());
        message.setAttribute("nickname", getCoreUser().getCoreUser().getNickname());
        message.setAttribute("em_force_notification", true);

        try {
            JSONObject extObject = new JSONObject();
            extObject.put("group_id", teamId);
            extObject.put("group_name", teamName);
            message.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        message.setChatType(EMMessage.ChatType.GroupChat);
        mEMClient.chatManager().sendMessage(message);
        adapter.addMessage(message);
    }

    @Override
    public void stopPlayVoice(String msgId, AnimationDrawable anim) {
        // Delegates to the adapter.
        adapter.stopPlayVoice(msgId, anim);
    }

    @Override
    public void markReadMessage(String msgId) {
        // Marks one message read in the conversation and lowers the stored unread_count by one,
        // never below 0. Example: 3 becomes 2, while 0 stays 0 and is written back; any negative
        // value is also written as 0. Nothing happens when onCreate found no conversation.
        if (conversation != null) {
            Log.d(TAG, "msgId = " + msgId);
            conversation.markMessageAsRead(msgId);

            int count = getSecurePreferences().getInt("unread_count", 0);
            Log.d("result", "markReadMessage: " + count);
            if (count > 0) {
                count--;
                getSecurePreferences().edit().putInt("unread_count", count).apply();
            }else {
                getSecurePreferences().edit().putInt("unread_count", 0).apply();
            }
        }
    }

    /**
     * On API 23+ the camera permission is requested first; a new temp file name is generated
     * before each capture and kept in the field so onActivityResult can rebuild the photo path.
     */
    private void cameraPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(getActivity()).request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // create a temporary file and images capture
                                mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
                                Intent intent = PhotoSelectionTools.getTakePhotoIntent(mApp, mCurrentPhotoFileName);
                                startActivityForResult(intent, REQUEST_TAKEN_PHOTO);
                            }else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
            Intent intent = PhotoSelectionTools.getTakePhotoIntent(mApp, mCurrentPhotoFileName);
            startActivityForResult(intent, REQUEST_TAKEN_PHOTO);
        }
    }

    /**
     * Asks for storage read permission on API 23+, then opens the media store picker for images.
     */
    private void selectFromLocalPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                            }else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results send nothing.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                // The picked item's URI is resolved to a file path by querying its DATA column; a
                // null or empty cursor is closed and the case ends without sending.
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // 从媒体库查询所选图片的路径
                Cursor cursor = getActivity().getContentResolver().query(originalUri, proj, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                }
                // 获得图片路径所在列的索引值
                int column_index = cursor.getColumnIndex(proj[0]);
                // 将光标移至开头
                cursor.moveToFirst();
                // 最后根据索引值获取图片路径
                String path = cursor.getString(column_index);
                cursor.close();
                sendPictureMessage(path);
                break;
            case REQUEST_TAKEN_PHOTO:
                // The camera wrote into the file named before capture, so its path is rebuilt from
                // the saved name.
                sendPictureMessage(PhotoSelectionTools.generatePhotoPath(mApp, mCurrentPhotoFileName));
                break;
        }
    }

    private void hideKeyword() {
        // Hides the soft keyboard using the input box's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
