/*
 * Stand-in for Google Maps (play-services-maps is not served here): only the members that the app
 * calls. It draws no map; it keeps what the app puts on it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /**
     * There is no camera to move: nothing is drawn.
     */
    public void animateCamera(CameraUpdate update) {
    }

    /**
     * The markers on the map now, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return markers;
    }
}
