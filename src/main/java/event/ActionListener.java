package event;

/** Told of an app-wide event: its action number and the data posted with it. */
public interface ActionListener {
    void onAction(int action, Object data);
}
