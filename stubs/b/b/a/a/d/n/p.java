// Stand-in for the obfuscated name of Play services' PendingResultUtil: turns a failed status
// into the exception a task fails with.
package b.b.a.a.d.n;

import b.b.a.a.d.m.g;

import com.google.android.gms.common.api.Status;

public class p {

    public interface b_2 {
        Exception a(Status status);
    }

    /** A status with a resolution gives a resolvable exception. */
    public static final b_2 a = status -> status.e != null ? new g(status) : new b.b.a.a.d.m.b_2(status);
}
