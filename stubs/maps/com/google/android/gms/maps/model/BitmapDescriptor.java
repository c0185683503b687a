/*
 * Stand-in for Google Maps (play-services-maps is not served here): only the members that the app
 * calls. It draws no map; it keeps what the app puts on it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
