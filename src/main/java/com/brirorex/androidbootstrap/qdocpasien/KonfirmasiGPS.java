/*
 * Gate screen for location features. onCreate requests network and location permissions when any
 * is missing, and btnOk moves on only once fine or coarse location is granted.
 * AppConfig.locationScreenMode picks the route: 0 leads to Nearby and lets back return to
 * MainActivity, while any other value leads to DetailLokasiKlinik and back does nothing.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;

public class KonfirmasiGPS extends AppCompatActivity implements LocationListener{

    LocationManager locationManager;

    @Bind(R.id.btnOk) Button btnok;
    @OnClick(R.id.btnOk)
    void btnclicked(){
        // Either location permission is enough. With neither, the tap does nothing and shows no
        // message.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (AppConfig.locationScreenMode == 0) {
                    finish();
                    Intent i = new Intent(KonfirmasiGPS.this, Nearby.class);
                    startActivity(i);
                }else{
                    finish();
                    Intent i = new Intent(getApplicationContext(), DetailLokasiKlinik.class);
                    startActivity(i);
                }
            }catch(Exception ex){

            }
        }
    }

    @Override
    public void onBackPressed() {
        if(AppConfig.locationScreenMode == 0){
            finish();
            Intent i = new Intent(KonfirmasiGPS.this, MainActivity.class);
            startActivity(i);
        }
    }

    /**
     * Returns false at the first permission that is not granted; for example, with fine denied and
     * coarse granted it stops at fine. Below Android M, or with a null context or array, it
     * returns true without checking, since those versions grant permissions at install time.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_gps);
        ButterKnife.bind(this);
        String[] PERMISSIONS = {
                android.Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        if(!hasPermissions(this, PERMISSIONS)){
            // Requests the whole array with request code 1 even when only one permission is
            // missing, and shows errorgps. locationManager stays null on this path.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            Toast.makeText(getApplicationContext(),getString(R.string.errorgps),Toast.LENGTH_LONG).show();
        }else {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Opens the system location settings screen for whichever provider was switched off.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
