// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor: a default marker; no map is
// drawn, so its hue is not kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
