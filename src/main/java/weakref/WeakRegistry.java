/*
 * Tracks objects by a key built from their hash code, so callers can claim an object exclusively
 * with acquire and give it up with remove. Each key maps to one WeakHolder, and all map access is
 * guarded by one lock.
 */
package weakref;

import java.util.HashMap;
import java.util.Map;

public class WeakRegistry {

  private Object lock = new Object();
  private Map<String, WeakHolder> holders = new HashMap<>();

  private static String keyOf(Object object) {
    // A hashCode of 255 gives "0xff"; objects with equal hash codes share a key and therefore one
    // holder.
    return String.format("0x%x", object.hashCode());
  }

  public boolean acquire(Object object) {
    if (object == null) {
      // Null is always reported as acquired and is never registered.
      return true;
    }

    synchronized (lock) {
      String key = keyOf(object);
      WeakHolder holder = holders.get(key);
      if (holder != null) {
        // A dead holder is reused for the new object, with its claim cleared.
        if (!holder.isAlive()) {
          // the referenced object is destroyed
          holder.reset(object, key);
        }
      } else {
        holder = new WeakHolder(object, key);
        holders.put(key, holder);
      }

      return holder.tryClaim();
    }
  }

  public void remove(Object object) {
    if (object == null) {
      return;
    }

    synchronized (lock) {
      String key = keyOf(object);
      WeakHolder holder = holders.get(key);
      if (holder != null) {
        holder.release();
      }

      // The holder is dropped after release, so the next acquire of this object creates a fresh
      // one.
      holders.remove(key);
    }
  }
}
