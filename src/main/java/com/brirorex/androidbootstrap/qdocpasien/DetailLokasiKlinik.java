/*
 * Shows a clinic on a map. onCreate asks the map fragment for its GoogleMap, and onMapReady adds a
 * marker at AppConfig.latitude and longitude and moves the camera there. When a location
 * permission is held, both onMapReady and the my-location button handler also copy the device's
 * last known position into AppConfig.destLatitude and destLongitude.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DetailLokasiKlinik extends AppCompatActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    /**
     * Set in onMapReady; null until the map is ready.
     */
    private com.google.android.gms.maps.GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_lokasi_klinik);
        ButterKnife.bind(this);

        SupportMapFragment googleMapFragment = ((SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map));

        // set asynch google map
        googleMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.map = googleMap;
        map.setOnMyLocationButtonClickListener(this);

        // without a location permission the map stays empty
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Turns on the my-location layer and its button, whose clicks reach
        // onMyLocationButtonClick.
        map.setMyLocationEnabled(true);

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With true, getBestProvider returns only an enabled provider, or null when none is
        // enabled. The null check avoids calling getLastKnownLocation with no provider, and a null
        // location leaves the stored values unchanged.
        String bestProvider = service.getBestProvider(new Criteria(), true);
        Location myLocation = bestProvider == null ? null : service.getLastKnownLocation(bestProvider);
        if (myLocation != null) {
            AppConfig.destLongitude = myLocation.getLongitude();
            AppConfig.destLatitude = myLocation.getLatitude();
        }

        // The marker uses the stored clinic coordinates, not the device position read above. Hue
        // 210 is the library's azure, and the camera zoom is 11.
        LatLng latLng = new LatLng(AppConfig.latitude, AppConfig.longitude);
        map.addMarker(new MarkerOptions()
                .position(latLng)
                .title("Clinic position")
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(210.0F)));

        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 11.0F));
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Either permission is enough here, matching the check in onMapReady.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            String bestProvider = service.getBestProvider(new Criteria(), true);
            Location myLocation = bestProvider == null ? null : service.getLastKnownLocation(bestProvider);
            if (myLocation != null) {
                AppConfig.destLongitude = myLocation.getLongitude();
                AppConfig.destLatitude = myLocation.getLatitude();
            }
        }
        // Returning false lets the map's default action run as well, which moves the camera to the
        // user's location.
        return false;
    }
}
