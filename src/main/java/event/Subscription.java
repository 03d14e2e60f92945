package event;

/** A listener's registration for an event, until it is cancelled. */
public interface Subscription {
    void cancel();
}
