package eventbus;

/** An event's payload: a key telling what it is about, and the value. */
public class EventData<T> {
    public final String key;
    public final T value;
    /** The value where it is a list (the picked items), else null. */
    public final java.util.List items;

    public EventData(String key, T value) {
        this.key = key;
        this.value = value;
        this.items = value instanceof java.util.List ? (java.util.List) value : null;
    }
}
