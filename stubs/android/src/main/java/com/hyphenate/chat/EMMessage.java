// Stand-in for the Hyphenate chat SDK's EMMessage (served, but it cannot load on the JVM): one chat
// message (text, voice or image) with its sender, recipient (a user, or a group id for group
// chat), time, read state and ext attributes. A JSONObject attribute is kept as its JSON text, the
// form in which it travels with the message. Parcelling carries every field; unparcelling hands
// back the instance the EMClient holds when it has one with that id.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT,
        IMAGE,
        VOICE
    }

    public enum ChatType {
        Chat,
        GroupChat
    }

    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    /** True for a message as its recipients get it, false for the sender's own copy. */
    private boolean received;
    private boolean unread;
    private Map<String, Object> ext = new LinkedHashMap<>();
    private EMMessageBody body;

    private EMMessage() {
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.msgTime = System.currentTimeMillis();
        message.type = type;
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(imagePath), to);
    }

    /** This message as its recipients get it: same id and content, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.type = type;
        copy.chatType = chatType;
        copy.received = true;
        copy.unread = true;
        copy.ext = new LinkedHashMap<>(ext);
        copy.body = body;
        return copy;
    }

    /** A group chat lives under the group id; a one-to-one chat under the other user. */
    String conversationId() {
        if (chatType == ChatType.GroupChat) {
            return to;
        }
        return received ? from : to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** The other side: the sender of a received message, the recipient of a sent one. */
    public String getUserName() {
        return received ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setAttribute(String attribute, String value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, JSONObject value) {
        ext.put(attribute, value.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeInt(received ? 1 : 0);
        dest.writeInt(unread ? 1 : 0);
        dest.writeMap(ext);
        body.writeTo(dest);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            EMMessage message = new EMMessage();
            message.msgId = source.readString();
            message.from = source.readString();
            message.to = source.readString();
            message.msgTime = source.readLong();
            message.type = Type.valueOf(source.readString());
            message.chatType = ChatType.valueOf(source.readString());
            message.received = source.readInt() == 1;
            message.unread = source.readInt() == 1;
            source.readMap(message.ext, EMMessage.class.getClassLoader());
            switch (message.type) {
                case TXT:
                    message.body = new EMTextMessageBody(source.readString());
                    break;
                case VOICE:
                    String voicePath = source.readString();
                    message.body = new EMVoiceMessageBody(voicePath, source.readInt());
                    break;
                default:
                    message.body = new EMImageMessageBody(source.readString());
                    break;
            }
            EMMessage held = EMClient.getInstance().chatManager().findMessage(message.msgId);
            return held != null ? held : message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
