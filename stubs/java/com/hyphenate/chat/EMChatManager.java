// Stands in for the chat SDK's chat manager (not served): conversations kept in memory, no network.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/** The conversations by id; a sent message is stored in the conversation of its receiver. */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** The conversation with this id; a new one of the type when create is set, else null. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Stores the message as sent in its receiver's conversation. */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        getConversation(message.getTo(), type, true).add(message);
        message.setStatus(EMMessage.Status.SUCCESS);
    }

    /** Forgets the conversation (its messages with it). */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }
}
