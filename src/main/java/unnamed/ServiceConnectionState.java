/*
 * Mutable connection record for one ComponentName: bound service handle, bound flag, pending queue
 * and retry counter. It starts unbound, with an empty queue and zero retries.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceConnectionState {
    public final ComponentName componentName;
    public BoundService binder;
    public boolean bound;
    public final ArrayDeque pendingQueue;
    public int retryCount;

    public ServiceConnectionState(ComponentName componentName) {
        this.bound = false;
        this.pendingQueue = new ArrayDeque();
        this.retryCount = 0;
        this.componentName = componentName;
    }
}
