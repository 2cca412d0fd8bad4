/*
 * Wraps a binder in a Messenger so it can travel in a Parcel. Equality and hashing use the
 * underlying binder, so two wrappers of the same binder compare equal.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessengerParcelable implements Parcelable {

    public static final Parcelable.Creator<MessengerParcelable> CREATOR = new MessengerCreator((byte) 29);

    public final Messenger messenger;

    public MessengerParcelable(IBinder iBinder) {
        this.messenger = new Messenger(iBinder);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            try {
                // A non-null object of another type throws ClassCastException on the cast and is
                // reported as unequal.
                return this.messenger.getBinder().equals(((MessengerParcelable) obj).messenger.getBinder());
            } catch (ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.messenger.getBinder().hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the binder is written, matching what equals and hashCode compare.
        parcel.writeStrongBinder(this.messenger.getBinder());
    }
}
