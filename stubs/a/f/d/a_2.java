// Stand-in for the obfuscated name of ActivityCompat; hands on to androidx's.
package a.f.d;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 {

    public static boolean k(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void j(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
