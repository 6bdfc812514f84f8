// Stand-in for the obfuscated name of Play services' RuntimeRemoteException.
package b.b.a.a.i.f;

import android.os.RemoteException;

public class c extends RuntimeException {

    public c(RemoteException cause) {
        super(cause);
    }
}
