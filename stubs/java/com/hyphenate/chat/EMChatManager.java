// Stands in for the chat SDK's chat manager (not served): conversations kept in memory, no network.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations by id; a sent message is stored in the conversation of its receiver, a received
 * one in that of its sender.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The conversation with this id; a new one of the type when create is set, else null. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Stores the message in its receiver's conversation; it is in progress until the main thread's
     * next turn, then sent (a voice recording's address is then its file's), or failed when it names
     * no receiver. Its status callback hears which.
     */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        boolean receiver = message.getTo() != null && !message.getTo().isEmpty();
        if (receiver) getConversation(message.getTo(), type, true).add(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        main.post(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            if (!receiver) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(208, "No receiver");
                return;
            }
            if (message.getBody() instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
                if (voice.getRemoteUrl() == null) voice.setRemoteUrl(voice.getLocalUrl());
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) callback.onSuccess();
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** A message from another user reaches this client (the chat server's side): stored and told. */
    public void deliver(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).add(message);
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Forgets the conversation (its messages with it). */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }
}
