package task;

/** Work under way that its owner can call off. */
public interface PendingTask {
    void cancel();
}
