// Stand-in for Play services' LocationRequest (not served by a registry here), under the field
// names the app sets.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    /** Priority. */
    public int b_4 = PRIORITY_BALANCED_POWER_ACCURACY;
    /** Interval in milliseconds. */
    public long c = 3600000;
    /** Fastest interval in milliseconds. */
    public long d = c / 6;
    /** Whether the fastest interval was set explicitly. */
    public boolean e;

    /** Checks an interval: a negative one is rejected. */
    public static void i(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
