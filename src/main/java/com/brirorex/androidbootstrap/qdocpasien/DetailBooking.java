/*
 * Shows the details of the selected upcoming booking. The doctor, clinic, date, symptom and queue
 * number come from data already held in AppConfig. The queue, average service time, estimated time
 * and leave notice come from the server. onCreate fills the local views and starts the request
 * chain, and each handler stores what later steps need in fields (averageServiceTime,
 * lastStartTime, queueItems, leaveList) before starting the next request. The progress dialog is
 * created only in the statistic request's onStart, and the later handlers dismiss that same field.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.adapter.QueueAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerItemDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.LabeledValue;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one booking, picked from AppConfig.upcomingBookings by AppConfig.selectedBooking.
 * Three requests run in a fixed chain: statistic, then patient list, then leave list. Each one
 * starts only from the success handler of the one before it.
 */
public class DetailBooking extends AppCompatActivity {
    @Bind(R.id.tvGelarDokter)
    TextView tvgelardokter;
    @Bind(R.id.tvNamaDokter)
    TextView tvnamadokter;
    @Bind(R.id.tvSpesialisasi)
    TextView tvspesialisasi;
    @Bind(R.id.tvTelepon)
    TextView tvtelepon;
    @Bind(R.id.tvTime)
    TextView tvtime;
    @Bind(R.id.tvTime2)
    TextView tvtime2;
    @Bind(R.id.tvLokasi)
    TextView tvlokasi;
    @Bind(R.id.tvNamaKlinik)
    TextView tvnamaklinik;
    @Bind(R.id.ibLokasi)
    Button iblokasi;
    @Bind(R.id.tvNomer)
    TextView tvnomer;
    @Bind(R.id.rvQueue)
    RecyclerView rvqueue;
    @Bind(R.id.tvAverage)
    TextView tvaverage;
    @Bind(R.id.tvEstimasi)
    TextView tvestimasi;
    @Bind(R.id.tvSympton)
    TextView tvsympton;
    @Bind(R.id.tvSpesial)
    TextView tvspesial;
    @Bind(R.id.tvPengganti)
    TextView tvpengganti;
    @Bind(R.id.ivGambarDokter)
    ImageView ivgambardokter;

    /**
     * Created only once the patient list has been parsed, over queueItems.
     */
    QueueAdapter queueAdapter;

    /**
     * Holds one entry per service that matches the booking's work hour, appended in response order
     * by loadPatientList.
     */
    ArrayList<LabeledValue> queueItems = new ArrayList<LabeledValue>();
    /**
     * Set only in loadStatistic's onStart. The other handlers call dismiss on it without creating
     * it, so they depend on that request having started first.
     */
    private Dialog progressDialog;
    /**
     * Seconds per patient, taken from the statistic response; the last statistic entry wins. If no
     * entry arrives it stays 0, and every estimate then equals the last start time.
     */
    int averageServiceTime = 0;
    /**
     * "0" means no started service has been seen yet. Otherwise it holds the latest non-null start
     * text, in the yyyy-MM-dd HH:mm:ss form that is parsed below.
     */
    String lastStartTime = "0";
    /**
     * Non-emergency leaves collected from the leave response. Entries are only ever appended here,
     * never removed.
     */
    ArrayList<PatientProfile> leaveList = new ArrayList<PatientProfile>();
    // 0: no leave on the booking date, 1: leave with substitute, 2: leave without substitute
    int substituteState = 0;

