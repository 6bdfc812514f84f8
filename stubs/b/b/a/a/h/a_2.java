// Stand-in for the obfuscated name of Play services' LocationServices: the settings client and
// settings API.
package b.b.a.a.h;

import android.app.Activity;

import b.b.a.a.g.d.s;

public class a_2 {

    /** SettingsApi. */
    public static final s d = new s();

    /** getSettingsClient. */
    public static b.b.a.a.d.m.c a(Activity activity) {
        return new b.b.a.a.d.m.c(activity);
    }
}
