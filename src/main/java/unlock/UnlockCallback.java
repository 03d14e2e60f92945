package unlock;

/** Told whether the user chose to unlock a locked content or not. */
public interface UnlockCallback {
    void onCancel();

    void onUnlock();
}
