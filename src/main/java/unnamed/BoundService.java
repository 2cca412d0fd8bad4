/*
 * Pairs a connected service's component with the binder received for it, so both travel together
 * once the connection is made.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

/** A bound service: its component and the binder its connection handed over. */
public final class BoundService {
    public final ComponentName componentName;
    public final IBinder binder;

    public BoundService(ComponentName componentName, IBinder binder) {
        this.componentName = componentName;
        this.binder = binder;
    }
}
