package app.common.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import b.b.b.h.c;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionConfig {
  private static final String DATA_COLLECTION_DEFAULT_ENABLED =
      "firebase_data_collection_default_enabled";
  public final Context context;
  public final SharedPreferences preferences;
  public final AtomicBoolean dataCollectionEnabled;

  public DataCollectionConfig(Context appContext, String packageName, c options) {
    // From API 24, unless appContext already is device-protected storage, the device-protected
    // storage context is used. Otherwise the plain application context is used.
    context =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(appContext)
            ? appContext.createDeviceProtectedStorageContext()
            : appContext;

    // Preferences come from this.context, so they can be read before the user unlocks the
    // device, in a file keyed by package name.
    preferences =
        context.getSharedPreferences(
            "com.google.firebase.common.prefs:" + packageName, Context.MODE_PRIVATE);

    // Lookup order: the stored preference, then the manifest meta-data, then true.
    boolean defaultValue = true;
    if (preferences.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
      defaultValue = preferences.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
    } else {
      // Default value wasn't found in SharedPrefs, reads manifest.
      try {
        // The manifest is read through this.context, which may be the device-protected context.
        PackageManager pm = this.context.getPackageManager();
        if (pm != null) {
          ApplicationInfo applicationInfo =
              pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
          if (applicationInfo != null
              && applicationInfo.metaData != null
              && applicationInfo.metaData.containsKey(DATA_COLLECTION_DEFAULT_ENABLED)) {
            defaultValue = applicationInfo.metaData.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED);
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Should be impossible, since we're reading our own package's metadata.
      }
    }
    // Atomic so a later change is seen by every thread that reads it.
    dataCollectionEnabled = new AtomicBoolean(defaultValue);
  }
}
