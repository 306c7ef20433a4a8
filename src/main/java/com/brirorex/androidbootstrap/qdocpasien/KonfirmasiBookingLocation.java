/*
 * Final step of booking by scanned location. The user picks a date, and btnNext books the work
 * hour in BookingLokasi.scannedLocation for that date, then posts a timeline entry whose target
 * doctor is BookingLokasi.scannedCode. The calls are chained: addServiceBooking's onSuccess starts
 * addTimeline, and only a timeline reply with an id other than "0" closes this screen and opens
 * KonfirmasiBooking. Both requests use the progressDialog field, which only addServiceBooking's
 * onStart creates, so addTimeline must not run before a service request has started.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.fragment.DatePickerFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiBookingLocation extends AppCompatActivity {
    /**
     * Shared by both request handlers and null until the first service request starts.
     */
    Dialog progressDialog;

    @Bind(R.id.btnNext) Button btnnext;
    /**
     * Static, so it can be reached without an instance of this screen. It is assigned in onCreate.
     */
    public static EditText dateInput;

    @OnClick(R.id.btnNext)
    void clicked(){
        // A blank field shows errortanggal and sends nothing, while whitespace-only text still
        // passes this check.
        if(!dateInput.getText().toString().equalsIgnoreCase("")){
            // Symptom and special need are sent empty. scannedCode fills the doctorid slot and is
            // used only for the timeline entry.
            addServiceBooking(BookingLokasi.scannedLocation, dateInput.getText().toString(),
                    "", "", BookingLokasi.scannedCode);
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.errortanggal),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the timeline entry. An id of "0" in the first element of the reply is treated as a
     * rejection and keeps the screen open, and any other id moves on to KonfirmasiBooking.
     */
    private void addTimeline(String userid, String targetdoctorid, String message){
        String resturl = AppConfig.apiBaseUrl+"timeline_add";
        AsyncHttpClient timelineadd = new AsyncHttpClient();
        timelineadd.setTimeout(AppConfig.readTimeout);
        timelineadd.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("timeline[user_id]", userid);
        params.put("timeline[target_doctor_id]", targetdoctorid);
        params.put("timeline[message]", message);
        timelineadd.post(resturl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This handler opens no dialog of its own and dismisses the one created by
                // addServiceBooking.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                try {
                    JSONArray data = response.getJSONArray("timeline");
                    // An empty array throws JSONException here, which shows the error toast.
                    JSONObject timeline_detail = data.getJSONObject(0);

                    if(timeline_detail.getString("id").equalsIgnoreCase("0")){
                        Toast.makeText(getApplicationContext(), getString(R.string.errortimelineadd), Toast.LENGTH_LONG).show();
                    }else{
                        finish();
                        Intent i = new Intent(KonfirmasiBookingLocation.this, KonfirmasiBooking.class);
                        startActivity(i);
                    }
                }catch(JSONException ex){
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * doctorid and date are final so that onSuccess can build the timeline message from them after
     * the request returns.
     */
    private void addServiceBooking(String workerhourID, final String date, String symptom, String specialneed, final String doctorid){
        String resturl = AppConfig.apiBaseUrl+"service_add";
        AsyncHttpClient service = new AsyncHttpClient();
        service.setTimeout(AppConfig.readTimeout);
        service.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("service[user_id]", AppConfig.userId);
        params.put("service[doctor_work_hour_id]",workerhourID);
        params.put("service[date]", date);
        params.put("service[symptom]", symptom);
        params.put("service[special_need]",specialneed);

        service.post(resturl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(KonfirmasiBookingLocation.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The else branch leaves the dialog open for addTimeline, but onFinish runs right
                // after this method and closes it, so the timeline request proceeds with no dialog
                // shown.
                try {
                    JSONArray data = response.getJSONArray("service");
                    JSONObject service_detail = data.getJSONObject(0);
                    if(service_detail.getString("id").equalsIgnoreCase("0")){
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),getString(R.string.errorbooking),Toast.LENGTH_LONG).show();
                    }else{
                        // The message joins the timelinebookingmessage resource, the user's name,
                        // a fixed phrase and the chosen date.
                        addTimeline(AppConfig.userId, doctorid, getString(R.string.timelinebookingmessage)+
                                AppConfig.userName+" pada tanggal "+date);
                    }

                }catch(JSONException ex){
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }catch(Exception ex){
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_booking_location);
        ButterKnife.bind(this);
        // Looked up by hand rather than through ButterKnife, and stored in the static field.
        dateInput = (EditText) findViewById(R.id.etTanggal);
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.targetField = 3;
                // A new picker is created on every tap of the field.
                DialogFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "datePicker");
            }
        });
    }
}
