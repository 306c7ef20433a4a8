/*
 * Lets the user pick a city and a doctor category from two spinners, posts them to the doctor_find
 * endpoint, and turns the JSON reply into Doctor and Appointment objects. onCreate must bind the
 * views and fill both spinners before btnclicked can read their selections. btnclicked passes the
 * chosen strings to searchDoctors, whose response handler does the parsing. The results reach
 * other screens through static AppConfig lists, not through Intent extras, and the activity
 * finishes itself before opening Dokter.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing a city and a category. A successful search refills AppConfig.foundDoctors and
 * AppConfig.foundWorkHours and then opens Dokter.
 */
public class Category extends AppCompatActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate; they are null before that
     * call and after unbind.
     */
    @Bind(R.id.spCity)
    Spinner spcity;
    @Bind(R.id.spCategory)
    Spinner spcategory;
    @Bind(R.id.btnNext)
    Button btnnext;

    @OnClick(R.id.btnNext)
    void btnclicked(){
        // A selection of "All", compared case-insensitively, is sent as an empty string, so city
        // "All" with category "X" calls searchDoctors("X", ""). Any other label is sent exactly as
        // the spinner shows it.
        String category = "";
        if(!spcategory.getItemAtPosition(spcategory.getSelectedItemPosition()).toString().equalsIgnoreCase("All")) {
            category = spcategory.getItemAtPosition(spcategory.getSelectedItemPosition()).toString();
        }
        String city = "";
        if(!spcity.getItemAtPosition(spcity.getSelectedItemPosition()).toString().equalsIgnoreCase("All")) {
            city = spcity.getItemAtPosition(spcity.getSelectedItemPosition()).toString();
        }
        searchDoctors(category, city);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: this screen is closed and a new MainActivity is
        // started.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);

        // Spinner entries come from the city and category string-array resources, and only an
        // entry whose label equals "All" makes btnclicked send an empty value.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.city, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spcity.setAdapter(adapter);
        Drawable d2 = spcity.getBackground();
        d2.setColorFilter(getResources().getColor(R.color.putihqdoc), PorterDuff.Mode.SRC_ATOP);


        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.category, R.layout.spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spcategory.setAdapter(adapter2);
        Drawable d3 = spcategory.getBackground();
        d3.setColorFilter(getResources().getColor(R.color.putihqdoc), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sends one asynchronous form POST to apiBaseUrl + "doctor_find" with doctor[cat] and
     * doctor[city] and returns at once. The reply is handled in the callbacks below, which show a
     * progress dialog while the request runs.
     */
    private void searchDoctors(String category, String city) {
        String url = AppConfig.apiBaseUrl+"doctor_find";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[cat]", category);
        params.put("doctor[city]", city);

        client.post(url, params, new JsonHttpResponseHandler() {
            // This is assigned only in onStart(). The other callbacks call dismiss() without a null
            // check, so onStart() must run before them.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(Category.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                try {
                    // An empty "doctor_find" array makes getJSONObject(0) throw a JSONException,
                    // which ends in the outer JSONException branch with the internet error toast.
                    JSONArray parent =  response.getJSONArray("doctor_find");
                    JSONObject checkerr = parent.getJSONObject(0);
                    // an "id" in the first entry means no doctor was found
                    try {
                        checkerr.getString("id");
                        Toast.makeText(Category.this, getString(R.string.errorcategory), Toast.LENGTH_LONG).show();
                    }catch (Exception na){
                        // Both lists are cleared before they are refilled, so results from an
                        // earlier search never mix with this one.
                        AppConfig.foundDoctors.clear();
                        AppConfig.foundWorkHours.clear();
                        // The reply nests three levels: each entry of doctor_find holds a "doctor"
                        // array, and each doctor holds a "doctor_work_hour" array. Work hours go
                        // into one flat list, not into the Doctor, and are linked to their doctor
                        // only through the doctor_id string.
                        for (int i = 0; i < parent.length(); i++) {
                            JSONObject header = parent.getJSONObject(i);
                            JSONArray recordarray = header.getJSONArray("doctor");
                            for (int j = 0; j < recordarray.length(); j++) {
                                JSONObject record = recordarray.getJSONObject(j);

                                Doctor doctorObject = new Doctor();
                                doctorObject.setId(record.getString("id"));
                                doctorObject.setEmail(record.getString("email"));
                                doctorObject.setDegree(record.getString("degree"));
                                doctorObject.setName(record.getString("name"));
                                doctorObject.setPhone(record.getString("phone"));
                                doctorObject.setBirthdate(record.getString("birthdate"));
                                doctorObject.setCity(record.getString("city"));
                                doctorObject.setCategory(record.getString("category"));
                                doctorObject.setBio(record.getString("bio"));
                                JSONArray docarray = record.getJSONArray("doctor_work_hour");
                                for(int k = 0; k <docarray.length(); k++){
                                    JSONObject detrecord = docarray.getJSONObject(k);
                                    Appointment appoObject = new Appointment();
                                    appoObject.setId(detrecord.getString("id"));
                                    appoObject.setDoctorId(detrecord.getString("doctor_id"));
                                    appoObject.setName(detrecord.getString("name"));
                                    appoObject.setAddress(detrecord.getString("address"));
                                    appoObject.setLongitude(detrecord.getString("longitude"));
                                    appoObject.setLatitude(detrecord.getString("latitude"));
                                    String dayText = detrecord.getString("day");
                                    // The day string is a comma-separated list of flags, one per
                                    // weekday. For example, "0,1,0,0,0,0,1" splits into seven
                                    // entries, with "1" at indexes 1 and 6.
                                    String daySlot[] = dayText.split(",");
                                    appoObject.setDays(daySlot);
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
                                    // Saturday, so slot n is compared with day n+1. With
                                    // "0,1,0,0,0,0,0" on a Monday (day 2), the second branch
                                    // matches. The chain reads the slots in order until one
                                    // matches, so a string with fewer than seven entries throws
                                    // ArrayIndexOutOfBoundsException unless an earlier branch
                                    // matched, and that ends in the outer Exception catch.
                                    int day = calendar.get(calendar.DAY_OF_WEEK);
                                    // flag the doctor when one of the work days is today
                                    if(daySlot[0].equalsIgnoreCase("1") && day==1){
                                        // Only "1" is ever assigned here, so a doctor is flagged
                                        // when any of its work-hour entries covers today, and
                                        // later entries never clear the flag.
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[1].equalsIgnoreCase("1") && day==2){
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[2].equalsIgnoreCase("1") && day==3){
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[3].equalsIgnoreCase("1") && day==4){
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[4].equalsIgnoreCase("1") && day==5){
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[5].equalsIgnoreCase("1") && day==6){
                                        doctorObject.setAvailableToday("1");
                                    }else if(daySlot[6].equalsIgnoreCase("1") && day==7){
                                        doctorObject.setAvailableToday("1");
                                    }
                                    appoObject.setBegin(detrecord.getString("begin"));
                                    appoObject.setEnd(detrecord.getString("end"));
                                    appoObject.setLimit(detrecord.getString("limit"));
                                    AppConfig.foundWorkHours.add(appoObject);
                                }
                                // The doctor is added only after all of its work hours have been
                                // parsed, so a failure inside that loop leaves foundWorkHours
                                // holding entries for a doctor that is missing from foundDoctors.
                                AppConfig.foundDoctors.add(doctorObject);
                            }
                        }

                        Toast.makeText(Category.this, getString(R.string.suksescategory), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Category.this, Dokter.class);
                        // This is set before startActivity, so the value is already in place when
                        // Dokter starts.
                        AppConfig.doctorSource = "category";
                        // Finishing removes this screen from the back stack, so the next screen is
                        // not stacked on top of it.
                        Category.this.finish();
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet),
                            Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after onSuccess or onFailure as well, so on those paths the dialog
                // is dismissed a second time.
                progressDialog.dismiss();
                super.onFinish();
            }

        });
    }
}
