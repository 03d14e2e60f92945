// Stands in for the chat SDK's group (not served): its id and name.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupName;

    public EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
