// Stand-in for Play services' fused location client (the real client needs the Play services host on the device): answers from android.location.LocationManager with real Tasks.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Every priority answers with the freshest fix the device's providers know (null when none
     * has one); a cancelled token cancels the task instead.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        // As the real client (Robolectric's LocationManager checks no permission).
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
        TaskCompletionSource<Location> source = cancellationToken != null ? new TaskCompletionSource<>(cancellationToken) : new TaskCompletionSource<>();
        if (cancellationToken == null || !cancellationToken.isCancellationRequested()) {
            // The real client can get a new fix asynchronously; here the task is always settled
            // before it is returned, and the priority is ignored.
            source.trySetResult(freshestKnownLocation());
        }
        return source.getTask();
    }

    private Location freshestKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException unknownProvider) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime()
                    || (location.getTime() == best.getTime() && location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos()))) {
                best = location;
            }
        }
        return best;
    }
}
