/*
 * Tests WeakRegistry: acquire succeeds once per live object until remove, while null can be
 * acquired any number of times. A second test shows that an entry whose object has been garbage
 * collected does not block a new object with the same hash code.
 */
package weakref;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;

import org.junit.Test;

public class WeakRegistryTest {

    /** Objects that all share one hashCode, so they share one registry key. */
    private static final class SameKey {
        @Override
        public int hashCode() {
            return 7;
        }
    }

    @Test
    public void acquiresOnceUntilRemoved() {
        WeakRegistry registry = new WeakRegistry();
        Object page = new Object();
        assertTrue(registry.acquire(page));
        assertFalse(registry.acquire(page));
        registry.remove(page);
        assertTrue(registry.acquire(page));
        assertTrue(registry.acquire(null));
        assertTrue(registry.acquire(null));
    }

    /**
     * Once this returns, only the weak reference points at the object, so it can be collected.
     */
    private static WeakReference<Object> acquireAndDrop(WeakRegistry registry) {
        Object first = new SameKey();
        assertTrue(registry.acquire(first));
        return new WeakReference<>(first);
    }

    @Test
    public void newObjectTakesOverTheDeadHolderUnclaimed() throws InterruptedException {
        WeakRegistry registry = new WeakRegistry();
        WeakReference<Object> dead = acquireAndDrop(registry);
        // System.gc() is only a request, so it is repeated up to 100 times with 10 ms pauses,
        // about one second in all.
        for (int i = 0; i < 100 && dead.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(dead.get());

        Object second = new SameKey();
        // The second object has the same hash code, so it lands on the dead entry; acquire still
        // succeeds once, then refuses.
        assertTrue(registry.acquire(second));
        assertFalse(registry.acquire(second));
    }
}
