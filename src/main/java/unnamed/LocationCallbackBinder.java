/*
 * Reads the holder through holderRef on every location, so deliveries follow a replaced or cleared
 * holder.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

/** Hands each location the service delivers to the listener its holder currently holds. */
public final class LocationCallbackBinder extends BinderCallback {
    public final ListenerHolderRef holderRef;

    public LocationCallbackBinder(ListenerHolderRef holderRef) {
        this.holderRef = holderRef;
    }

    @Override
    public boolean onLocation(Location location) {
        Object listener = holderRef.getHolder().listener;
        // A cleared holder's null listener fails the instanceof test, so the location is dropped;
        // the reply is true either way.
        if (listener instanceof LocationListener && location != null) {
            ((LocationListener) listener).onLocationChanged(location);
        }
        return true;
    }
}
