package dialog;

/** Listeners of the dialogs' buttons. */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    /** Told the text of an input dialog when the user confirms it, or that the user cancelled. */
    public interface OnInputListener {
        void onConfirm(String text);

        void onCancel();
    }
}
