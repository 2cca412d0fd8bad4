/*
 * Parcelable form of an updates call for older location services: the operation code, the nested
 * request, three binder slots, the pending intent and the tag, written in one fixed order.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location updates update (older services): operation (1 request, 2 remove), the request, a
 * location listener binder, the location callback, or a pending intent, the status callback, and
 * the caller's tag.
 */
public final class LocationRemovalCallback implements Parcelable {
    public final int operation;
    public final LocationRequestInternal request;
    public final IInterface listener;
    public final LocationCallbackBinder callback;
    public final PendingIntent pendingIntent;
    public final StatusCallback statusCallback;
    public final String tag;

    public LocationRemovalCallback(int operation, LocationRequestInternal request, IInterface listener,
            LocationCallbackBinder callback, PendingIntent pendingIntent, StatusCallback statusCallback, String tag) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.callback = callback;
        this.pendingIntent = pendingIntent;
        this.statusCallback = statusCallback;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order is the format; the receiver reads the same positions, so moving one write
        // misreads everything after it.
        parcel.writeInt(operation);
        // The request is written as a nested parcelable, so LocationRequestInternal's own
        // writeToParcel lays out its fields at this point in the stream.
        ParcelUtils.writeParcelable(parcel, request);
        ParcelUtils.writeBinder(parcel, listener);
        ParcelUtils.writeBinder(parcel, callback);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        ParcelUtils.writeBinder(parcel, statusCallback);
        parcel.writeString(tag);
    }
}
