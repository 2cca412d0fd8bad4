/*
 * Writes and reads must pair up in the same order on one parcel. writeParcelable puts 0, or 1
 * followed by the value; readParcelable reads that int and calls the creator only when it is not
 * 0.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Nullable values in binder parcels: a parcelable behind a 0/1 presence flag, a binder as is. */
public final class ParcelUtils {

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
