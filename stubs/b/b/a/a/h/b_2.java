// Stand-in for the obfuscated name of Play services' LocationSettingsRequest. The check here
// looks at whether location is on at all, so the requests themselves are not read.
package b.b.a.a.h;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public class b_2 {

    public b_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {}
}
