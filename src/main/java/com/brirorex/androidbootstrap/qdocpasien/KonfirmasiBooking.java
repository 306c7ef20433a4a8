/*
 * Confirmation screen that ends the booking flow. Pressing btnDone clears the booking-flow fields
 * in AppConfig, posts the user id to the user_booking_history endpoint, and rebuilds AppConfig's
 * shared booking lists from the reply before opening MainActivity. Each service row of each
 * booking becomes a PatientRecord with its own Doctor and Appointment, and the three are filed
 * together as upcoming or as history by status and date. The back key is ignored and an uncaught
 * exception ends the process, so the finish() call after a handled reply is the only exit this
 * code offers.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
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
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiBooking extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @Bind(R.id.btnDone) Button btndone;

    @OnClick(R.id.btnDone)
    void btnclicked(){
        // Both fields are cleared before the request is sent, so they are empty whether or not the
        // history request succeeds.
        AppConfig.bookingFlowState = "";
        AppConfig.bookingFlowData = "";
        loadBookingHistory();
    }

    /**
     * Posts a form-encoded request that carries only user[id], and handles the reply in the
     * anonymous handler below. The progress dialog opened in onStart is closed in onFailure, in
     * onSuccess and again in onFinish.
     */
    private void loadBookingHistory(){
        String resturl = AppConfig.apiBaseUrl+"user_booking_history";
        AsyncHttpClient booking = new AsyncHttpClient();
        booking.setTimeout(AppConfig.readTimeout);
        booking.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("user[id]", AppConfig.userId);

        booking.post(resturl, params, new JsonHttpResponseHandler() {
            // Kept in the handler so that the dialog shown in onStart can be closed by the later
            // callbacks. It is null until onStart runs.
            private Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = ProgressDialog.show(KonfirmasiBooking.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                // Nothing calls finish here, so the screen stays open and btnDone can be pressed
                // again to retry.
                Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                try {
                    // A reply without this key throws JSONException. The catch at the bottom
                    // handles it with the error toast and does not leave the screen.
                    JSONArray data = response.getJSONArray("user_booking_history");
                    // On an empty array, index 0 throws JSONException. The outer catch takes it
                    // and shows the error toast, and this screen stays open.
                    JSONObject booking_detail = data.getJSONObject(0);
                    try {
                        // Dates are compared by calendar day only, because formatting with this
                        // pattern drops the time of day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date now = new Date();

                        Date bookingdate = null;

                        // Reset before counting, so the count covers only this reply. It is raised
                        // for every upcoming record, including records skipped below as already
                        // present.
                        AppConfig.upcomingBookingCount = 0;
                        // Nested walk from bookings to service rows, then to doctor rows and
                        // work-hour rows. Any JSON or runtime error anywhere stops the whole walk
                        // at the inner catch, and records filed before the error stay in
                        // AppConfig.
                        for (int i = 0; i < data.length(); i++) {
                            booking_detail = data.getJSONObject(i);
                            JSONArray service = booking_detail.getJSONArray("service");

                            for (int j = 0; j < service.length(); j++) {
                                JSONObject service_row = service.getJSONObject(j);
                                // New objects are made for every service row, so each filed record
                                // has its own Doctor and Appointment.
                                PatientRecord patientRecord = new PatientRecord();
                                Appointment appointment = new Appointment();
                                Doctor doctor = new Doctor();
                                patientRecord.setId(service_row.getString("id")); //id
                                patientRecord.setDoctorWorkHourId(service_row.getString("doctor_work_hour_id")); //doctor work hour id
                                patientRecord.setQueue(service_row.getString("queue")); //queue number
                                patientRecord.setDate(service_row.getString("date")); //date
                                patientRecord.setStatus(service_row.getString("status")); //status
                                patientRecord.setEstimation(service_row.getString("estimation")); //estimation start
                                patientRecord.setSymptom(service_row.getString("symptom")); //symptom
                                patientRecord.setSpecialNeed(service_row.getString("special_need")); //special need
                                patientRecord.setStart(service_row.getString("start")); //real start
                                patientRecord.setFinish(service_row.getString("finish")); //real finish

                                //DOCTOR DETAIL
                                JSONArray doctor_detail = service_row.getJSONArray("doctor");
                                // With several doctor rows, each one overwrites the same Doctor,
                                // so the last row wins. With none, the Doctor keeps its defaults
                                // and patientRecord gets no doctor id.
                                for (int k = 0; k < doctor_detail.length(); k++) {
                                    JSONObject doctor_detail_row = doctor_detail.getJSONObject(k);
                                    patientRecord.setDoctorId(doctor_detail_row.getString("id")); //doctorid
                                    doctor.setId(doctor_detail_row.getString("id")); //set doctorid
                                    doctor.setEmail(doctor_detail_row.getString("email")); //email
                                    doctor.setDegree(doctor_detail_row.getString("degree")); //degree
                                    doctor.setName(doctor_detail_row.getString("name")); //name
                                    doctor.setPhone(doctor_detail_row.getString("phone")); //phone
                                    doctor.setBirthdate(doctor_detail_row.getString("birthdate")); //birthdate
                                    doctor.setCity(doctor_detail_row.getString("city")); //city
                                    doctor.setCategory(doctor_detail_row.getString("category")); //category
                                    doctor.setBio(doctor_detail_row.getString("bio")); //bio
                                }

                                //DOCTOR WORK HOUR
                                JSONArray doctor_work_hour = service_row.getJSONArray("doctor_work_hour");
                                // As with doctors, several work-hour rows overwrite one
                                // Appointment and the last row wins.
                                for (int l = 0; l < doctor_work_hour.length(); l++) {
                                    JSONObject doctor_work_hour_row = doctor_work_hour.getJSONObject(l);
                                    appointment.setId(doctor_work_hour_row.getString("id")); //doctor work hour id
                                    appointment.setDoctorId(doctor_work_hour_row.getString("doctor_id")); //doctor id
                                    appointment.setName(doctor_work_hour_row.getString("name")); //clinic name
                                    appointment.setAddress(doctor_work_hour_row.getString("address")); //clinic address
                                    appointment.setLongitude(doctor_work_hour_row.getString("longitude")); //longitude
                                    appointment.setLatitude(doctor_work_hour_row.getString("latitude")); //latitude
                                    // split(",") yields one flag per weekday, and the chain below
                                    // reads indices 0 to 6.
                                    String[] days = doctor_work_hour_row.getString("day").split(",");
                                    appointment.setDays(days); //days

                                    //Cek apakah hari ini dokter buka, jika iya maka set isworking
                                    final Calendar calendar = Calendar.getInstance();
                                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so days[k]
                                    // counts only when day == k + 1. For example, "0,1,1,1,1,1,0"
                                    // on a Monday gives day 2 and days[1] is "1", so
                                    // availableToday becomes "1". Each days[k] is read before its
                                    // day test, so a string with fewer than seven entries throws
                                    // ArrayIndexOutOfBoundsException once the chain reaches a
                                    // missing index. This code only ever sets "1".
                                    if (days[0].equalsIgnoreCase("1") && day == 1) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[1].equalsIgnoreCase("1") && day == 2) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[2].equalsIgnoreCase("1") && day == 3) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[3].equalsIgnoreCase("1") && day == 4) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[4].equalsIgnoreCase("1") && day == 5) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[5].equalsIgnoreCase("1") && day == 6) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    } else if (days[6].equalsIgnoreCase("1") && day == 7) {
                                        //Working
                                        doctor.setAvailableToday("1");
                                    }

                                    appointment.setBegin(doctor_work_hour_row.getString("begin")); //begin
                                    appointment.setEnd(doctor_work_hour_row.getString("end")); //finish
                                    appointment.setLimit(doctor_work_hour_row.getString("limit")); //stok
                                }

                                try {
                                    // A date not in yyyy-MM-dd form leaves bookingdate null. With
                                    // status "0", the format(bookingdate) call below then throws
                                    // and the walk ends at the inner catch. Other statuses never
                                    // touch the date.
                                    bookingdate = format.parse(patientRecord.getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    bookingdate = null;
                                }

                                //SET UPCOMING BOOKING
                                Boolean isExist = true;
                                // Upcoming means status "0" and a date of today or later. The
                                // string test is needed because a parsed yyyy-MM-dd date is
                                // midnight, which is before now on the same day, so after() alone
                                // would drop today's bookings. A status "0" record dated in the
                                // past fails here and falls to the last else branch, into history.
                                if (patientRecord.getStatus().equalsIgnoreCase("0") && (format.format(bookingdate).equalsIgnoreCase(format.format(now))
                                        || bookingdate.after(now))) {
                                    AppConfig.upcomingBookingCount++;
                                    // UPCOMING BOOKING
                                    for (int m = 0; m < AppConfig.upcomingBookings.size(); m++) {
                                        if (AppConfig.upcomingBookings.get(m).getId().equalsIgnoreCase(patientRecord.getId())) {
                                            isExist = false;
                                            break;
                                        } else {
                                            isExist = true;
                                        }
                                    }
                                    if (isExist) {
                                        // Upcoming entries go to the front of all three lists.
                                        // bookingWorkHours and bookingDoctors are shared with
                                        // history, which appends at the back instead, so the
                                        // shared lists get one entry per filed record of either
                                        // kind.
                                        AppConfig.upcomingBookings.add(0, patientRecord);
                                        AppConfig.bookingWorkHours.add(0, appointment);
                                        AppConfig.bookingDoctors.add(0, doctor);
                                    }
                                }

                                //SET DOCTOR HISTORY
                                else if (patientRecord.getStatus().equalsIgnoreCase("1")) {
                                    // Status "1" is checked for duplicates against bookingHistory
                                    // only.
                                    isExist = true;
                                    for (int m = 0; m < AppConfig.bookingHistory.size(); m++) {
                                        if (AppConfig.bookingHistory.get(m).getId().equalsIgnoreCase(patientRecord.getId())) {
                                            isExist = false;
                                            break;
                                        } else {
                                            isExist = true;
                                        }
                                    }
                                    if (isExist) {
                                        AppConfig.bookingHistory.add(patientRecord);
                                        AppConfig.bookingWorkHours.add(appointment);
                                        AppConfig.bookingDoctors.add(doctor);
                                    }
                                } else {
                                    // Every other case, including status "0" with a past date, is
                                    // filed exactly like status "1".
                                    isExist = true;
                                    for (int m = 0; m < AppConfig.bookingHistory.size(); m++) {
                                        if (AppConfig.bookingHistory.get(m).getId().equalsIgnoreCase(patientRecord.getId())) {
                                            isExist = false;
                                            break;
                                        } else {
                                            isExist = true;
                                        }
                                    }
                                    if (isExist) {
                                        AppConfig.bookingHistory.add(patientRecord);
                                        AppConfig.bookingWorkHours.add(appointment);
                                        AppConfig.bookingDoctors.add(doctor);
                                    }
                                }
                            }
                        }

                    }catch(Exception error){
                        // Parsing stopped early: the last read entry must still carry an id
                        booking_detail.getString("id");
                        // Runs only if the getString above returned. A JSONException there skips
                        // this toast and the navigation below, and lands in the outer
                        // JSONException catch.
                        Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                    }

                    // Also reached after an error that the inner catch absorbed, so MainActivity
                    // opens even when only part of the reply was filed.
                    finish();
                    Intent i = new Intent(KonfirmasiBooking.this, MainActivity.class);
                    startActivity(i);
                }catch(JSONException ex){
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(),getString(R.string.errorinternet),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // onFinish follows onSuccess or onFailure, which have already dismissed the
                // dialog, and dismissing a dialog that is not showing has no effect.
                dialog.dismiss();
                super.onFinish();
            }


        });
    }

    /**
     * The empty body ignores the back key, so the user can leave only through btnDone.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_booking);
        // Must follow setContentView so that btnDone exists when it is looked up.
        ButterKnife.bind(this);

        // Replaces the handler for every thread in the process. Any uncaught throwable ends the
        // process with status 1 and the throwable is discarded.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                System.exit(1);
            }
        });

    }



}
