// Stand-in for the obfuscated name of Play services' ResolvableApiException: its status holds
// the intent that resolves it.
package b.b.a.a.d.m;

import com.google.android.gms.common.api.Status;

public class g extends b_2 {

    public g(Status status) {
        super(status);
    }
}
