// Stand-in for the obfuscated name of Play services' camera-update factory delegate.
package b.b.a.a.i.e;

import android.os.RemoteException;

import b.b.a.a.e.b_2;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {

    /** newLatLng: a camera update to that point. */
    public b_2 l0(LatLng target) throws RemoteException {
        return new b_2(target);
    }
}
