/*
 * Stand-in for Google Maps (play-services-maps is not served here): only the members that the app
 * calls. It draws no map; it keeps what the app puts on it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
