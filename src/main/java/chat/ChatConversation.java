/*
 * Wraps one chat SDK conversation for a given id, with each subclass fixing the conversation type
 * and message chat type. The constructor fetches or creates the SDK conversation using the
 * subclass's type. createMessage, sendMessage and loadHistory then work on that same conversation,
 * so messages carry the subclass's chat type and are addressed to the id.
 */
package chat;

import com.easemob.chatui.DemoHelper;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public abstract class ChatConversation {
    public EMConversation conversation;
    protected String conversationId;

    /**
     * This runs getConversationType() before any subclass constructor body, so overrides must not
     * depend on subclass fields.
     */
    public ChatConversation(String conversationId) {
        this.conversationId = conversationId;
        conversation = DemoHelper.getInstance().getConversation(conversationId, getConversationType(), true);
    }


    /**
     * The chat type is set again so that messages not built by createMessage still match this
     * conversation.
     */
    public void sendMessage(EMMessage message) {
        message.setChatType(getChatType());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public EMMessage createMessage(EMMessage.Type messageType) {
        EMMessage message = EMMessage.createSendMessage(messageType);
        message.setChatType(getChatType());
        message.setTo(conversationId);
        return message;
    }

    /**
     * Marks everything read, then loads from the database only when some stored messages are not
     * in memory and fewer than pageSize are loaded. For example, with 5 loaded, 40 stored and a
     * pageSize of 20, it loads 20 from the first loaded message. An empty list passes a null id.
     */
    public void loadHistory(int pageSize) {
        getConversation().markAllMessagesAsRead();
        List<EMMessage> messages = conversation.getAllMessages();
        int msgCount = messages != null ? messages.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }

            loadMoreMessages(msgId, pageSize);
        }
    }

    public void deleteConversation() {
        getChatManager().deleteConversation(conversationId, true);
    }

    public String getConversationId() {
        return conversationId;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    abstract EMConversation.EMConversationType getConversationType();

    abstract String getTitle();

    public abstract EMMessage.ChatType getChatType();

    public EMChatManager getChatManager() {
        return EMClient.getInstance().chatManager();
    }


    public List<EMMessage> loadMoreMessages(String msgId, int pageSize) {
        return conversation.loadMoreMsgFromDB(msgId, pageSize);
    }

    public void markAllRead() {
        getConversation().markAllMessagesAsRead();
    }

}
