// Stand-in for the obfuscated name of Play services' ApiException: a failed call's status.
package b.b.a.a.d.m;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {

    /** The status. */
    public final Status b;

    public b_2(Status status) {
        super("status " + status.c);
        b = status;
    }
}
