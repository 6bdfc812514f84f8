// Stand-in for the obfuscated name of Play services' GoogleApiClient: runs calls on this device.
package b.b.a.a.d.m;

import android.content.Context;

import b.b.a.a.g.d.t;

public class d {

    public final Context context;

    public d(Context context) {
        this.context = context;
    }

    /** Runs the call and gives its pending result. */
    public e a(t call) {
        return new e(call.a());
    }
}
