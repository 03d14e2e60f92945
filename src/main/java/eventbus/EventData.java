package eventbus;

/** An event's payload: a key telling what it is about, and the value. */
public class EventData<T> {
    public final String key;
    public final T value;

    public EventData(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
