// Stand-in for com.google.android.gms.maps.GoogleMap: keeps markers, camera and the my-location
// state; draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    /**
     * Any value is only stored here, while the real GoogleMap throws SecurityException when
     * my-location is enabled without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /**
     * The real GoogleMap has no such method; the markers can only be read here.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** The last camera moved to, or null before the first move. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Presses the my-location button as a user would: it exists only while my-location is enabled.
     * The listener runs first; unless it returns true the camera centres on the newest last-known
     * device location, keeping the zoom (15 if the camera never moved).
     * Returns whether the button was there to press.
     */
    public boolean clickMyLocationButton() {
        if (!myLocationEnabled) return false;
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) return true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        if (newest != null) {
            cameraPosition = new CameraPosition(new LatLng(newest.getLatitude(), newest.getLongitude()), cameraPosition != null ? cameraPosition.zoom : 15f);
        }
        return true;
    }
}
