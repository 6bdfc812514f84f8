// Stand-in for the obfuscated name of Play services' SettingsClient.
package b.b.a.a.d.m;

import android.content.Context;

public class c {

    /** The api client. */
    public final d g;

    public c(Context context) {
        g = new d(context);
    }
}
