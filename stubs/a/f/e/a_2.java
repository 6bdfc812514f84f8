// Stand-in for the obfuscated name of ContextCompat; hands on to androidx's.
package a.f.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static boolean e(Context context) {
        return ContextCompat.isDeviceProtectedStorage(context);
    }
}