    /**
     * Last request of the chain. It sends only the doctor id, so matching leaves to the booking's
     * date and work hour happens on the client, and the result decides what the substitute notice
     * shows.
     */
    private void loadLeaveList(final String doctor_id){
        String url = AppConfig.apiBaseUrl + "doctor_leave_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", doctor_id);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int status) {
                super.onRetry(status);
            }

            @Override
            public void onFailure(int i, Header[] headers, final String s, Throwable throwable) {
                // Dismisses the dialog stored by loadStatistic; this request never shows a dialog
                // of its own.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }


            @Override
            public void onSuccess(int i, Header[] header, final JSONObject response) {
                progressDialog.dismiss();

                try {
                    JSONArray jsonResults = response.getJSONArray("doctor_leave_list");
                    for(int j = 0; j < jsonResults.length(); j++){
                        JSONObject row = jsonResults.getJSONObject(j);
                        JSONArray leaveArray = row.getJSONArray("leave");
                        for(int k = 0; k < leaveArray.length(); k++){
                            JSONObject leaveRow = leaveArray.getJSONObject(k);
                            // Emergency leaves (is_emergency other than "0") are skipped entirely,
                            // so they never affect the notice.
                            if(leaveRow.getString("is_emergency").equalsIgnoreCase("0")){
                                PatientProfile leave = new PatientProfile();
                                leave.setId(leaveRow.getString("id"));
                                leave.setDoctorId(leaveRow.getString("doctor_id"));
                                leave.setWorkHourId(leaveRow.getString("doctor_work_hour_id"));
                                leave.setStartDate(leaveRow.getString("start"));
                                leave.setEndDate(leaveRow.getString("end"));
                                leave.setDescription(leaveRow.getString("description"));
                                leave.setEmergency(leaveRow.getString("is_emergency"));
                                leave.setReplacement(leaveRow.getString("is_substituted"));
                                leaveList.add(leave);
                            }
                        }

                    }

                    if(leaveList.size() > 0){
                        SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
                        for(int l = 0; l < leaveList.size(); l++){
                            Date cutiStart = null;
                            Date cutiEnd = null;
                            Date bookingTanggal = null;
                            try {
                                // A failed parse only prints the trace and leaves that Date null.
                                // If the work-hour test below then passes, the date test throws
                                // into the outer catch, which shows the error toast.
                                cutiStart = formatyyyyMMdd.parse(leaveList.get(l).getStartDate());
                                cutiEnd = formatyyyyMMdd.parse(leaveList.get(l).getEndDate());
                                bookingTanggal = formatyyyyMMdd.parse(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A leave matches when its work hour is the booking's or is the JSON
                            // null text, and the booking date is the start day, the end day, or
                            // strictly between them. Every leave is checked, so the last match
                            // sets substituteState. A replacement not "1" or "0" leaves the state
                            // as it was.
                            if((leaveList.get(l).getWorkHourId().equals(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorWorkHourId()) ||
                                    leaveList.get(l).getWorkHourId().equals("null") ||
                                    leaveList.get(l).getWorkHourId().equals(null)) &&
                                    (formatyyyyMMdd.format(cutiStart).equals(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDate()) ||
                                            formatyyyyMMdd.format(cutiEnd).equals(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDate())||
                                            (bookingTanggal.after(cutiStart) && bookingTanggal.before(cutiEnd)))){
                                if(leaveList.get(l).getReplacement().equals("1")){
                                    substituteState = 1;

                                }else if(leaveList.get(l).getReplacement().equals("0")){
                                    substituteState = 2;
                                }
                            }
                        }

                        // Example: two matching leaves, the first with replacement "1" and the
                        // second with "0", end at state 2 and show the no-substitute text. State 0
                        // hides the view, while states 1 and 2 only set its text and rely on the
                        // layout's visibility.
                        if(substituteState == 0) {
                            tvpengganti.setVisibility(View.GONE);
                        }else if(substituteState == 1){
                            tvpengganti.setText(getString(R.string.dokter_cuti));
                        }else if(substituteState == 2){
                            tvpengganti.setText(getString(R.string.dokter_cuti2));
                        }
                    }else{
                        // A list left empty after the emergency filter hides the notice too.
                        tvpengganti.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // malformed response: leave the view unchanged
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            // onFinish runs after either onSuccess or onFailure, so the dialog is dismissed a
            // second time here. Dismissing a dialog that is not showing has no further effect.
            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * First request of the chain. It posts the doctor and work-hour ids to get_statistic, shows
     * the progress dialog and fills the average time. On success it starts loadPatientList for the
     * selected booking.
     */
    private void loadStatistic(final String doctor_id, final String doctor_work_hour_id){
        String url = AppConfig.apiBaseUrl + "get_statistic";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", doctor_id);
        params.put("hour[id]", doctor_work_hour_id);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This is the only place the dialog is created, and it appears as the request
                // starts.
                progressDialog = ProgressDialog.show(DetailBooking.this,  getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int status) {
                super.onRetry(status);
            }

            @Override
            public void onFailure(int i, Header[] headers, final String s, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] header, final JSONObject response) {

                try {
                    JSONArray jsonResults = response.getJSONArray("get_statistic");
                    // Because index 0 is read first, an empty get_statistic array throws
                    // JSONException here. The error toast then shows and the patient list is never
                    // requested.
                    JSONObject row = jsonResults.getJSONObject(0);
                    for(int i1 = 0; i1 < jsonResults.length(); i1++) {
                        try {
                            row = jsonResults.getJSONObject(i1);
                            JSONArray jsonStats = row.getJSONArray("statistic");
                            for (int i2 = 0; i2 < jsonStats.length(); i2++) {
                                JSONObject stats = jsonStats.getJSONObject(i2);
                                // avg_service_time is whole seconds, and times 1000 it becomes a
                                // millisecond offset from the epoch. Formatting that offset in UTC
                                // reads it as a clock duration, for example 330 becomes 00:05:30.
                                // Setting UTC keeps the local zone offset from being added.
                                averageServiceTime = Integer.parseInt(stats.getString("avg_service_time"));
                                TimeZone tz = TimeZone.getTimeZone("UTC");
                                SimpleDateFormat averageServiceTimeFormat = new SimpleDateFormat("HH:mm:ss");
                                averageServiceTimeFormat.setTimeZone(tz);
                                String serviceTime = averageServiceTimeFormat.format(new Date(averageServiceTime * 1000));
                                tvaverage.setText(serviceTime);
                            }
                        }catch (Exception e){
                            row.getString("id");
                            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Calling it here, after every statistic row has been read, means
                    // averageServiceTime is already set when the patient list computes its
                    // estimates.
                    loadPatientList(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorId(),
                            AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDate(),
                            AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorWorkHourId());

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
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
     * Second request. It posts the doctor id and date, then keeps only the services whose work
     * hour equals doctor_work_hour_id, compared ignoring case; that id is not sent to the server.
     * It builds queue rows with a status and a time, sets the overall estimate, attaches the
     * adapter and starts loadLeaveList.
     */
    private void loadPatientList(final String doctor_id, final String tanggal, final String doctor_work_hour_id){
        String url = AppConfig.apiBaseUrl + "doctor_patient_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", doctor_id);
        params.put("doctor[date]", tanggal);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int status) {
                super.onRetry(status);
            }

            @Override
            public void onFailure(int i, Header[] headers, final String s, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] header, final JSONObject response) {

                try {
                    JSONArray jsonResults = response.getJSONArray("doctor_patient_list");
                    // Counts the waiting services (null start) seen so far. The count runs across
                    // the whole response and is not reset after a later started service.
                    int tempLast = 0;
                    for(int i1 = 0; i1 < jsonResults.length(); i1++) {
                        JSONObject row = jsonResults.getJSONObject(i1);
                        JSONArray jsonService = row.getJSONArray("services");
                        for(int i2 = 0; i2 < jsonService.length(); i2++) {
                            JSONObject service = jsonService.getJSONObject(i2);
                            if(service.getString("doctor_work_hour_id").equalsIgnoreCase(doctor_work_hour_id)) {
                                LabeledValue searchResult = new LabeledValue();
                                searchResult.setQueue(service.getString("queue"));
                                // A waiting row has the JSON null text as its start and gets
                                // status 0. Any other start gets status 1 and also moves
                                // lastStartTime forward.
                                if (service.getString("start").equals("null") || service.getString("start").equals(null)) {
                                    //null
                                    searchResult.setStatus(0);
                                    //Apply this to keep the ordered queue alright
                                    tempLast++;
                                } else {
                                    //not null
                                    searchResult.setStatus(1);
                                    lastStartTime = service.getString("start");
                                }

                                // Rows that come before any started service are marked closed,
                                // because there is no start time to count from yet.
                                if(lastStartTime.equalsIgnoreCase("0")){
                                    searchResult.setTime("closed");
                                }else {
                                    if (service.getString("start").equals("null") || service.getString("start").equals(null)) {
                                        //Apply This for upcoming patients
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                                        // The waiting offset is tempLast times the average, in
                                        // milliseconds. Formatting and parsing it as HH:mm:ss in
                                        // the same zone keeps only a time within one day. Example:
                                        // last start 09:10:00, average 300 s and this is the
                                        // second waiting row, so 600000 ms are added and the row
                                        // shows 09:20:00.
                                        Date selectedServiceTime = simpleDateFormat.parse(simpleDateFormat.format(new Date(averageServiceTime * 1000 * tempLast)));
                                        SimpleDateFormat lastStartTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date lastStartTimeDate = null;
                                        try {
                                            lastStartTimeDate = lastStartTimeFormat.parse(lastStartTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        long millis = 0L;
                                        millis += selectedServiceTime.getTime();
                                        millis += lastStartTimeDate.getTime();

                                        String testTime2 = simpleDateFormat.format(new Date(millis));
                                        searchResult.setTime(testTime2);
                                    } else {
                                        //apply this to store finished patients
                                        searchResult.setTime(lastStartTime.substring(11));
                                    }
                                }

                                queueItems.add(searchResult);
                            }
                        }
                    }

                    try {
                        // The overall estimate uses the final tempLast, which counts every waiting
                        // row in the response. Example: three waiting rows, average 300 s and last
                        // start 10:00:00 give 10:15:00.
                        if(lastStartTime.equalsIgnoreCase("0")) {
                            tvestimasi.setText(getString(R.string.closed));
                        }else{
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            Date selectedServiceTime = simpleDateFormat.parse(simpleDateFormat.format(new Date(tempLast * (averageServiceTime * 1000))));
                            SimpleDateFormat lastStartTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date lastStartTimeDate = null;
                            try {
                                // A parse failure leaves lastStartTimeDate null, so getTime
                                // throws. The catch below then shows the error and skips the leave
                                // list.
                                lastStartTimeDate = lastStartTimeFormat.parse(lastStartTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            long millis = 0L;
                            millis += selectedServiceTime.getTime();
                            millis += lastStartTimeDate.getTime();

                            String testTime2 = simpleDateFormat.format(new Date(millis));
                            tvestimasi.setText(testTime2);
                        }


                        // The adapter is attached only after all rows are in queueItems. A
                        // response with no matching services still installs an empty list.
                        queueAdapter = new QueueAdapter(DetailBooking.this, queueItems);
                        rvqueue.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        rvqueue.setLayoutManager(layoutManager);
                        rvqueue.addItemDecoration(new DividerItemDecoration(DetailBooking.this, LinearLayoutManager.VERTICAL));
                        rvqueue.setItemAnimator(new DefaultItemAnimator());
                        rvqueue.setAdapter(queueAdapter);

                        // Started last, so the leave notice is decided after the queue is on
                        // screen.
                        loadLeaveList(doctor_id);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }




                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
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
     * Stores mode 1 in AppConfig before starting KonfirmasiGPS. onCreate has already written the
     * selected clinic's latitude and longitude to AppConfig.
     */
    @OnClick(R.id.ibLokasi)
    void clicked(){
        Intent k = new Intent(DetailBooking.this, KonfirmasiGPS.class);
        AppConfig.locationScreenMode = 1;
        startActivity(k);
    }

    /**
     * Fills everything known locally for the selected booking and starts the request chain. The
     * requests run asynchronously, so the views set after loadStatistic are filled before any
     * response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_booking);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and fails on any missing id.
        ButterKnife.bind(this);

        for(int i = 0; i < AppConfig.bookingWorkHours.size(); i++){
            // Takes the first search result whose id is the booking's work hour. With no match, the
            // clinic views keep their layout text.
            if(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorWorkHourId().equalsIgnoreCase(AppConfig.bookingWorkHours.get(i).getId())){

                // The clinic's name, address, coordinates and hours come from the matching work
                // hour. The coordinate text is parsed into AppConfig's shared latitude and
                // longitude.
                tvnamaklinik.setText(AppConfig.bookingWorkHours.get(i).getName());
                tvlokasi.setText(AppConfig.bookingWorkHours.get(i).getAddress());
                AppConfig.latitude = Double.parseDouble(AppConfig.bookingWorkHours.get(i).getLatitude());
                AppConfig.longitude = Double.parseDouble(AppConfig.bookingWorkHours.get(i).getLongitude());
                tvtime2.setText(AppConfig.bookingWorkHours.get(i).getBegin() + " - " + AppConfig.bookingWorkHours.get(i).getEnd());
                break;
            }
        }

        // Glide shows the people drawable until the image at doctorImageUrl plus the doctor id
        // plus ".jpg" has loaded.
        com.bumptech.glide.Glide.with(this).load(AppConfig.doctorImageUrl + AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorId() + ".jpg").placeholder(R.drawable.people).into(ivgambardokter);
        loadStatistic(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorId(), AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorWorkHourId());
        tvnomer.setText(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getQueue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reformats the yyyy-MM-dd booking date as weekday, month, day and year with English
        // names, whatever the device locale.
        String output = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.ENGLISH).format(d);
        tvtime.setText(output);
        tvsympton.setText(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getSymptom());
        tvspesial.setText(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getSpecialNeed());

        for(int j = 0; j < AppConfig.bookingDoctors.size(); j++){
            // Matches the doctor id against the booking's, first hit only. The title is left
            // untouched when it is the JSON null text.
            if(AppConfig.upcomingBookings.get(AppConfig.selectedBooking).getDoctorId().equalsIgnoreCase(AppConfig.bookingDoctors.get(j).getId())){
                if(!AppConfig.bookingDoctors.get(j).getDegree().equalsIgnoreCase("null")) {
                    tvgelardokter.setText(AppConfig.bookingDoctors.get(j).getDegree());
                }
                tvnamadokter.setText(AppConfig.bookingDoctors.get(j).getName());
                tvspesialisasi.setText(AppConfig.bookingDoctors.get(j).getCategory());
                tvtelepon.setText(AppConfig.bookingDoctors.get(j).getPhone());
                break;
            }
        }
    }
}
