// Stand-in for Play services' SupportMapFragment: a platform fragment whose view is the stand-in
// map of b.b.a.a.i.a_2. No map is rendered.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.a.a.i.c;
import b.b.a.a.i.h;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    /** Lifecycle helper. */
    public final b_2 W = new b_2();

    public static final class b_2 {
        /** The delegate, once the map is created. */
        public b.b.a.a.e.c a;
        /** Callbacks waiting for the map. */
        public final List<c> h_2 = new ArrayList<>();
    }

    /** The fragment's delegate. */
    public static final class a_2 implements b.b.a.a.e.c {
        public final MapFragmentDelegate b;

        a_2(MapFragmentDelegate delegate) {
            b = delegate;
        }
    }

    public static final class MapFragmentDelegate {
        private final b.b.a.a.i.a_2 map;

        MapFragmentDelegate(b.b.a.a.i.a_2 map) {
            this.map = map;
        }

        /** getMapAsync: hands the map to the callback. */
        public void O(h callback) throws RemoteException {
            callback.a.i(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Maps start here: the camera-update factory is set.
        a.b.k.r.z = new b.b.a.a.i.e.a_2();
        b.b.a.a.i.a_2 map = new b.b.a.a.i.a_2(inflater.getContext());
        W.a = new a_2(new MapFragmentDelegate(map));
        for (c callback : W.h_2) {
            callback.i(map);
        }
        W.h_2.clear();
        return map.a_4;
    }
}
