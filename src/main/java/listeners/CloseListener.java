package listeners;

/** Told that the user closed a page or panel. */
public interface CloseListener {
    void onClose();
}
