/*
 * Parcelable form of a location updates call: an int operation, then binder slots, the pending
 * intent and the tag, written in one fixed order that the receiving side reads back by position.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location updates call's data: operation (1 request, 2 remove), the callback it replaces, the
 * callback now registered, or a pending intent, a status callback, and the caller's tag.
 */
public final class LocationCallbackStub implements Parcelable {
    public final int operation;
    public final LocationCallbackBinder previousCallback;
    public final LocationCallbackBinder callback;
    public final PendingIntent pendingIntent;
    public final BinderCallback statusCallback;
    public final String tag;

    public LocationCallbackStub(int operation, LocationCallbackBinder previousCallback, LocationCallbackBinder callback,
            PendingIntent pendingIntent, BinderCallback statusCallback, String tag) {
        this.operation = operation;
        this.previousCallback = previousCallback;
        this.callback = callback;
        this.pendingIntent = pendingIntent;
        this.statusCallback = statusCallback;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is the format the receiver reads; moving, adding or dropping a write shifts
        // every field after it.
        parcel.writeInt(operation);
        ParcelUtils.writeBinder(parcel, previousCallback);
        ParcelUtils.writeBinder(parcel, callback);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        ParcelUtils.writeBinder(parcel, statusCallback);
        parcel.writeString(tag);
    }
}
