// Stand-in for the obfuscated name of Play services' location settings check call: it reads the
// device's LocationManager.
package b.b.a.a.g.d;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import b.b.a.a.d.m.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.List;

public class t {

    private final d client;

    public t(d client, b.b.a.a.h.b_2 request) {
        this.client = client;
    }

    /**
     * Success when location is on with a GPS or network provider enabled; when it is off, a status
     * whose resolution opens the location settings; with neither provider, no resolution.
     */
    public Status a() {
        Context context = client.context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        if (!providers.contains(LocationManager.GPS_PROVIDER) && !providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        }
        if (manager.isLocationEnabled() && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return new Status(LocationSettingsStatusCodes.SUCCESS, null);
        }
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
    }
}
