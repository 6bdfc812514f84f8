// Stand-in for the obfuscated name of Play services' GoogleMap. No renderer: the map is a plain
// text view that shows its markers and camera target.
package b.b.a.a.i;

import android.content.Context;
import android.os.RemoteException;
import android.widget.TextView;

import b.b.a.a.e.b_2;
import b.b.a.a.g.e.g;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** The map's delegate, which is also its view. */
    public final MapView a_4;

    public a_2(Context context) {
        a_4 = new MapView(context);
    }

    public static final class MapView extends TextView {
        public final List<b.b.a.a.i.f.b_2> markers = new ArrayList<>();
        public LatLng cameraTarget;
        public boolean setting;

        MapView(Context context) {
            super(context);
        }

        /** A map setting. */
        public void h0(boolean enabled) throws RemoteException {
            setting = enabled;
        }

        /** Adds a marker. */
        public g X(b.b.a.a.i.f.b_2 options) throws RemoteException {
            markers.add(options);
            show();
            return new g(options);
        }

        /** Moves the camera. */
        public void F(b_2 update) throws RemoteException {
            cameraTarget = update.a;
            show();
        }

        private void show() {
            StringBuilder text = new StringBuilder();
            for (b.b.a.a.i.f.b_2 marker : markers) {
                text.append("Marker: ").append(marker.c).append(" at ").append(marker.b_4).append('\n');
            }
            text.append("Camera: ").append(cameraTarget);
            setText(text);
        }
    }
}
