// Stand-in for Play services location's Priority constants (the real client needs the Play services host on the device).
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
