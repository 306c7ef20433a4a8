/*
 * Builds a screen with a map and a RecyclerView, with one marker and one row per work-hour place
 * of doctors near the device. onCreate inflates the layout, binds the views and requests the map
 * asynchronously. onMapReady stores the map, sets up the list, and centers the camera, but only
 * when a location permission is granted. Pressing the map's my-location button reads the network
 * provider's last location, stores it in Global and posts it through getNearby. A usable response
 * replaces the shared AppConfig.nearbyDoctors and nearbyWorkHours lists, then rebuilds markers and
 * nearbyItems from them.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.adapter.NearbyAdapter;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.model.NearbyItem;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerDecoration;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.Global;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows doctors near the device on a map and in a list. The list is backed by nearbyItems and is
 * filled only from the doctor_nearby response requested in onMyLocationButtonClick().
 */
public class Nearby extends AppCompatActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback,
        com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs; getNearby's success path calls clear and addMarker on it, and it
     * is reached only through the my-location listener registered after this is set.
     */
    private com.google.android.gms.maps.GoogleMap maps;
    @Bind(R.id.rvNearby) RecyclerView rvnearby;
    @Bind(R.id.ivNotif) ImageView ivnotif;

    /**
     * Holds the markers added for the current result set; it is cleared together with the map, so
     * it never refers to markers from an earlier response.
     */
    ArrayList<com.google.android.gms.maps.model.Marker> marklist =
            new ArrayList<com.google.android.gms.maps.model.Marker>();
    /**
     * Rows shown by the list, one per work-hour entry, in nearbyWorkHours order; onClick reads a
     * row's doctor id from here by adapter position.
     */
    ArrayList<NearbyItem> nearbyItems =
            new ArrayList<NearbyItem>();

    /**
     * Created only in onMapReady after a location permission check passes, so it stays null if
     * permission was missing then.
     */
    NearbyAdapter adapter;


    /**
     * Receives the tapped or long-pressed row view and its adapter position from
     * RecyclerTouchListener.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into row click and long-click callbacks by feeding
     * each event to a GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private Nearby.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView rv, ClickListener listener){
            clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here is what makes gestureDetector.onTouchEvent report true
                    // on the up event of a completed tap, which triggers onClick below.
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found from the press coordinates; a long press over empty space
                    // finds no child and calls nothing.
                    View find = rv.findChildViewUnder(e.getX(), e.getY());
                    if (find != null && clickListener != null) {
                        clickListener.onLongClick(find, rv.getChildAdapterPosition(find));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every intercepted event goes through the detector, but a click fires only when the
            // detector reports a tap and a row lies under the touch.
            View find = rv.findChildViewUnder(e.getX(), e.getY());
            if (find != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(find, rv.getChildAdapterPosition(find));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling untouched.
            return false;
        }

        /**
         * Left empty because RecyclerView sends events here only after onInterceptTouchEvent
         * returned true, which this listener never does.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Posts the coordinates as form fields and, on a usable reply, rebuilds shared doctor data,
     * map markers and list rows; both arguments are plain decimal strings from String.valueOf.
     */
    private void getNearby(String longitude , String latitude){
        String url = AppConfig.apiBaseUrl + "doctor_nearby";
        // A new client is made per call, so its timeout and header apply only to this request.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("hour[long]", longitude);
        params.put("hour[lat]", latitude);

        client.post(url, params, new JsonHttpResponseHandler() {
            // Created in onStart() and dismissed from onFinish() and from both result callbacks, so
            // dismiss can run more than once per request.
            private Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts, so the user sees progress until a result or
                // failure callback dismisses it.
                dialog = ProgressDialog.show(Nearby.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int i) {
                super.onRetry(i);
            }

            @Override
            public void onFinish() {
                this.dialog.dismiss();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                try {
                    try {
                        // A missing doctor_nearby key, or an empty array at getJSONObject(0),
                        // throws JSONException and ends in the errorinternet toast with nothing
                        // rebuilt.
                        JSONArray doctorNearby = response.getJSONArray("doctor_nearby");
                        JSONObject firstEntry = doctorNearby.getJSONObject(0);
                        try {
                            // an "id" on the first entry marks the error response
                            firstEntry.getString("id");
                            Toast.makeText(Nearby.this, getString(R.string.errornearby), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            // The success path runs in this catch, reached only when the first
                            // entry has no id; the shared lists are emptied so each response
                            // replaces, not extends, the previous result.
                            AppConfig.nearbyDoctors.clear(); AppConfig.nearbyWorkHours.clear();

                            // Each entry holds a doctor array; a missing field in any doctor or
                            // work hour throws JSONException out of this block to the
                            // errorinternet toast, leaving the shared lists partly filled.
                            for(int i=0; i < doctorNearby.length(); i++){
                                JSONObject entry = doctorNearby.getJSONObject(i);
                                JSONArray doctors =  entry.getJSONArray("doctor");
                                // Each doctor is added to AppConfig.nearbyDoctors. All work hours
                                // go into one flat AppConfig.nearbyWorkHours and are tied back to
                                // a doctor only by doctor_id.
                                Doctor doctor = null;
                                for(int ia=0; ia < doctors.length(); ia++){
                                    JSONObject doctorJson = doctors.getJSONObject(ia);
                                    doctor = new Doctor();

                                    doctor.setId(doctorJson.getString("id"));
                                    doctor.setEmail(doctorJson.getString("email"));
                                    doctor.setDegree(doctorJson.getString("degree"));
                                    doctor.setName(doctorJson.getString("name"));
                                    doctor.setPhone(doctorJson.getString("phone"));
                                    doctor.setBirthdate(doctorJson.getString("birthdate"));
                                    doctor.setCity(doctorJson.getString("city"));
                                    doctor.setCategory(doctorJson.getString("category"));
                                    doctor.setBio(doctorJson.getString("bio"));

                                    JSONArray workHours = doctorJson.getJSONArray("doctor_work_hour");
                                    for(int j=0; j<workHours.length(); j++){
                                        JSONObject workHourJson = workHours.getJSONObject(j);
                                        Appointment workHour = new Appointment();
                                        workHour.setId(workHourJson.getString("id"));
                                        workHour.setDoctorId(workHourJson.getString("doctor_id"));
                                        workHour.setName(workHourJson.getString("name"));
                                        workHour.setAddress(workHourJson.getString("address"));
                                        workHour.setLongitude(workHourJson.getString("longitude"));
                                        workHour.setLatitude(workHourJson.getString("latitude"));
                                        // Index 0 matches Calendar's DAY_OF_WEEK 1 (Sunday) and
                                        // index 6 matches 7; e.g. "0,1,0,0,0,1,0" on a Monday
                                        // (DAY_OF_WEEK 2) hits days[1] and marks the doctor
                                        // available today.
                                        String[] days = (workHourJson.getString("day")).split(",");
                                        workHour.setDays(days);
                                        Calendar cal = Calendar.getInstance();
                                        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                                        // Only "1" is ever set, so a doctor is marked available
                                        // when any of their work hours covers today; the chain
                                        // reads indexes up to today's, so a shorter day string
                                        // throws and lands in the outer catch.
                                        if(days[0].equalsIgnoreCase("1") && dayOfWeek == 1){
                                            doctor.setAvailableToday("1");
                                        }else if(days[1].equalsIgnoreCase("1") && dayOfWeek == 2){
                                            doctor.setAvailableToday("1");
                                        }else if(days[2].equalsIgnoreCase("1") && dayOfWeek == 3){
                                            doctor.setAvailableToday("1");
                                        }else if(days[3].equalsIgnoreCase("1") && dayOfWeek == 4){
                                            doctor.setAvailableToday("1");
                                        }else if(days[4].equalsIgnoreCase("1") && dayOfWeek == 5){
                                            doctor.setAvailableToday("1");
                                        }else if(days[5].equalsIgnoreCase("1") && dayOfWeek == 6){
                                            doctor.setAvailableToday("1");
                                        }else if(days[6].equalsIgnoreCase("1") && dayOfWeek == 7){
                                            doctor.setAvailableToday("1");
                                        }
                                        workHour.setBegin(workHourJson.getString("begin"));
                                        workHour.setEnd(workHourJson.getString("end"));
                                        workHour.setLimit(workHourJson.getString("limit"));
                                        AppConfig.nearbyWorkHours.add(workHour);
                                    }
                                    // The doctor is added after all their work hours, so
                                    // availability already reflects every entry.
                                    AppConfig.nearbyDoctors.add(doctor);
                                }

                            }

                            Toast.makeText(Nearby.this,getString(R.string.suksesnearby), Toast.LENGTH_LONG).show();
                            // All three are cleared before rebuilding; maps.clear removes every
                            // marker, so marklist is emptied to match.
                            nearbyItems.clear();
                            maps.clear();
                            marklist.clear();
                            // One marker and one row per work-hour entry, so a doctor with three
                            // places appears three times.
                            for(int i=0; i< AppConfig.nearbyWorkHours.size(); i++){
                                // Latitude and longitude are stored as strings; a non-numeric
                                // value throws NumberFormatException, which the outer catch turns
                                // into the errorinternet toast.
                                LatLng posisi = new LatLng(Double.parseDouble(AppConfig.nearbyWorkHours.get(i).getLatitude()), Double.parseDouble(AppConfig.nearbyWorkHours.get(i).getLongitude()));

                                // The marker uses the default pin tinted by a hue value and is
                                // titled with the place name.
                                marklist.add(maps.addMarker(new MarkerOptions().position(posisi).title(AppConfig.nearbyWorkHours.get(i).getName()).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(210.0f))));
                                NearbyItem item = new NearbyItem();
                                item.setId(AppConfig.nearbyWorkHours.get(i).getId());
                                item.setDoctorId(AppConfig.nearbyWorkHours.get(i).getDoctorId());
                                item.setPlaceName(AppConfig.nearbyWorkHours.get(i).getName());
                                item.setHours(AppConfig.nearbyWorkHours.get(i).getBegin() + " - " + AppConfig.nearbyWorkHours.get(i).getEnd());
                                // Linear search for the first doctor whose id equals the work
                                // hour's doctor_id, ignoring case; without a match the row keeps
                                // no doctor name, degree or category.
                                for(int j=0; j<AppConfig.nearbyDoctors.size(); j++){
                                    if(AppConfig.nearbyWorkHours.get(i).getDoctorId().equalsIgnoreCase(AppConfig.nearbyDoctors.get(j).getId())){
                                        item.setDoctorName(AppConfig.nearbyDoctors.get(j).getName());
                                        item.setDegree(AppConfig.nearbyDoctors.get(j).getDegree());
                                        item.setCategory(AppConfig.nearbyDoctors.get(j).getCategory());
                                        break;
                                    }
                                }
                                nearbyItems.add(item);
                            }
                            // Runs only after nearbyItems has been fully rebuilt.
                            adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    // Notifying here lets the list redraw whatever nearbyItems holds if the
                    // rebuild stopped partway.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP errors only dismiss the dialog and toast; the previous markers,
                // rows and shared lists stay as they were.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

        });

    }




    /**
     * Bound through the view binder's debounced listener on the notification icon.
     */
    @OnClick(R.id.ivNotif) void ivclicked(){
        startActivity(new Intent(getApplicationContext(), Notif.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);

        // The map arrives later through onMapReady(GoogleMap). setContentView and bind
        // must come first so the fragment and views exist.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady receives the map later.
        mapFragment.getMapAsync(this);

        // hasNotif 1 selects the adanotif icon. Any other value shows the plain one.
        if (AppConfig.hasNotif == 1) {
            ivnotif.setImageResource(R.drawable.adanotif);
        } else {
            ivnotif.setImageResource(R.drawable.notif);
        }

    }


    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.maps = googleMap;
        maps.setOnMyLocationButtonClickListener(this);

        // Either fine or coarse permission is enough; without one, the method returns before the
        // adapter and list are set up, so the list stays empty and unconfigured.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(Nearby.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(Nearby.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            maps.setMyLocationEnabled(true);
        } else {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // true asks only for enabled providers; when none is enabled the provider is null and no
        // last location is read.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Location location = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);

        // -----RECYCLER VIEW-----
        adapter = new NearbyAdapter(Nearby.this, nearbyItems);
        // Fixed size tells RecyclerView that content changes don't alter its own dimensions,
        // avoiding relayout on each notify.
        rvnearby.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvnearby.setLayoutManager(layoutManager);
        rvnearby.addItemDecoration(new DividerDecoration(Nearby.this, android.support.v7.widget.LinearLayoutManager.VERTICAL));
        rvnearby.setItemAnimator(new DefaultItemAnimator());
        rvnearby.setAdapter(adapter);

        // set onclick item recyclerview
        rvnearby.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rvnearby, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Finishing first means returning from DetailDokter does not come back here. The
                // chosen doctor is passed through AppConfig.doctorId and doctorSource, not
                // through the Intent.
                Nearby.this.finish();
                Intent detdok = new Intent(Nearby.this, DetailDokter.class);
                // The id comes from the tapped row, which was filled from the matching work hour's
                // doctor_id.
                AppConfig.doctorId = nearbyItems.get(position).getDoctorId();
                AppConfig.doctorSource = "nearby";
                startActivity(detdok);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // With no last-known location the camera keeps its default position and Global is left
        // unchanged.
        if (location != null) {
            Global.longitude = location.getLongitude();
            Global.latitude = location.getLatitude();
            LatLng latLng = new LatLng(Global.latitude, Global.longitude);
            // Zoom level 11 frames roughly a city-sized area around the device.
            maps.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 11));
        }

    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(Nearby.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(Nearby.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Unlike onMapReady, this reads only the network provider; if it has no fix, nothing
            // is requested and the button does its default move alone.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location != null) {
                Global.longitude = location.getLongitude();
                Global.latitude = location.getLatitude();
                LatLng latLng = new LatLng(Global.latitude, Global.longitude);
                maps.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 11));
                // Global is written first, so other screens see the same coordinates that were
                // sent in the request.
                getNearby(String.valueOf(Global.longitude), String.valueOf(Global.latitude));
            }
        }
        // Return false so that we don't consume the event and the default behavior still occurs
        return false;
    }

}
