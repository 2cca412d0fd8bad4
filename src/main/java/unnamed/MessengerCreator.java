/*
 * Rebuilds a MessengerParcelable by reading one strong binder, the only thing taken from the
 * parcel. newArray returns the empty typed array that the Parcelable contract asks for.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** kind 29: reads a MessengerParcelable back from the binder it wrote. */
public final class MessengerCreator implements Parcelable.Creator<MessengerParcelable> {
    public final byte kind;

    public MessengerCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public MessengerParcelable createFromParcel(Parcel parcel) {
        return new MessengerParcelable(parcel.readStrongBinder());
    }

    @Override
    public MessengerParcelable[] newArray(int size) {
        return new MessengerParcelable[size];
    }
}
