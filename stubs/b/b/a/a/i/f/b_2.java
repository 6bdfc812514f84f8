// Stand-in for the obfuscated name of Play services' MarkerOptions.
package b.b.a.a.i.f;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    /** Position. */
    public LatLng b_4;
    /** Title. */
    public String c;
}
