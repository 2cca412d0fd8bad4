/*
 * Passes the task result, of any type and including null, to the updater's dispatch; type is
 * stored but not read here.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/** Hands a location task's result to the updater (type 2: the map's own position, MainUiUpdater 13). */
public final class LocationSuccessListener implements OnSuccessListener<Object> {
    public final MainUiUpdater updater;
    public final byte type;

    public LocationSuccessListener(MainUiUpdater mainUiUpdater, byte b) {
        this.updater = mainUiUpdater;
        this.type = b;
    }

    @Override
    public final void onSuccess(Object result) {
        this.updater.dispatch(result);
    }
}
