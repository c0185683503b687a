/*
 * Stand-in for Google Maps (play-services-maps is not served here): only the members that the app
 * calls. It draws no map; it keeps what the app puts on it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
