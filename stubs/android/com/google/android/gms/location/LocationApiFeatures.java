// Stand-in for Play services location's feature list (the real client needs the Play services host on the device): the features a location service can report.
package com.google.android.gms.location;

import com.google.android.gms.common.Feature;

public final class LocationApiFeatures {
    public static final Feature LAST_LOCATION_REQUEST = new Feature("last_location_request", 1L);
    public static final Feature LOCATION_UPDATES_WITH_CALLBACK = new Feature("location_updates_with_callback", 1L);
    /**
     * Lists only two features, while the real list names many more.
     */
    public static final Feature[] ALL = {LAST_LOCATION_REQUEST, LOCATION_UPDATES_WITH_CALLBACK};

    private LocationApiFeatures() {
    }
}
