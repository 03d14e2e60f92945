/*
 * Exercises the chat conversation classes in two ways. The first goes through the chat job's
 * buttons: the id typed into its field picks the conversation, and the report gives messages
 * loaded against the total. The second builds conversations directly and sends a message through a
 * chat room.
 */
package chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.hyphenate.chat.EMMessage;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The chat conversations as the launcher opens them: send, load, delete, by the conversation's kind. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    @Test
    public void sendsLoadsAndDeletesThroughTheOpenConversation() {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}]}");
        HostActivity host = JobHost.openJob("Chat: conversations (single, group, chat room)");
        ((EditText) host.findViewById(R.id.chat_job_id)).setText("u-send");
        // Single chat and Group chat open the conversation named in the id field, and later sends
        // go to that conversation.
        JobHost.tap(host.getWindow().getDecorView(), "Single chat");
        JobHost.tap(host.getWindow().getDecorView(), "Send a message");
        JobHost.tap(host.getWindow().getDecorView(), "Send a message");
        assertEquals("Chat u-send: 2 messages loaded of 2", JobHost.report(host));
        ((EditText) host.findViewById(R.id.chat_job_id)).setText("g-send");
        JobHost.tap(host.getWindow().getDecorView(), "Group chat");
        JobHost.tap(host.getWindow().getDecorView(), "Send a message");
        // The group conversation counts apart from the single one, so it holds one message.
        assertEquals("GroupChat g-send: 1 messages loaded of 1", JobHost.report(host));
        ((EditText) host.findViewById(R.id.chat_job_id)).setText("u-send");
        JobHost.tap(host.getWindow().getDecorView(), "Single chat");
        // Deleting the conversation and opening it again leaves it empty.
        JobHost.tap(host.getWindow().getDecorView(), "Delete conversation");
        JobHost.tap(host.getWindow().getDecorView(), "Single chat");
        assertEquals("Chat u-send: 0 messages loaded of 0", JobHost.report(host));
    }

    @Test
    public void aMessageTakesTheChatTypeOfTheConversationItIsSentIn() {
        ChatConversation room = new ChatRoomConversation("room-type");
        // A single-chat conversation makes the message, but sending it through the chat room sets
        // its chat type to ChatRoom and stores it there.
        EMMessage message = new SingleChatConversation("room-type").createMessage(EMMessage.Type.TXT);
        room.sendMessage(message);
        assertEquals(EMMessage.ChatType.ChatRoom, message.getChatType());
        assertEquals(1, room.getConversation().getAllMsgCount());
        // Here the group conversation's title is its id.
        assertEquals("room-type", new GroupConversation("room-type").getTitle());
    }
}
