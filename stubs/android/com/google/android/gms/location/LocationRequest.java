// Stand-in for Play services location's LocationRequest (the real client needs the Play services host on the device): the request a location service call carries.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

public final class LocationRequest implements Parcelable {
    public final int priority;
    public final long intervalMillis;
    public final WorkSource workSource;

    LocationRequest(int priority, long intervalMillis, WorkSource workSource) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.workSource = workSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only priority, interval and work source, while the real request carries further
        // settings such as minimum update interval and maximum updates.
        parcel.writeInt(priority);
        parcel.writeLong(intervalMillis);
        parcel.writeTypedObject(workSource, flags);
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private WorkSource workSource;

        public Builder(LocationRequest request) {
            this.priority = request.priority;
            this.intervalMillis = request.intervalMillis;
            this.workSource = request.workSource;
        }

        /** Sets the work source the request is attributed to (null: the caller's own). */
        public Builder setWorkSource(WorkSource workSource) {
            this.workSource = workSource;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis, workSource);
        }
    }
}
