/*
 * Chat-room variant of the conversation wrapper, mapping to the room conversation type and message
 * type.
 */
package chat;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class ChatRoomConversation extends ChatConversation {
    public EMChatRoom chatRoom;

    public ChatRoomConversation(String conversationId) {
        super(conversationId);
    }

    @Override
    EMConversation.EMConversationType getConversationType() {
        return EMConversation.EMConversationType.ChatRoom;
    }

    @Override
    String getTitle() {
        // chatRoom is never set in this class, so until a caller assigns it the title is the
        // conversation id.
        return (chatRoom != null) ? chatRoom.getName() : conversationId;
    }

    @Override
    public EMMessage.ChatType getChatType() {
        return EMMessage.ChatType.ChatRoom;
    }

}
