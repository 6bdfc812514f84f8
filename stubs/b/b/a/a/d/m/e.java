// Stand-in for the obfuscated name of Play services' PendingResult: here the result is ready at
// once.
package b.b.a.a.d.m;

import b.b.a.a.d.n.a0;

import com.google.android.gms.common.api.Status;

public class e {

    public final Status status;

    public e(Status status) {
        this.status = status;
    }

    /** addStatusListener: the listener gets the status now, since it is known. */
    public void a(a0 listener) {
        listener.a(status);
    }
}
