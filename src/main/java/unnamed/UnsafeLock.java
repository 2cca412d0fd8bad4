package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** The lock that guards ReferenceHolder's shared reference. */
public final class UnsafeLock extends ReentrantLock {
}
