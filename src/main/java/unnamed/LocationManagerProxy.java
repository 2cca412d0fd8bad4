/*
 * Client-side binder proxy for the location manager service interface named in the constructor.
 * Each method writes its arguments into a parcel from obtainParcel and sends it with a fixed
 * transaction code: 88 requests updates and 59 flushes. Any throwable is rethrown unchecked
 * through sneakyThrow.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

public final class LocationManagerProxy extends RemoteServiceProxy {
	
	public LocationManagerProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
	}
	
	public final void requestLocationUpdates(LocationCallbackStub locationCallback, LocationRequest locationRequest, StatusCallback pendingIntentHolder) {
		try {
			Parcel parcel = this.obtainParcel();
			// The write order fixes the parcel layout for code 88: callback, then request, then
			// binder.
			ParcelUtils.writeParcelable(parcel, locationCallback);
			ParcelUtils.writeParcelable(parcel, locationRequest);
			ParcelUtils.writeBinder(parcel, pendingIntentHolder);
			this.transact(88, parcel);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	public final void flushLocations(LocationRemovalCallback listener) {
		try {
			Parcel parcel = this.obtainParcel();
			ParcelUtils.writeParcelable(parcel, listener);
			this.transact(59, parcel);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows checked binder exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because the cast is unchecked, callers can write "throw sneakyThrow(t)" as a terminating
		// statement; the declared return is never reached.
		throw (T) thrown;
	}
}
