// Stands in for the chat UI kit's helper (not served): it hands out the chat client's conversations.
package com.easemob.chatui;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        return EMClient.getInstance().chatManager().getConversation(id, type, create);
    }
}
