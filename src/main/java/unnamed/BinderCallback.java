/*
 * Receives binder transactions from a location service and turns them into typed callbacks.
 * onTransact reads the parcel's payload with the matching CREATOR and hands it to onStatus or
 * onLocation. That method's boolean result becomes the transaction's handled flag, and unknown
 * codes go to Binder's default handling.
 */
package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Base of the callbacks a location service calls back through: transaction 1 carries a Status,
 * transaction 2 a Location. A callback handles the ones it overrides; others are not answered.
 */
public abstract class BinderCallback extends Binder implements IInterface {
    public static final int TRANSACTION_STATUS = 1;
    public static final int TRANSACTION_LOCATION = 2;

    @Override
    public IBinder asBinder() {
        // The callback is its own binder, so it can be handed to the service directly.
        return this;
    }

    /** The service's answer to the call this callback went out with; false when not handled. */
    public boolean onStatus(Status status) {
        return false;
    }

    /** A location the service delivers; false when not handled. */
    public boolean onLocation(Location location) {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_STATUS:
                return onStatus(ParcelUtils.readParcelable(data, Status.CREATOR));
            case TRANSACTION_LOCATION:
                return onLocation(ParcelUtils.readParcelable(data, Location.CREATOR));
            default:
                // Binder's default answers system codes such as interface queries and returns
                // false for the rest.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
