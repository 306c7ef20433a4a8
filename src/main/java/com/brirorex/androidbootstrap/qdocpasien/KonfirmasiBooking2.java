/*
 * Shows a booking confirmation for a chosen doctor and, when the user confirms, books the slot and
 * records it. onCreate fills the views from values held in AppConfig, sets or hides the leave
 * notice from DetailDokter.leaveList, and starts loadStatistic. The success of loadStatistic calls
 * loadQueue, and that pair shares avgServiceTime and startTime to build the queue list, the next
 * number and an estimated time. The book button runs btnclicked, which calls addService; its
 * success calls addTimeline, which adds a calendar event and moves on to KonfirmasiBooking.
 * loadingDialog is opened by the first request of each chain and dismissed by later handlers.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiBooking2 extends AppCompatActivity {
    /**
     * Progress dialog shared by the request chains. loadStatistic and addService create it in
     * onStart, and handlers of all four requests dismiss it. loadQueue and addTimeline rely on it
     * having been created earlier in their chain.
     */
    Dialog loadingDialog;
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
    @Bind(R.id.tvNamaKlinik)
    TextView tvnamaklinik;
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
    @Bind(R.id.btnBook)
    Button btnbook;
    @Bind(R.id.tvTime2)
    TextView tvtime2;
    @Bind(R.id.ivGambarDokter)
    ImageView ivgambardokter;
    /**
     * Average service time in seconds, set by loadStatistic and read by loadQueue to space out
     * waiting patients. The call order inside loadStatistic's success handler sets it before
     * loadQueue runs.
     */
    int avgServiceTime = 0;
    /**
     * Start time, as yyyy-MM-dd HH:mm:ss, of the last queue row found already started. The value
     * "0" means no started row has been seen, which loadQueue displays as closed.
     */
    String startTime = "0";
    QueueAdapter queueAdapter;
    /**
     * Rows shown in rvqueue. loadQueue appends to this list, and the adapter is built on the same
     * list instance.
     */
    ArrayList<LabeledValue> queueList = new ArrayList<>();
    /**
     * Leave state for the booking date, worked out in onCreate: 0 means no leave matched, 1 means
     * a matching leave with replacement "1", and 2 means a matching leave with replacement "0".
     */
    int replacementStatus = 0;

    /**
     * Posts the doctor and working-hour ids to get_statistic, shows the average service time from
     * the reply, and then chains to loadQueue. loadQueue is called only after the loop, so
     * avgServiceTime is filled in before the queue times are computed from it.
     */
    private void loadStatistic(String id_dokter, String id_working_hour) {

        String url = AppConfig.apiBaseUrl + "get_statistic";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", id_dokter);
        params.put("hour[id]", id_working_hour);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = ProgressDialog.show(KonfirmasiBooking2.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // The reply must hold a get_statistic array. Each entry carries a statistic
                    // array whose avg_service_time is a whole number of seconds sent as a string.
                    JSONArray statisticList = response.getJSONArray("get_statistic");
                    // Reading element 0 first makes an empty get_statistic array throw here.
                    // Control then lands in the JSONException branch, which shows the error toast
                    // and does not load the queue.
                    JSONObject statisticObject = statisticList.getJSONObject(0);

                    try {
                        for (int i = 0; i < statisticList.length(); i++) {

                            statisticObject = statisticList.getJSONObject(i);

                            JSONArray avgStatisticList = statisticObject.getJSONArray("statistic");

                            // If several statistic entries are present, each one overwrites
                            // avgServiceTime and the label, so the last entry wins.
                            for (int j = 0; j < avgStatisticList.length(); j++) {

                                JSONObject avgObject = avgStatisticList.getJSONObject(j);

                                avgServiceTime = Integer.parseInt(avgObject.getString("avg_service_time"));

                                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                                SimpleDateFormat dateFormatGmt = new SimpleDateFormat("HH:mm:ss");
                                dateFormatGmt.setTimeZone(timeZone);

                                // The seconds are formatted as a time of day in UTC so that the
                                // duration reads as HH:mm:ss with no zone shift. For example, 90
                                // seconds gives 90000 ms and is shown as 00:01:30.
                                String mydate = dateFormatGmt.format(new Date(avgServiceTime * 1000));

                                tvaverage.setText(mydate);
                            }


                        }

                        // The queue request takes AppConfig's doctor id, booking date and work
                        // hour rather than this method's arguments.
                        loadQueue(AppConfig.doctorId, AppConfig.bookingDate, AppConfig.workHourId);

                    } catch (Exception e) {
                        statisticObject.getString("id");
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }

                } catch (final JSONException ex) {
                    // A reply of the wrong shape closes the dialog and shows the connection error
                    // text. In that case the queue is never requested.
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the dialog is closed on every path, including
                // paths that already dismissed it.
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Posts the doctor id and date to doctor_patient_list, keeps only service rows for the given
     * working hour, and fills the queue list, the next-number label and the estimate label.
     * Started rows show their own start time. Each waiting row shows startTime plus avgServiceTime
     * for every waiting row counted so far.
     */
    private void loadQueue(String id_dokter, String date, final String id_working_hour) {

        String url = AppConfig.apiBaseUrl + "doctor_patient_list";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        // The working hour is not sent with the request. Rows are filtered by id_working_hour
        // inside onSuccess instead.
        params.put("doctor[id]", id_dokter);
        params.put("doctor[date]", date);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // This request opens no dialog of its own; it closes the one that loadStatistic
                // opened.
                loadingDialog.dismiss();

                try {
                    JSONArray queueArrayList = response.getJSONArray("doctor_patient_list");
                    JSONObject queueObject = null;

                    // Running count of waiting rows. Each waiting row's estimate uses the count up
                    // to and including itself, and the final total feeds tvestimasi.
                    int counterPatientQueue = 0;

                    for (int i = 0; i < queueArrayList.length(); i++) {
                        queueObject = queueArrayList.getJSONObject(i);
                        JSONArray servicesQueueArrayList = queueObject.getJSONArray("services");

                        for (int j = 0; j < servicesQueueArrayList.length(); j++) {

                            JSONObject servicesQueueObject = servicesQueueArrayList.getJSONObject(j);

                            // The working-hour id is matched without regard to case. Rows for
                            // other hours of the same doctor and date are skipped entirely.
                            if (servicesQueueObject.getString("doctor_work_hour_id").equalsIgnoreCase(id_working_hour)) {

                                LabeledValue patientData = new LabeledValue();

                                patientData.setQueue(servicesQueueObject.getString("queue"));

                                // A start value other than the text "null" means service has
                                // begun. The row gets status 1, and startTime moves to this row's
                                // start, so a later started row replaces an earlier one.
                                if (!servicesQueueObject.getString("start").equals("null") && !servicesQueueObject.getString("start").equals(null)) {
                                    patientData.setStatus(1);

                                    startTime = servicesQueueObject.getString("start");

                                } else {

                                    patientData.setStatus(0);
                                    counterPatientQueue++;
                                }

                                // While startTime is still "0", no started row has been met yet in
                                // this pass, and the row is shown as closed.
                                if (startTime.equalsIgnoreCase("0")) {

                                    patientData.setTime("closed");
                                } else {

                                    if (!servicesQueueObject.getString("start").equals("null") && !servicesQueueObject.getString("start").equals(null)) {
                                        // Index 11 skips the yyyy-MM-dd part and the space,
                                        // leaving HH:mm:ss. For example, a start ending in
                                        // 08:15:00 is shown as 08:15:00.
                                        patientData.setTime(startTime.substring(11));

                                    } else {

                                        // The offset is avgServiceTime seconds times the waiting
                                        // count, in ms. Formatting it and parsing it back with
                                        // HH:mm:ss in the default zone returns a Date whose millis
                                        // equal that offset, as long as the offset stays under a
                                        // day. Adding those millis to startTime shifts its clock
                                        // time. For example, an average of 300 s on the second
                                        // waiting row gives 600000 ms, and a start at 08:00:00
                                        // yields 08:10:00.
                                        String timetoAdd = avgServiceTime * 1000 * counterPatientQueue + "";
                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                        Date date1 = sdf.parse(sdf.format(new Date(Long.parseLong(timetoAdd))));

                                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date2 = null;

                                        try {
                                            // If startTime does not parse, date2 stays null. The
                                            // addition below then throws, and the outer catch
                                            // shows the error toast.
                                            date2 = format.parse(startTime);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        long sum = date1.getTime() + date2.getTime();
                                        patientData.setTime(sdf.format(new Date(sum)));

                                    }

                                }

                                // Only rows for the chosen working hour reach the list, and they
                                // are kept in response order.
                                queueList.add(patientData);

                            }

                        }

                    }

                    // The number offered to the user is the last row's queue number plus one.
                    // Queue values must be integers. With nobody queued yet, the number is 1.
                    tvnomer.setText(String.valueOf(queueList.isEmpty() ? 1 : Integer.parseInt(queueList.get(queueList.size() - 1).getQueue()) + 1));

                    // The estimate for the new booking is startTime plus avgServiceTime for every
                    // waiting row in the total, computed the same way as the per-row times. If no
                    // started row was seen, the closed text is shown instead.
                    if (startTime.equalsIgnoreCase("0")) {

                        tvestimasi.setText(getString(R.string.closed));
                    } else {

                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        Date date1 = sdf.parse(sdf.format(new Date(counterPatientQueue * (avgServiceTime * 1000))));

                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date2 = null;

                        try {
                            date2 = format.parse(startTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        long sum = date1.getTime() + date2.getTime();

                        String convertToDate = sdf.format(new Date(sum));
                        tvestimasi.setText(convertToDate);
                    }

                    // The adapter is wired only after the whole reply has been parsed. Any
                    // exception above jumps to a catch and leaves rvqueue without this adapter.
                    queueAdapter = new QueueAdapter(KonfirmasiBooking2.this, queueList);
                    rvqueue.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvqueue.setLayoutManager(mLayoutManager);
                    rvqueue.addItemDecoration(new DividerItemDecoration(KonfirmasiBooking2.this, LinearLayoutManager.VERTICAL));

                    rvqueue.setItemAnimator(new DefaultItemAnimator());
                    rvqueue.setAdapter(queueAdapter);

                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Posts the booking to service_add together with the logged-in user's id. The first entry of
     * the reply's service array decides the outcome. An id of "0" means the booking was refused,
     * and the server's reason is shown. Any other id goes on to addTimeline with a message built
     * from the user name and the date.
     */
    private void addService(String id_working_hour, final String date, String symptom, String special_need, String note) {

        String url = AppConfig.apiBaseUrl + "service_add";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("service[user_id]", AppConfig.userId);
        params.put("service[doctor_work_hour_id]", id_working_hour);
        params.put("service[date]", date);
        params.put("service[symptom]", symptom);
        params.put("service[special_need]", special_need);
        params.put("service[note]", note);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = ProgressDialog.show(KonfirmasiBooking2.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    JSONArray servicesArrayList = response.getJSONArray("service");
                    JSONObject servicesObject = servicesArrayList.getJSONObject(0);

                    final String id = servicesObject.getString("id");

                    if (id.equalsIgnoreCase("0")) {

                        loadingDialog.dismiss();

                        String errorMessage = servicesObject.getString("reason");
                        Toast.makeText(KonfirmasiBooking2.this, errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        String timelinefirstpart = getString(R.string.timelinebookingmessage);
                        // The message is the localised prefix, then the user name, then the fixed
                        // text and the booking date.
                        String timelinesecondpart = timelinefirstpart + " " + AppConfig.userName + " pada tanggal " + date;

                        addTimeline(AppConfig.userId, AppConfig.doctorId, timelinesecondpart);
                    }

                } catch (final JSONException ex) {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Posts a timeline entry naming the user and the doctor. If the reply's first id is "0", it
     * shows an error and stays on this screen. Otherwise it tries to add a calendar event with a
     * reminder, then closes this screen and opens KonfirmasiBooking.
     */
    private void addTimeline(String idUser, String idDoctor, String message) {

        String url = AppConfig.apiBaseUrl + "timeline_add";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("timeline[user_id]", idUser);
        params.put("timeline[target_doctor_id]", idDoctor);
        params.put("timeline[message]", message);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The dialog that addService opened is closed here, before the reply is read.
                loadingDialog.dismiss();
                try {
                    JSONArray timelineArrayList = response.getJSONArray("timeline");
                    JSONObject timeline = timelineArrayList.getJSONObject(0);
                    final String id = timeline.getString("id");

                    if (id.equalsIgnoreCase("0")) {
                        Toast.makeText(KonfirmasiBooking2.this, getString(R.string.errortimelineadd), Toast.LENGTH_LONG).show();
                    } else {

                        try {

                            // If WRITE_CALENDAR is not granted, the event step is skipped and only
                            // the navigation below happens.
                            if (android.support.v4.app.ActivityCompat.checkSelfPermission(KonfirmasiBooking2.this, Manifest.permission.WRITE_CALENDAR)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // no event without calendar permission; finish() below still runs

                            } else {

                                Calendar calendar = Calendar.getInstance();

                                // The substring positions assume bookingDate is in yyyy-MM-dd form
                                // and bookingTime starts with HH:mm. For example, 08:30 gives hour
                                // 8 and minute 30. Calendar months start at 0, which is why the
                                // month has one subtracted from it.
                                String dateyear = AppConfig.bookingDate.substring(0, 4);
                                String datemonth = AppConfig.bookingDate.substring(5, 7);
                                String dateday = AppConfig.bookingDate.substring(8, 10);

                                String dateTimeHour = AppConfig.bookingTime.substring(0, 2);
                                String dateTimeMinute = AppConfig.bookingTime.substring(3, 5);

                                calendar.set(Integer.parseInt(dateyear), Integer.parseInt(datemonth) - 1
                                        , Integer.parseInt(dateday), Integer.parseInt(dateTimeHour)
                                        , Integer.parseInt(dateTimeMinute));
                                long startMillis = calendar.getTimeInMillis();

                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.set(Integer.parseInt(dateyear), Integer.parseInt(datemonth) - 1
                                        , Integer.parseInt(dateday), Integer.parseInt(dateTimeHour)
                                        , Integer.parseInt(dateTimeMinute));
                                long endMillis = calendar2.getTimeInMillis();

                                ContentValues values = new ContentValues();
                                // The provider sets the event id, and the reminder below refers to
                                // that same id.
                                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                                values.put(CalendarContract.Events.TITLE, getString(R.string.qdoc_notification));
                                values.put(CalendarContract.Events.DESCRIPTION, getString(R.string.schedule_with) + " " + AppConfig.doctorTitle + " " + AppConfig.doctorName);
                                values.put(CalendarContract.Events.EVENT_LOCATION, AppConfig.clinicName);
                                values.put(CalendarContract.Events.DTSTART, startMillis);
                                values.put(CalendarContract.Events.DTEND, endMillis);
                                values.put(CalendarContract.Events.ALL_DAY, 0);
                                values.put(CalendarContract.Events.HAS_ALARM, 1);

                                // The event's zone is the device default, the same zone
                                // Calendar.getInstance used to compute startMillis.
                                String timeZone = TimeZone.getDefault().getID();
                                values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

                                Uri baseUri = Uri.parse("content://com.android.calendar/events");
                                // If the insert returns null, parseId below throws and the empty
                                // catch swallows the error. No reminder is added, but the screen
                                // still moves on.
                                Uri eventUri = getApplicationContext().getContentResolver().insert(baseUri, values);

                                // The same ContentValues object is reused for the reminder row, so
                                // the event columns are cleared from it first.
                                values.clear();

                                values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
                                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                // The alert fires 120 minutes, that is two hours, before the event
                                // start.
                                values.put(CalendarContract.Reminders.MINUTES, 120);
                                getApplicationContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);

                            }

                        } catch(Exception e) {

                        }

                        // Reached after the calendar step whether it succeeded or threw. It is
                        // also reached without calendar permission.
                        finish();
                        // finish takes this screen off the back stack, so pressing back from
                        // KonfirmasiBooking does not return to this confirmation.
                        Intent intmain = new Intent(KonfirmasiBooking2.this, KonfirmasiBooking.class);
                        startActivity(intmain);
                    }

                } catch (final JSONException ex) {
                    // A malformed timeline reply shows the error toast and keeps the user on this
                    // screen.
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });

    }

    /**
     * Books only when a user id is set and the upcoming booking count is below the quota. Because
     * the comparison is strictly less-than, with a quota of 3 a user who already holds 3 upcoming
     * bookings is refused with the quota message.
     */
    @OnClick(R.id.btnBook)
    void btnclicked() {

        if (!AppConfig.userId.isEmpty()) {

            if (AppConfig.upcomingBookingCount < AppConfig.bookingQuota) {

                addService(AppConfig.workHourId, AppConfig.bookingDate, AppConfig.symptom, AppConfig.specialNeed, AppConfig.note);

            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.errorkuotabooking), Toast.LENGTH_LONG).show();
            }

        } else {

            Toast.makeText(getApplicationContext(), getString(R.string.please_relogin), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The bound views exist only after setContentView and ButterKnife.bind, so both calls must
     * come before any setText below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_booking2);
        ButterKnife.bind(this);

        tvgelardokter.setText(AppConfig.doctorTitle);
        tvnamadokter.setText(AppConfig.doctorName);
        tvspesialisasi.setText(AppConfig.doctorSpecialization);
        tvtelepon.setText(AppConfig.doctorPhone);
        tvtime.setText(AppConfig.bookingDate);
        tvtime2.setText(AppConfig.bookingTime);
        tvnamaklinik.setText(AppConfig.clinicName);
        tvsympton.setText(AppConfig.symptom);
        tvspesial.setText(AppConfig.specialNeed);

        // The photo URL is the image base, then the doctor id, then .jpg. The people drawable is
        // shown while the image loads.
        com.bumptech.glide.Glide.with(this).load(AppConfig.doctorImageUrl + AppConfig.doctorId + ".jpg")
                .placeholder(R.drawable.people)
                .into(ivgambardokter);

        // Starts the statistic-then-queue chain. The requests run asynchronously, so the leave
        // check below is done in this same pass of onCreate.
        loadStatistic(AppConfig.doctorId, AppConfig.workHourId);

        // Checks each leave in DetailDokter.leaveList against the booking. When several leaves
        // match, the last one sets replacementStatus.
        if (DetailDokter.leaveList.size() > 0) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate;
            Date endDate;
            Date bookingDate;

            for (int i = 0; i < DetailDokter.leaveList.size(); i++) {

                startDate = null;
                endDate = null;
                bookingDate = null;

                try {

                    // All three values must parse as yyyy-MM-dd. If one fails, it stays null and
                    // the comparison below throws.
                    startDate = formatter.parse(DetailDokter.leaveList.get(i).getStartDate());
                    endDate = formatter.parse(DetailDokter.leaveList.get(i).getEndDate());
                    bookingDate = formatter.parse(AppConfig.bookingDate);

                } catch (ParseException e) {
                    e.printStackTrace();

                }

                // A leave matches when its work hour is the booking's or the text "null", which
                // matches any hour, and the booking date lies in the leave's range. The booking
                // date may equal the start date or the end date, or fall strictly between them;
                // comparing formatted strings is what makes both ends inclusive. For example, a
                // leave from the 3rd to the 5th matches bookings on the 3rd, 4th and 5th.
                if ((DetailDokter.leaveList.get(i).getWorkHourId().equals(AppConfig.workHourId)
                        || DetailDokter.leaveList.get(i).getWorkHourId().equals("null")
                        || DetailDokter.leaveList.get(i).getWorkHourId().equals(null))
                        && (formatter.format(startDate).equals(AppConfig.bookingDate)
                        || formatter.format(endDate).equals(AppConfig.bookingDate)
                        || (bookingDate.after(startDate) && bookingDate.before(endDate)))) {

                    // A replacement of "1" maps to status 1 and "0" maps to status 2. Any other
                    // value leaves the status set by an earlier match.
                    if (DetailDokter.leaveList.get(i).getReplacement().equals("1")) {

                        replacementStatus = 1;

                    } else if (DetailDokter.leaveList.get(i).getReplacement().equals("0")) {

                        replacementStatus = 2;

                    }


                }

            }

            // With no matching leave the notice is hidden. Otherwise its text is chosen by the
            // status, that is, by the replacement flag of the last matching leave.
            if (replacementStatus == 0) {

                tvpengganti.setVisibility(View.GONE);
            } else if (replacementStatus == 1) {

                tvpengganti.setText(getString(R.string.dokter_cuti));
            } else if (replacementStatus == 2) {

                tvpengganti.setText(getString(R.string.dokter_cuti2));
            }

        } else {

            tvpengganti.setVisibility(View.GONE);
        }

    }
}
