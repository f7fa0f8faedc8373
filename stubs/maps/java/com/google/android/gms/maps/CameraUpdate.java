/*
 * Stand-in for the Google Maps Android API (Google Play services), which the Robolectric host
 * lacks: only what BusinessContact calls. It draws no map; it keeps the marker and camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition mCameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
