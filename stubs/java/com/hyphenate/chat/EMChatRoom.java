// Stands in for the chat SDK's chat room (not served): its name.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String name;

    public EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
