// Stand-in for Play services' LocationSettingsStatusCodes: the status codes of a settings check.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    /** The settings are off and the status holds an intent that lets the user turn them on. */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The settings are off and nothing on this device can turn them on. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {}
}
