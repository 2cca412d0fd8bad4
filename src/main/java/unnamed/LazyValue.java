/*
 * Double-checked lazy holder: the volatile read answers without locking once computed, and only
 * the first caller inside the lock runs the initializer.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A value computed by its initializer on the first getValue() and kept afterwards.
 */
public final class LazyValue {
    /**
     * A sentinel no initializer can return, so a computed null is kept and never recomputed.
     */
    private static final Object UNSET = new Object();

    private Function0 initializer;
    private volatile Object value = UNSET;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
    }

    public final Object getValue() {
        Object result = this.value;
        if (result != UNSET) {
            return result;
        }
        synchronized (this) {
            if (this.value == UNSET) {
                this.value = this.initializer.invoke();
                // Dropping the initializer lets whatever it captured be collected.
                this.initializer = null;
            }
            return this.value;
        }
    }
}
