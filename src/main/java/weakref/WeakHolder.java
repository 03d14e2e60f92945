/*
 * Holds an object weakly under a key, together with a claim flag that lets one caller at a time
 * claim it and lets the holder be reused once the object is collected.
 */
package weakref;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakHolder {

  private WeakReference<Object> referent;
  private AtomicBoolean claimed = new AtomicBoolean();
  private String key;

  public WeakHolder(Object referent, String key) {
    reset(referent, key);
  }

  /**
   * Resetting a holder for a new object clears its claim flag.
   */
  public void reset(Object referent, String key) {
    this.referent = new WeakReference<>(referent);
    this.key = key;
    claimed.set(false);
  }

  public boolean tryClaim() {
    // Returns true only for the first caller since the last reset or release; later calls find the
    // flag already set.
    return !claimed.getAndSet(true);
  }

  public void release() {
    claimed.set(false);
  }

  public boolean isAlive() {
    return referent.get() != null;
  }
}
