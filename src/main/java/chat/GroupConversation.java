/*
 * Group variant of the conversation wrapper; it also looks up the group by the conversation id so
 * the title can be the group name.
 */
package chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

public class GroupConversation extends ChatConversation {
    private EMGroup group;

    public GroupConversation(String conversationId) {
        super(conversationId);
        // The lookup runs after super(), so the group is still null while the base constructor
        // runs; if nothing is found, the title falls back to the id.
        group = EMClient.getInstance().groupManager().getGroup(conversationId);
    }

    @Override
    EMConversation.EMConversationType getConversationType() {
        return EMConversation.EMConversationType.GroupChat;
    }

    @Override
    public String getTitle() {
        return group != null ? group.getGroupName() : conversationId;
    }

    @Override
    public EMMessage.ChatType getChatType() {
        return EMMessage.ChatType.GroupChat;
    }


}
