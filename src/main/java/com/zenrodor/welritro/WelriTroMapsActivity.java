/*
 * Shows a map fragment from its layout and hands this activity to the fragment so that i is called
 * with a map object. onCreate hands it over at once when the fragment already has its delegate,
 * and otherwise queues it. In i, the map is stored, a marker titled "Marker in Dallas" is added at
 * fixed coordinates, and the camera is moved there.
 */
package com.zenrodor.welritro;

import a.b.k.r;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import b.b.a.a.g.e.g;
import b.b.a.a.i.c;
import b.b.a.a.i.h;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zenrodor.socialdistancingapp.R;

public class WelriTroMapsActivity extends FragmentActivity implements c {
    /**
     * Set in i and used there for the marker and camera calls.
     */
    public b.b.a.a.i.a_2 map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportMapFragment mapFragment;
        setContentView(R.layout.socialdistance_maps_menu_item);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        r.k("getMapAsync must be called on the main thread.");
        SupportMapFragment.b_2 fragmentLifecycleHelper = mapFragment.W;
        b.b.a.a.e.c lifecycleDelegate = fragmentLifecycleHelper.a;
        // With a delegate present, the activity is passed at once wrapped in h.
        if (lifecycleDelegate != null) {
            SupportMapFragment.a_2 mapFragmentDelegate = (SupportMapFragment.a_2) lifecycleDelegate;
            try {
                mapFragmentDelegate.b.O(new h(this));
            } catch (RemoteException remoteException) {
                // onCreate declares no checked exceptions, so the RemoteException must be rethrown
                // wrapped in an unchecked type.
                throw new b.b.a.a.i.f.c(remoteException);
            }
        } else {
            //Map not created yet: the callback is queued
            fragmentLifecycleHelper.h_2.add(this);
        }
    }

    @Override
    public void i(b.b.a.a.i.a_2 map) {
        this.map = map;
        //Adjusting map settings
        try {
            map.a_4.h0(true);
        } catch (RemoteException remoteException) {
            throw new b.b.a.a.i.f.c(remoteException);
        }
        //Putting a marker in the map
        LatLng dallas = new LatLng(32.7818, -96.7959);
        b.b.a.a.i.f.b_2 marker = new b.b.a.a.i.f.b_2();
        marker.b_4 = dallas;
        marker.c = "Marker in Dallas";
        try {
            g markerDelegate = this.map.a_4.X(marker);
            // Only a non-null marker result is passed on.
            if (markerDelegate != null) {
                r.p(markerDelegate);
            }
        } catch (RemoteException remoteException) {
            throw new b.b.a.a.i.f.c(remoteException);
        }
        //Moving the camera to the marker
        b.b.a.a.e.b_2 cameraUpdate;
        try {
            // The camera update is built from the same dallas point before it is applied to the
            // map.
            b.b.a.a.i.e.a_2 cameraUpdateFactory = r.z;
            r.q(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
            cameraUpdate = cameraUpdateFactory.l0(dallas);
            r.p(cameraUpdate);
        } catch (RemoteException remoteException) {
            throw new b.b.a.a.i.f.c(remoteException);
        }
        try {
            this.map.a_4.F(cameraUpdate);
        } catch (RemoteException remoteException) {
            throw new b.b.a.a.i.f.c(remoteException);
        }
    }


}
