/*
 * Singleton holding one AtomicReference, initially null, plus a shared static UnsafeLock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceHolder {
    public static final ReferenceHolder INSTANCE = new ReferenceHolder();
    public static final UnsafeLock LOCK = new UnsafeLock();
    public final AtomicReference reference = new AtomicReference<>();
}
