/*
 * Builds a page where an id typed into a field opens a one-to-one, group or chat-room conversation
 * through the matching ChatConversation subclass, and three more buttons send a text message, load
 * 20 history messages or delete that conversation. All the buttons share a one-element array
 * holding the open conversation. The action buttons start disabled, and every click enables them
 * and rewrites the report line with the conversation's type, id and loaded-versus-total message
 * counts.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import chat.ChatConversation;
import chat.ChatRoomConversation;
import chat.GroupConversation;
import chat.SingleChatConversation;

/**
 * Launcher entry of the chat conversations: the id typed opens a one-to-one, group or chat-room
 * conversation, whose messages are sent, loaded, read and deleted through it.
 */
public final class ChatJobs {
    private ChatJobs() {
    }

    public static void add() {
        // The entry opens a host activity with show as the builder of its page, so nothing is
        // built until the entry is picked.
        Jobs.add("Chat: conversations (single, group, chat room)", from -> HostActivity.open(from, ChatJobs::show));
    }

    private static void show(HostActivity host, FrameLayout container) {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        report.setId(R.id.job_report);
        report.setText("Type a user, group or room id, then open its conversation");
        EditText id = new EditText(host);
        id.setId(R.id.chat_job_id);
        page.addView(report);
        page.addView(id);
        // One-element array so every click lambda can replace and read the same open conversation;
        // it stays null until a kind button is pressed.
        ChatConversation[] open = new ChatConversation[1];
        List<Function<String, ChatConversation>> kinds = Arrays.asList(
                SingleChatConversation::new, GroupConversation::new, ChatRoomConversation::new);
        String[] kindNames = {"Single chat", "Group chat", "Chat room"};
        for (int i = 0; i < kinds.size(); i++) {
            Function<String, ChatConversation> kind = kinds.get(i);
            // Each pass captures its own kind, so each button makes its own conversation type, and
            // the id is read when the button is clicked, not when it is built.
            button(page, kindNames[i], () -> open[0] = kind.apply(id.getText().toString()), open, report);
        }
        button(page, "Send a message", () -> open[0].sendMessage(open[0].createMessage(EMMessage.Type.TXT)), open, report);
        button(page, "Load history", () -> open[0].loadHistory(20), open, report);
        button(page, "Delete conversation", () -> open[0].deleteConversation(), open, report);
        // Children are report, id field, three kind buttons, then three action buttons; with 8
        // children i runs 3 to 5, disabling children 5, 6 and 7 so no action can reach the null
        // open[0].
        for (int i = kindNames.length; i < page.getChildCount() - 2; i++) page.getChildAt(2 + i).setEnabled(false);
        container.addView(page);
    }

    /** A button that acts on the open conversation (or opens one), then tells its messages. */
    private static void button(LinearLayout page, String text, Runnable action, ChatConversation[] open, TextView report) {
        Button button = new Button(page.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            action.run();
            // Starting at index 2 skips the report and id field; once any button has been clicked,
            // the action buttons stay enabled.
            for (int i = 2; i < page.getChildCount(); i++) page.getChildAt(i).setEnabled(true);
            // Read after action.run, so a kind button reports the conversation it has just
            // created.
            EMConversation conversation = open[0].getConversation();
            report.setText(open[0].getChatType() + " " + open[0].getConversationId() + ": "
                    + conversation.getAllMessages().size() + " messages loaded of " + conversation.getAllMsgCount());
        });
        page.addView(button);
    }
}
