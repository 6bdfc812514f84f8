/*
 * Checks the order in which the data collection setting is resolved. With nothing set it is on,
 * and a false flag in the application's manifest meta-data turns it off. A true value stored in
 * device-protected preferences then turns it back on even while that manifest flag is still false.
 * Each assert builds a fresh DataCollectionConfig, so it reads the settings as they stand at that
 * point.
 */
package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.common.datacollection.DataCollectionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    /**
     * One key names both the manifest meta-data entry and the stored preference.
     */
    private static final String KEY = "firebase_data_collection_default_enabled";
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean enabled() {
        // A new config is built on every call instead of one being kept, so each assert starts
        // from the settings present at that moment rather than from an earlier instance.
        return new DataCollectionConfig(app, app.getPackageName(), new b.b.b.h.c()).dataCollectionEnabled.get();
    }

    @Test
    public void storedPreferenceThenManifestThenTrue() {
        assertTrue(enabled());

        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // Robolectric hands back its mutable package info, so replacing the metadata here changes
        // what the app's manifest meta-data reports to later reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(enabled());

        // Stored in device-protected storage, which can be read before the user unlocks the device.
        app.createDeviceProtectedStorageContext()
                .getSharedPreferences("com.google.firebase.common.prefs:" + app.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean(KEY, true).commit();
        // The manifest still says false here, so a true result shows the stored preference is
        // consulted before the manifest.
        assertTrue(enabled());
    }
}
