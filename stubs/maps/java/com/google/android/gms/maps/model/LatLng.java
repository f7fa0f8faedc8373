/*
 * Stand-in for the Google Maps Android API (Google Play services), which the Robolectric host
 * lacks: only what BusinessContact calls. It draws no map; it keeps the marker and camera.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
