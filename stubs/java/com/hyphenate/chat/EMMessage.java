// Stands in for the chat SDK's message (not served): the fields the app reads and writes.
package com.hyphenate.chat;

import java.util.concurrent.atomic.AtomicLong;

/** One chat message: id, type, chat type, sender and receiver, body, status and whether it is unread. */
public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    /** Whether this client sent the message or received it. */
    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong ids = new AtomicLong();
    private final String msgId = String.valueOf(ids.incrementAndGet());
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String to;
    private Status status = Status.CREATE;
    private boolean unread;
    private Direct direct = Direct.SEND;
    private String from;
    private EMMessageBody body;
    private boolean listened;
    private com.hyphenate.EMCallBack statusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    /** A message that reached this client (the chat server hands it over). */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.unread = true;
        return message;
    }

    /** A voice message of the recording at filePath, timeLength seconds long, to the user. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        EMMessage message = new EMMessage(Type.VOICE);
        message.setTo(to);
        message.setBody(new EMVoiceMessageBody(filePath, null, timeLength));
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    /** Whether a received voice message was played. */
    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    /** Hears how the sending of this message ends. */
    public void setMessageStatusCallback(com.hyphenate.EMCallBack callback) {
        statusCallback = callback;
    }

    com.hyphenate.EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
