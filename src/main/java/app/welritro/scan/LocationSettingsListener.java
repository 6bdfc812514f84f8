/*
 * Only logs a fixed line when b is called; the passed object is not read.
 */
package app.welritro.scan;

import android.util.Log;

import com.zenrodor.welritro.WelriTroMainActivity;

public final class LocationSettingsListener implements b.b.a.a.l.c {

    @Override
    public void b(Object o) {
        Log.i(WelriTroMainActivity.LOG_TAG, "Location Settings Response:");
    }
}
