// Stand-in for Play services location's LastLocationRequest (the real client needs the Play services host on the device): the request a last-location service call carries.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LastLocationRequest implements Parcelable {
    public final long maxUpdateAgeMillis;

    LastLocationRequest(long maxUpdateAgeMillis) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the age limit, while the real request also carries granularity.
        parcel.writeLong(maxUpdateAgeMillis);
    }
}
