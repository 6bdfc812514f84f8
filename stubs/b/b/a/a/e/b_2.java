// Stand-in for the obfuscated name of Play services' object wrapper, here a camera update.
package b.b.a.a.e;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {

    /** Where the camera goes. */
    public final LatLng a;

    public b_2(LatLng target) {
        a = target;
    }
}
