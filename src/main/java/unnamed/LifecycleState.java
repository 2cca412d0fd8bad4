/*
 * Ordered lifecycle states; isAtLeast compares declaration order, e.g. RESUMED.isAtLeast(STARTED)
 * is true.
 */
package unnamed;

/**
 * States an activity's LifecycleTracker moves through, in order: a later state compares greater.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public final boolean isAtLeast(LifecycleState other) {
        return compareTo(other) >= 0;
    }
}
