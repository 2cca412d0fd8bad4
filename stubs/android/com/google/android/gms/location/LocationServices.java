// Stand-in for Play services location's LocationServices entry point (the real client needs the Play services host on the device).
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        // Uses the activity only as a Context, while the real overload also launches error
        // resolutions from it.
        return new FusedLocationProviderClient(activity);
    }
}
