package com.brirorex.androidbootstrap.qdocpasien;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.c;

import butterknife.ButterKnife;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d;

/**
 * Puts a marker at AppConfig.latitude and AppConfig.longitude, and stores the device's last known
 * position in destLatitude and destLongitude.
 */
public class DetailLokasiKlinik extends c implements android.support.v4.b.a_2.a_3, com.google.android.gms.maps.c.a_2, e {

    private com.google.android.gms.maps.c map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_lokasi_klinik);
        ButterKnife.bind(this);

        SupportMapFragment googleMapFragment = ((SupportMapFragment)
                e().a(R.id.map));

        // set asynch google map
        googleMapFragment.a((e) this);
    }

    @Override
    public void a(com.google.android.gms.maps.c googleMap) {
        this.map = googleMap;
        map.a((com.google.android.gms.maps.c.a_2) this);

        // without a location permission the map stays empty
        if (android.support.v4.b.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.support.v4.b.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.a(true);

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        String bestProvider = service.getBestProvider(new Criteria(), true);
        Location myLocation = service.getLastKnownLocation(bestProvider);
        // With no known fix, destLongitude and destLatitude keep their earlier values.
        if (myLocation != null) {
            AppConfig.destLongitude = myLocation.getLongitude();
            AppConfig.destLatitude = myLocation.getLatitude();
        }

        // The marker and camera use AppConfig.latitude and longitude, not the device position read
        // just above.
        LatLng latLng = new LatLng(AppConfig.latitude, AppConfig.longitude);
        map.a(new d()
                .a(latLng)
                .a("Clinic position")
                .a(com.google.android.gms.maps.model.b_2.a(210.0F)));

        map.a(com.google.android.gms.maps.b_2.a(latLng, 11.0F));
    }

    /**
     * Refreshes the dest coordinates when either location permission is granted, and always
     * returns false.
     */
    @Override
    public boolean k() {
        if (android.support.v4.b.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            String bestProvider = service.getBestProvider(new Criteria(), true);
            Location myLocation = service.getLastKnownLocation(bestProvider);
            if (myLocation != null) {
                AppConfig.destLongitude = myLocation.getLongitude();
                AppConfig.destLatitude = myLocation.getLatitude();
            }
        }
        return false;
    }
}
