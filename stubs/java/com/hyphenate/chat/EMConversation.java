// Stands in for the chat SDK's conversation (not served): its messages kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * All the conversation's messages are stored; those loaded are the latest of them, the ones a
 * screen holds, and loadMoreMsgFromDB loads earlier ones.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<>();
    private final List<EMMessage> loaded = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    void add(EMMessage message) {
        stored.add(message);
        loaded.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(loaded);
    }

    public int getAllMsgCount() {
        return stored.size();
    }

    public int getUnreadMsgCount() {
        int unread = 0;
        for (EMMessage message : stored) if (message.isUnread()) unread++;
        return unread;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : stored) message.setUnread(false);
    }

    /**
     * Loads up to pageSize stored messages from before the one with startMsgId (before the latest
     * when it is null or unknown) in front of those loaded, and returns them.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        for (int i = 0; i < stored.size(); i++) {
            if (stored.get(i).getMsgId().equals(startMsgId)) end = i;
        }
        List<EMMessage> page = new ArrayList<>(stored.subList(Math.max(0, end - pageSize), end));
        page.removeAll(loaded);
        loaded.addAll(0, page);
        return page;
    }
}
