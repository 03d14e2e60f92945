// Stands in for the chat SDK's group manager (not served): the groups this client knows, in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    /** The known group with this id, or null. */
    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
