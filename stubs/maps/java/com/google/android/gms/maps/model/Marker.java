/*
 * Stand-in for the Google Maps Android API (Google Play services), which the Robolectric host
 * lacks: only what BusinessContact calls. It draws no map; it keeps the marker and camera.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;

    public Marker(LatLng position, String title) {
        mPosition = position;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
