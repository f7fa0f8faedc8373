/*
 * Stand-in for the Google Maps Android API (Google Play services), which the Robolectric host
 * lacks: only what BusinessContact calls. It draws no map; it keeps the marker and camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        mMarkers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.getCameraPosition();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // the stand-in has no location layer
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
