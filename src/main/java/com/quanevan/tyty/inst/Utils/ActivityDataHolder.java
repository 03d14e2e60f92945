package com.quanevan.tyty.inst.Utils;

import java.util.HashMap;
import java.util.Map;

/** Data that one screen leaves for another by key, too large or too live for an intent. */
public final class ActivityDataHolder {
    private static final ActivityDataHolder INSTANCE = new ActivityDataHolder();
    private final Map<String, Object> data = new HashMap<>();

    private ActivityDataHolder() {
    }

    public static ActivityDataHolder getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }
}
