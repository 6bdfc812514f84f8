package app.welritro.scan;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zenrodor.welritro.WelriTroMainActivity;

public final class LocationFailureListener implements b.b.a.a.l.b_2 {

    public final Activity activity;

    public LocationFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e) {
        // The exception is cast to read its status code. Codes not listed below are ignored.
        switch (((b.b.a.a.d.m.b_2) e).b.c) {
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.

                // App cannot specify settings to address, so just log stack Trace
                Log.i(WelriTroMainActivity.LOG_TAG, "Unable to turn on location service: ", e);
                // No dialog can change these settings, so the failure is only logged.
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the system dialog that resolves the location settings, if one is available
                    b.b.a.a.d.m.b_2 resolvable = (b.b.a.a.d.m.g) e;
                    Status status = resolvable.b;
                    // The dialog is launched only when the status holds an intent.
                    if (status.e != null) {
                        activity.startIntentSenderForResult(status.e.getIntentSender(),
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, 0, 0, 0);
                    }
                    Log.i(WelriTroMainActivity.LOG_TAG,"Dialog Displayed");
                } catch (IntentSender.SendIntentException sendEx) {
                    Log.i(WelriTroMainActivity.LOG_TAG,
                                "Error displaying dialog box", sendEx);
                }
                break;
        }
    }
}
