package com.quanevan.tyty.common.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.ActionListener;
import event.Subscription;

/** App-wide events by action number: screens register for the actions that concern them. */
public class EventBus {
    private final Map<Integer, List<ActionListener>> listeners = new HashMap<>();

    /** Listens to the action until the returned subscription is cancelled. */
    public synchronized Subscription register(int action, ActionListener listener) {
        listeners.computeIfAbsent(action, a -> new ArrayList<>()).add(listener);
        return () -> unregister(action, listener);
    }

    public synchronized void unregister(int action, ActionListener listener) {
        List<ActionListener> list = listeners.get(action);
        if (list != null) list.remove(listener);
    }

    /** Tells every listener of the action, in the order they registered. */
    public void post(int action, Object data) {
        List<ActionListener> list;
        synchronized (this) {
            list = new ArrayList<>(listeners.getOrDefault(action, new ArrayList<>()));
        }
        for (ActionListener listener : list) {
            listener.onAction(action, data);
        }
    }

    /** Tells the listeners of the action after the delay (ms), on the main thread. */
    public void postDelayed(int action, Object data, long delayMillis) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> post(action, data), delayMillis);
    }
}
