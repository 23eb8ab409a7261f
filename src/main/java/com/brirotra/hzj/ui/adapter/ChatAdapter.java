/*
 * Backs a ListView of chat messages. It picks one of six row layouts from the message type (voice,
 * image, or anything else as text) and from whether the sender differs from the bound user's
 * phone. getView first reports an unread non-voice message through the listener, if one is set. A
 * type-specific builder then reuses or inflates the row, sets the time line and the sender's name
 * and avatar, and fills the content. Voice rows share playback state: playVoice keyed by local
 * file path, the isPlay flag and one VoiceUtils player. Clicks, auto-play and the stopPlayVoice
 * callback change that state and call notifyDataSetChanged, so every visible row is rebound.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.MaxImageActivity;
import com.brirotra.hzj.ui.listener.ChatMessageListener;
import com.brirotra.hzj.utils.TimeUtils;
import com.brirotra.hzj.utils.VoiceUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter implements ChatMessageListener {

    private static final String TAG = "ChatAdapter";

    private Context mContext;

    //消息存储集合
    private ArrayList<EMMessage> messages;

    //绑定用户
    private CoreUserModel user;

    //消息对象
    private EMImageMessageBody imageMessageBody;

    /**
     * Body scratch fields, overwritten by each bind of their row type; after a pass they hold the
     * body of the row bound last.
     */
    private EMVoiceMessageBody voiceMessageBody;
    private EMTextMessageBody textMessageBody;


    //时间线显示格式
    private String timeStr = "";

    private AnimationDrawable animationDrawable;

    /**
     * When false, an unread incoming voice message is never started on bind and plays only when
     * tapped.
     */
    private boolean autoPlay = true;

    //声音播放状态
    private boolean isPlay = false;



    //对应不同类型消息
    private static final int TYPE_MESSAGE_FROM = 0,TYPE_IMAGE_FROM = 1,TYPE_VOICE_FROM = 2,TYPE_MESSAGE_TO = 3,TYPE_IMAGE_TO = 4,TYPE_VOICE_TO = 5;


    private VoiceUtils voiceUtils;
    /**
     * Playing flag per voice local path: true after a start from this adapter, false after a stop.
     * Once a path is present, even as false, buildVoiceView no longer auto-plays it and always
     * shows its first frame.
     */
    private Map<String,Boolean> playVoice;
    /**
     * Time-line text per row position, written by buildTimeLine and read by getTitleByPosition;
     * entries are never removed.
     */
    private Map<Integer,String> titles;

    /**
     * Current and previous title for getTitleByPosition; they move only when a position found in
     * titles is asked for.
     */
    private String curTime = "",preTime = "";

    LayoutInflater inflater;

    /**
     * The same listener becomes both the VoiceUtils callback and markReadState. The list is kept
     * by reference, so addAll and addMessage also grow the caller's list. A null list gives a
     * count of zero until one of those methods creates a new one.
     */
    public ChatAdapter(Context context, ArrayList<EMMessage> messages, CoreUserModel user,ChatMessageListener listener,boolean autoPlay) {
        this.mContext = context;
        this.messages = messages;
        this.user = user;
        this.playVoice = new HashMap<>();
        this.titles = new HashMap<>();
        this.voiceUtils = new VoiceUtils(listener);
        this.markReadState = listener;
        this.autoPlay = autoPlay;
        this.inflater = LayoutInflater.from(mContext);
    }

    private ChatMessageListener markReadState;


    /**
     * Incoming means the sender differs from user.getPhone(). Types other than VOICE and IMAGE map
     * to the text layouts. Example: an IMAGE message from someone else gives TYPE_IMAGE_FROM = 1;
     * the same message sent by the user gives TYPE_IMAGE_TO = 4.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        EMMessage.Type msgType = message.getType();
        int type = TYPE_MESSAGE_FROM;
        if (!message.getFrom().equals(user.getPhone())) {
            type = msgType == EMMessage.Type.VOICE ? TYPE_VOICE_FROM : (msgType == EMMessage.Type.IMAGE ? TYPE_IMAGE_FROM : TYPE_MESSAGE_FROM);
        } else {
            type = msgType == EMMessage.Type.VOICE ? TYPE_VOICE_TO : (msgType == EMMessage.Type.IMAGE ? TYPE_IMAGE_TO : TYPE_MESSAGE_TO);
        }
        return type;
    }

    /**
     * The path stays in playVoice, now as false, so the rebind triggered below resets that row to
     * its first frame and never auto-plays it again.
     */
    @Override
    public void stopPlayVoice(String localUrl, AnimationDrawable voiceAnimation) {
        playVoice.put(localUrl,false);
        isPlay = false;
        Log.e(TAG, "stopPlayVoice: ");
        if(voiceAnimation != null){
            voiceAnimation.stop();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to TYPE_VOICE_TO = 5, so this returns 6. ListView needs every
        // getItemViewType result to fall below this count, and it recycles views only within one
        // type.
        return TYPE_VOICE_TO + 1;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public void addAll(List<EMMessage> messages) {
        if (null == this.messages) {
            this.messages = new ArrayList<>();
        }
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Appends one message and redraws; a voice message also gets a false entry in playVoice under
     * its message id.
     */
    public void addMessage(EMMessage message) {
        if (null == this.messages) {
            this.messages = new ArrayList<>();
        }
        this.messages.add(message);
        if (message.getType() == EMMessage.Type.VOICE) {
            playVoice.put(message.getMsgId(), false);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when messages are inserted before it.
        return position;
    }

    /**
     * No-op; marking is forwarded to markReadState by changeMessageState instead.
     */
    @Override
    public void markReadMessage(String msgId) {

    }

    /**
     * Voice messages are never reported here, so they keep isUnread, which buildVoiceView uses for
     * the unread dot and to decide auto-play. Other messages are reported each time they are bound
     * while still unread.
     */
    private void changeMessageState(EMMessage message) {
        if (message.getType() != EMMessage.Type.VOICE && message.isUnread() && markReadState != null) {
            markReadState.markReadMessage(message.getMsgId());
        }
    }

    private int lastPosition = 0;

    /**
     * Returns the title for a scroll position from the time lines recorded in titles. Example:
     * titles {0:"A", 5:"B"}, with both times starting empty. Asking for 0 sets preTime "", curTime
     * "A", lastPosition 0. Asking for 5 sets preTime "A", curTime "B", lastPosition 5. Asking for
     * 3 returns preTime "A", since 5 > 3. Asking for 7 returns curTime "B". Asking for a recorded
     * position twice makes preTime equal to curTime.
     */
    public String getTitleByPosition(int position) {
        if(titles.containsKey(position)){
            preTime = curTime;
            curTime = titles.get(position);
            lastPosition = position;
        }else if(lastPosition > position){
            return preTime;
        }
        return curTime;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = messages.get(position);
        // Reporting happens on every bind, so an unread text or image message is reported as soon
        // as its row is shown.
        changeMessageState(message);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_MESSAGE_FROM:
            case TYPE_MESSAGE_TO:
                convertView = buildMessageView(convertView, message, position, type);
                break;
            case TYPE_IMAGE_FROM:
            case TYPE_IMAGE_TO:
                convertView = buildImageView(convertView, message, position, type);
                break;
            case TYPE_VOICE_FROM:
            case TYPE_VOICE_TO:
                convertView = buildVoiceView(convertView, message, position, type);
                break;
        }
        return convertView;
    }

    private View buildVoiceView(View convertView, EMMessage message, final int position, int type) {
        final VoiceViewHolder holder;
        // A row is reused only when it carries a holder tag; ListView hands back only views of the
        // same view type, so the cast below matches. Inflating with a null parent means the root's
        // layout attributes from XML are not applied.
        if (convertView == null || convertView.getTag() == null) {
            //个人发送信息的消息布局
            if(type == TYPE_VOICE_FROM){
                convertView = inflater.inflate(R.layout.item_chat_voice_from, null);
            }else if(type == TYPE_VOICE_TO){
                convertView = inflater.inflate(R.layout.item_chat_voice_to, null);
            }
            holder = new VoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }

        //时间线布局
        buildTimeLine(message.getMsgTime(), position, holder.chat_time, holder.chat_timeLine);
        //姓名
        setInfo(message,holder.nameView,holder.avatarView,type);

        voiceMessageBody = (EMVoiceMessageBody) message.getBody();
        String path = voiceMessageBody.getLocalUrl();
        // The unread dot shows only for incoming unread messages; outgoing ones never show it.
        if (message.isUnread() && !message.getFrom().equals(user.getPhone())) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }


        // The field keeps the drawable of the row bound last.
        animationDrawable = (AnimationDrawable) holder.voiceView.getDrawable();

        // A path already in playVoice always shows its first frame here, even while it is playing;
        // the click handler restarts the animation after this rebind.
        if (playVoice.containsKey(path)) {
            Log.e(TAG, "buildVoiceView: " + playVoice.get(path));
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        } else {
            Log.e(TAG, "isPlay: " + isPlay);
            // An unseen path is auto-played only if nothing is playing and the message is unread
            // and incoming. autoPlayVoice then adds the path to playVoice, so later binds take the
            // first branch.
            if (isPlay || !message.isUnread() || message.getFrom().equals(user.getPhone())) {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            } else {  //第一次播放的语音！
                if(autoPlay) {
                    autoPlayVoice(path,message.getMsgId(), holder.voiceView);
                }
            }
        }

        // Bubble width in pixels grows by 10 per length unit up to 40, then stays at 800. For
        // example, length 15 gives 400 + 150 = 550, length 40 gives 800 and length 60 gives 800.
        int length = voiceMessageBody.getLength();
        RelativeLayout.LayoutParams poLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (length <= 40) {
            poLayoutParams.width = 400 + length * 10;
        } else {
            poLayoutParams.width = 800;
        }

        // The ids are set again so the sibling rules below can anchor to the avatar and name
        // views.
        holder.avatarView.setId(R.id.civ_item_chat);
        holder.nameView.setId(R.id.tv_item_chat_name);
        // Incoming bubbles sit right of the avatar and outgoing ones left of it; both go below the
        // name. Fresh params on each bind drop any rules left from earlier binds.
        if (type == TYPE_VOICE_FROM) {
            poLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.civ_item_chat);
        } else if (type == TYPE_VOICE_TO) {
            poLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.civ_item_chat);
        }
        poLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_item_chat_name);

        holder.voiceLayout.setLayoutParams(poLayoutParams);

        holder.voiceLengthView.setText(length + "''");

        // The message travels on the view tag so the listener reads the one currently bound; a new
        // listener on each bind holds this row's icon and unread dot.
        holder.voiceLayout.setTag(message);
        holder.voiceLayout.setOnClickListener(new VoiceListener(holder.voiceView, holder.unreadView));
        return convertView;
    }

    private View buildMessageView(View convertView, EMMessage message, int position, int type) {
        final MessageViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            //个人发送信息的消息布局
            if(type == TYPE_MESSAGE_FROM){
                convertView = inflater.inflate(R.layout.item_chat_message_from, null);
            }else if(type == TYPE_MESSAGE_TO){
                convertView = inflater.inflate(R.layout.item_chat_message_to, null);
            }
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }


        //时间线布局
        buildTimeLine(message.getMsgTime(), position, holder.chat_time, holder.chat_timeLine);
        //姓名
        setInfo(message,holder.nameView,holder.avatarView,type);




        // Reached only for types other than VOICE and IMAGE, per getItemViewType.
        textMessageBody = (EMTextMessageBody) message.getBody();
        holder.messageView.setText(textMessageBody.getMessage());
        return convertView;
    }

    private View buildImageView(View convertView, EMMessage message, int position, int type) {
        final ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            //个人发送信息的消息布局
            if(type == TYPE_IMAGE_FROM){
                convertView = inflater.inflate(R.layout.item_chat_image_from, null);
            }else if(type == TYPE_IMAGE_TO){
                convertView = inflater.inflate(R.layout.item_chat_image_to, null);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //时间线布局
        buildTimeLine(message.getMsgTime(), position, viewHolder.chat_time, viewHolder.chat_timeLine);
        //姓名
        setInfo(message,viewHolder.nameView,viewHolder.avatarView,type);

        imageMessageBody = (EMImageMessageBody) message.getBody();


        String url = imageMessageBody.getThumbnailUrl();
        // Cancels the Glide load left from this row's previous message, so a recycled row is not
        // overwritten by a late bitmap.
        if (viewHolder.target != null) {
            Glide.clear(viewHolder.target);
        }

        // A non-empty thumbnail URL wins; otherwise the local file is loaded. The bitmap is set by
        // hand in onResourceReady, so the ImageView keeps its old image until the load finishes.
        if (url != null && !"".equals(url)) {
            viewHolder.target = Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    viewHolder.imageView.setImageBitmap(resource);
                }

            });
        } else {

            viewHolder.target = Glide.with(mContext).load(new File(imageMessageBody.getLocalUrl())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    viewHolder.imageView.setImageBitmap(resource);
                }
            });
        }

        // imageClick reads the body back from this tag.
        viewHolder.imageView.setTag(imageMessageBody);
        viewHolder.imageView.setOnClickListener(imageClick);
        return convertView;
    }

    /**
     * Incoming rows take their name and avatar from the message ext map, and outgoing rows take
     * them from the bound user. String.valueOf turns a null value into the text "null".
     */
    private void setInfo(EMMessage message, TextView nameView, CircleImageView avatarView, int type){
        String avatarUrl = "";
        String name = "";
        switch (type){
            case TYPE_MESSAGE_FROM:
            case TYPE_VOICE_FROM:
            case TYPE_IMAGE_FROM:
                avatarUrl = String.valueOf(message.ext().get("avatar_url"));
                name = String.valueOf(message.ext().get("nickname"));
                break;
            case TYPE_MESSAGE_TO:
            case TYPE_VOICE_TO:
            case TYPE_IMAGE_TO:
                avatarUrl = user.getAvatar_url();
                name = user.getNickname();
                break;
        }

        Log.e(TAG, "name: " + name + " 发了一条消息，头像为：" + avatarUrl);

        nameView.setText(name);

        // The whole memory cache is cleared and the signature is the current time, so each bind
        // misses the cache and fetches the avatar again.
        Glide.get(mContext).clearMemory();
        Glide.with(mContext).load(avatarUrl).asBitmap().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).placeholder(R.drawable.hzj_21).error(R.drawable.hzj_21).into(avatarView);
    }

    /**
     * The time line shows only for the last position, and only when its formatted time differs
     * from the one formatted on the previous call. That previous call is whatever row was bound
     * before, not position - 1. Example: with 10 messages, binding position 9 after a bind that
     * produced a different text shows its line and records titles[9]; position 8 always hides it.
     */
    private void buildTimeLine(long time, int position, TextView chat_time, View chat_timeLine) {
        String timeStr2 = TimeUtils.chatTimeFormat(time);
        if (!timeStr2.equals(timeStr) && position == getCount() - 1) {
            chat_timeLine.setVisibility(View.VISIBLE);
            chat_time.setText(timeStr2);
            titles.put(position,timeStr2);
        } else {
            chat_timeLine.setVisibility(View.GONE);
        }
        // Updated on every call, whether or not the line was shown.
        timeStr = timeStr2;
    }

    /**
     * Starts the icon at once, marks the path as playing and sets isPlay, so no other unread row
     * auto-plays until stopPlayVoice or a click clears isPlay.
     */
    private void autoPlayVoice(String path, String msgId, ImageView voiceIcon) {
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
        playVoice.put(path, true);
        isPlay = true;
        voiceUtils.playVoice(mContext, path,msgId, animationDrawable);
    }



    /**
     * Click handler for one voice row; it toggles playback of the message found in the clicked
     * view's tag.
     */
    private class VoiceListener implements View.OnClickListener {
        private ImageView imageView;
        private ImageView unreadView;

        public VoiceListener(ImageView imageView, ImageView unreadView) {
            this.imageView = imageView;
            this.unreadView = unreadView;

        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "chatAdapter onClick");
            final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            EMMessage message = (EMMessage) v.getTag();
            // Only the dot is hidden; the message's unread state is not changed here.
            unreadView.setVisibility(View.GONE);
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            String path = body.getLocalUrl();
            if (playVoice.containsKey(path)) {
                Log.d(TAG, "playVoice.containsKey(path)");
                // Playing: mark the path stopped and stop the player; the icon reset waits for the
                // next draw.
                if (playVoice.get(path)) {//当前已经播放！点击停止！
                    Log.d(TAG, "play");
                    playVoice.put(path, false);
                    isPlay = false;
                    // The listener removes itself, so it runs only on the next draw of this view
                    // tree.
                    imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            return true;
                        }
                    });
                    voiceUtils.stopPlayVoice();
                } else {
                    playVoice.put(path, true);
                    Log.d(TAG, "!play");
                    // The animation starts in onPreDraw because notifyDataSetChanged below rebinds
                    // the row during layout, and buildVoiceView stops the animation of any path in
                    // playVoice; the draw comes after that layout.
                    imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            Log.d(TAG, "onPreDraw");
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            animationDrawable.start();
                            return true;
                        }
                    });
                    isPlay = true;
                    voiceUtils.playVoice(mContext, path, message.getMsgId(),animationDrawable);
                }
            } else {//第一次播放的语音！
                Log.d(TAG, "!playVoice.containsKey(path)");
                // First play of this path: the start is deferred the same way, and the path enters
                // playVoice as playing.
                isPlay = true;
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Log.d(TAG, "!onPreDraw");
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        animationDrawable.start();
                        return true;
                    }
                });
                playVoice.put(path, true);
                voiceUtils.playVoice(mContext, path, message.getMsgId(), animationDrawable);
            }
            // Rebinds all visible rows so other voice rows reset their icons.
            notifyDataSetChanged();
        }

    }

    /**
     * target keeps this row's last Glide request so buildImageView can cancel it when the row is
     * reused.
     */
    static class ViewHolder {
        @BindView(R.id.ll_item_chat_timelime)
        View chat_timeLine;
        @BindView(R.id.item_chat_time)
        TextView chat_time;
        @BindView(R.id.civ_item_chat)
        CircleImageView avatarView;
        @BindView(R.id.tv_item_chat_name)
        TextView nameView;
        @BindView(R.id.iv_item_chat_image)
        ImageView imageView;
        SimpleTarget<Bitmap> target;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    static class MessageViewHolder {
        @BindView(R.id.ll_item_chat_timelime)
        View chat_timeLine;
        @BindView(R.id.item_chat_time)
        TextView chat_time;
        @BindView(R.id.civ_item_chat)
        CircleImageView avatarView;
        @BindView(R.id.tv_item_chat_name)
        TextView nameView;
        @BindView(R.id.tv_item_chat_text)
        TextView messageView;
        public MessageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    static class VoiceViewHolder {
        @BindView(R.id.ll_item_chat_timelime)
        View chat_timeLine;
        @BindView(R.id.item_chat_time)
        TextView chat_time;
        @BindView(R.id.civ_item_chat)
        CircleImageView avatarView;
        @BindView(R.id.tv_item_chat_name)
        TextView nameView;
        @BindView(R.id.tv_item_chat_voice_length)
        TextView voiceLengthView;
        @BindView(R.id.iv_item_chat_voice)
        ImageView voiceView;
        @BindView(R.id.rl_item_chat_voice)
        RelativeLayout voiceLayout;
        @BindView(R.id.iv_un_read_img)
        ImageView unreadView;
        public VoiceViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Opens the full image from the thumbnail URL when it is present, else from the local path,
     * using the body that buildImageView set as the view tag.
     */
    private View.OnClickListener imageClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EMImageMessageBody imgMsgBody = (EMImageMessageBody) v.getTag();

            if(!TextUtils.isEmpty(imgMsgBody.getThumbnailUrl())){
                MaxImageActivity.startThisActivity(mContext,imgMsgBody.getThumbnailUrl());
            }else{
                MaxImageActivity.startThisActivity(mContext,imgMsgBody.getLocalUrl());
            }
        }
    };

}
