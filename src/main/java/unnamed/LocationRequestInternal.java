/*
 * Parcelable carrying a LocationRequest together with client, flag and tag options; writeToParcel
 * flattens them in a fixed sequence after the nested request, and it is nested in turn inside
 * LocationRemovalCallback.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/** A LocationRequest as older location services take it, with the caller's attribution options. */
public final class LocationRequestInternal implements Parcelable {
    public final LocationRequest request;
    /**
     * Written with Parcel.writeStringList, which encodes a null list differently from an empty
     * one, so the receiver can tell them apart.
     */
    public final List<String> clients;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final String moduleId;
    public final boolean exemptFromBackgroundThrottle;
    public final boolean inaccurateLocationsDelayed;
    public final String attributionTag;
    public final long maxUpdateAgeMillis;

    public LocationRequestInternal(LocationRequest request, List<String> clients, boolean hideFromAppOps,
            boolean forceCoarseLocation, String moduleId, boolean exemptFromBackgroundThrottle,
            boolean inaccurateLocationsDelayed, String attributionTag, long maxUpdateAgeMillis) {
        this.request = request;
        this.clients = clients;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.moduleId = moduleId;
        this.exemptFromBackgroundThrottle = exemptFromBackgroundThrottle;
        this.inaccurateLocationsDelayed = inaccurateLocationsDelayed;
        this.attributionTag = attributionTag;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Sequence: request, clients, two flags, moduleId, two flags, attributionTag, then the age
        // as a long; the reader must take the same positions and types.
        ParcelUtils.writeParcelable(parcel, request);
        parcel.writeStringList(clients);
        parcel.writeBoolean(hideFromAppOps);
        parcel.writeBoolean(forceCoarseLocation);
        parcel.writeString(moduleId);
        parcel.writeBoolean(exemptFromBackgroundThrottle);
        parcel.writeBoolean(inaccurateLocationsDelayed);
        parcel.writeString(attributionTag);
        parcel.writeLong(maxUpdateAgeMillis);
    }
}
