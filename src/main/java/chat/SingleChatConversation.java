/*
 * One-to-one variant of the conversation wrapper, using the plain chat types and an empty title.
 */
package chat;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class SingleChatConversation extends ChatConversation {

    public SingleChatConversation(String conversationId) {
        super(conversationId);
    }

    @Override
    EMConversation.EMConversationType getConversationType() {
        return EMConversation.EMConversationType.Chat;
    }

    @Override
    String getTitle() {
        return "";
    }

    @Override
    public EMMessage.ChatType getChatType() {
        return EMMessage.ChatType.Chat;
    }
}
