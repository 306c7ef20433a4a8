/*
 * Shows the signed-in user's timeline notifications in a list and, on the same launch, reloads
 * booking history into shared AppConfig lists. onCreate sends two asynchronous POSTs, loadTimeline
 * and loadBookingHistory, and the code does not order their replies; the tap handler needs both
 * timelineList and upcomingBookings filled to find a match. A tapped notification for a booking's
 * doctor and day opens DetailBooking with selectedBooking set to that booking's index. Leaving the
 * screen by back, pause or destroy resets the shared hasNotif and notifState flags to 0. With an
 * empty userId, Login starts instead and nothing is loaded.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirorex.androidbootstrap.qdocpasien.adapter.NotifAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerItemDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;
import com.brirorex.androidbootstrap.qdocpasien.model.Review;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.apiBaseUrl;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.bookingDoctors;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.bookingHistory;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.bookingWorkHours;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.hasNotif;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.notifState;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.selectedBooking;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.timelineList;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.upcomingBookings;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.userId;

public class Notif extends AppCompatActivity{
    /**
     * Set by ButterKnife.bind in onCreate through Notif$$ViewBinder, and null before that call.
     */
    @Bind(R.id.rvNotif) RecyclerView rvnotif;
    /**
     * Assigned only in the timeline success path after all entries parse; it stays null until
     * then.
     */
    NotifAdapter adapter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back, pause and destroy all clear the same two shared flags, so leaving this screen by
        // any of them marks the notifications as seen.
        hasNotif= 0;
        notifState =0;

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasNotif= 0;
        notifState =0;
    }

    @Override
    protected void onPause() {
        // onPause also runs when this screen starts Login or DetailBooking, so those paths clear
        // the flags as well.
        super.onPause();
        hasNotif= 0;
        notifState =0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif);
        // Must come before rvnotif is used below; until bind runs the field is null.
        ButterKnife.bind(this);

        // An empty userId means no signed-in user: Login is started, neither request is sent, and
        // this activity is not finished, so it stays beneath Login with no list shown.
        if(userId.equalsIgnoreCase(""))
        {
            startActivity(new Intent(getApplicationContext(), Login.class));
        }
        else{
            loadTimeline();
            loadBookingHistory();
        }

        // Uses the nested RecyclerTouchListener; the positions it reports index timelineList,
        // which the adapter shows.
        rvnotif.addOnItemTouchListener(new Notif.RecyclerTouchListener(getApplicationContext(), rvnotif, new Notif.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An entry matches a booking when three things hold: the booking's doctor id (from
                // loadBookingHistory) equals the entry's doctor id, both fall on the same day, and
                // the message starts with "Klinik dokter". The first match wins.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // -1 means no booking matched; the loop stores the first matching index and stops.
                int match = -1;
                // Loops over upcomingBookings only, so bookings in bookingHistory never match. The
                // entry's date is parsed again on every pass.
                for (int x = 0; x < upcomingBookings.size(); x++) {
                    Date date = null;
                    try {
                        // parse reads the date from the start of the string and ignores trailing
                        // text, so a created_on holding a time after the day still parses;
                        // formatting it back at the comparison gives only the yyyy-MM-dd part.
                        date = format.parse(timelineList.get(position).getCreatedOn());
                    } catch (ParseException e) {
                        // A created_on that does not start with a yyyy-MM-dd date leaves date
                        // null, so the null check skips every booking and nothing opens.
                        e.printStackTrace();
                    }
                    // The booking's date string is compared as stored against the reformatted
                    // entry day, so it must itself be plain yyyy-MM-dd to match.
                    if (date != null && upcomingBookings.get(x).getDoctorId().equals(timelineList.get(position).getDoctorId()) &&
                            upcomingBookings.get(x).getDate().equals(format.format(date)) &&
                            timelineList.get(position).getMessage().startsWith("Klinik dokter")
                            ) {
                        match = x;
                        break;
                    }
                }
                // No match, for example a message not starting with "Klinik dokter", leaves the
                // tap with no effect.
                if (match != -1) {
                    Intent intent = new Intent(Notif.this, DetailBooking.class);
                    selectedBooking =  match;
                    // Finishing before the start removes this screen from the back stack, so back
                    // from DetailBooking does not return here.
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Posts the user id to the timeline_list endpoint and, on success, rebuilds the shared
     * timelineList and attaches a fresh NotifAdapter to rvnotif. The expected reply is an object
     * whose "timeline_list" array holds groups, each with a "timeline" array of entries carrying
     * id, message, is_read, created_on and a "doctor" array.
     */
    private void loadTimeline(){
        String endpointNewUser = apiBaseUrl + "timeline_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        // The bracketed key is sent as the form field name exactly as written.
        params.put("timeline[target_user_id]", userId);
        client.post(endpointNewUser, params, new JsonHttpResponseHandler() {
            // loading is assigned only in onStart(). Both result handlers dismiss it.
            private Dialog loading;

            @Override
            public void onStart() {
                super.onStart();
                // Shown as soon as the request starts and tied to this activity.
                loading = ProgressDialog.show(Notif.this, getString(R.string.please_wait),
                        getString(R.string.loading));
            }
            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString,
                                  Throwable throwable) {
                // On this failure path the dialog is dismissed, timelineList keeps its old
                // contents and only the error toast appears.
                loading.dismiss();
                Toast.makeText(getApplicationContext(),
                        getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                loading.dismiss();
                JSONObject entry;
                JSONArray entries;

                try {
                    entries = response.getJSONArray("timeline_list");
                    // An empty "timeline_list" array makes getJSONObject(0) throw a JSONException,
                    // which the silent catch below takes, so the list and view stay as they were.
                    entry = entries.getJSONObject(0);

                    try {
                        // Probe of the first element only: if it has an "id", nothing else runs
                        // and timelineList keeps its previous entries.
                        entry.getString("id");
                    }
                    catch (Exception e2) {
                        // Without an "id" entry the response holds the timeline data
                        timelineList.clear();
                        // Groups are walked in array order and each group's entries in theirs, so
                        // the list reads group by group.
                        for(int x =0 ;x<entries.length();x++)
                        {
                            JSONObject timelineGroup = entries.getJSONObject(x);
                            JSONArray timelineArray = timelineGroup.getJSONArray("timeline");
                            for(int w = 0;w<timelineArray.length();w++)
                            {
                                JSONObject timelineJson = timelineArray.getJSONObject(w);
                                Review review = new Review();
                                // Each of these four keys is required: a missing one throws out of
                                // this catch block into the outer handlers, leaving earlier
                                // entries in timelineList but no new adapter attached. For
                                // example, a gap in the third entry leaves two entries and the old
                                // view.
                                review.setId(timelineJson.getString("id"));
                                review.setMessage(timelineJson.getString("message"));
                                review.setIsRead(timelineJson.getString("is_read"));
                                review.setCreatedOn(timelineJson.getString("created_on"));
                                try {
                                    // With several doctors the last one wins. A missing "doctor"
                                    // array or field sets both doctor id and name to "Admin",
                                    // replacing any partial values.
                                    JSONArray doctorArray = timelineJson.getJSONArray("doctor");
                                    for (int q = 0; q < doctorArray.length(); q++) {
                                        JSONObject doctorJson = doctorArray.getJSONObject(q);
                                        review.setDoctorId(doctorJson.getString("id"));
                                        review.setDoctorName(doctorJson.getString("name"));
                                    }
                                }
                                catch (Exception ek)
                                {
                                    review.setDoctorId("Admin");
                                    review.setDoctorName("Admin");
                                }
                                // Every entry is added, including "Admin" ones with no doctor.
                                timelineList.add(review);
                            }
                        }
                        adapter = new NotifAdapter(Notif.this, timelineList);
                        // Setup runs here rather than in onCreate, so the list has no layout
                        // manager or adapter until the first successful reply.
                        rvnotif.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        rvnotif.setLayoutManager(llm);
                        // loadTimeline runs once per onCreate, so only one divider decoration is
                        // added.
                        rvnotif.addItemDecoration(new DividerItemDecoration(Notif.this, LinearLayoutManager.VERTICAL));
                        rvnotif.setItemAnimator(new DefaultItemAnimator());
                        rvnotif.setAdapter(adapter);
                    }

                } catch (JSONException e2) {
                }
                catch (Exception e2) {
                    // JSON errors end silently after the dialog was dismissed; only other
                    // exception types reach this toast.
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.errorinternet), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    /**
     * Posts the user id to user_booking_history and, on success, rebuilds four shared lists from
     * each record's "service" array. Every service yields one booking, one Doctor and one
     * Appointment; the booking goes to upcomingBookings or bookingHistory, while bookingDoctors
     * and bookingWorkHours get one entry per service in reply order. So index i in those two
     * follows the i-th service overall, not the i-th entry of either booking list. No progress
     * dialog is shown, and this runs alongside loadTimeline.
     */
    private void loadBookingHistory(){
        String endpointNewUser = apiBaseUrl + "user_booking_history";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        // This endpoint takes the id under "user[id]", unlike the timeline's target key.
        params.put("user[id]", userId);
         client.post(endpointNewUser, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {

                // A failed request leaves all four shared lists unchanged.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                JSONObject entry;
                JSONArray entries;

                try {

                    entries = response.getJSONArray("user_booking_history");
                    // An empty array throws here, before anything is cleared, so the old lists
                    // survive; entry is reassigned per record in the loop below.
                    entry = entries.getJSONObject(0);
                    try {

                        // A fixed locale keeps the pattern's digits and parsing the same on any
                        // device setting.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        // Captured once, with the current time of day, and used for every
                        // booking's comparison.
                        Date todaysDate = new Date();
                        // All four lists are cleared before parsing, so a missing key partway
                        // through leaves them holding only the services read so far.
                        upcomingBookings.clear();
                        bookingHistory.clear();
                        bookingDoctors.clear();
                        bookingWorkHours.clear();
                        for (int d = 0; d < entries.length(); d++) {
                            entry = entries.getJSONObject(d);
                            JSONArray services = entry.getJSONArray("service");
                            for (int x = 0; x < services.length() ; x++) {
                                JSONObject service = services.getJSONObject(x);
                                PatientRecord booking = new PatientRecord();
                                Appointment workHour = new Appointment();
                                Doctor doctor = new Doctor();
                                booking.setId(service.getString("id"));
                                booking.setDoctorWorkHourId(service.getString("doctor_work_hour_id"));
                                booking.setQueue(service.getString("queue"));
                                booking.setDate(service.getString("date"));
                                booking.setStatus(service.getString("status"));
                                booking.setEstimation(service.getString("estimation"));
                                booking.setSymptom(service.getString("symptom"));
                                booking.setSpecialNeed(service.getString("special_need"));
                                booking.setStart(service.getString("start"));
                                booking.setFinish(service.getString("finish"));

                                JSONArray doctors = service.getJSONArray("doctor");
                                // With several doctors the last one's values remain; the booking's
                                // doctor id is what Notif's tap handler compares with timeline
                                // entries.
                                for (int l = 0; l < doctors.length(); l++) {

                                    JSONObject json = doctors.getJSONObject(l);
                                    booking.setDoctorId(json.getString("id"));
                                    doctor.setId(json.getString("id"));
                                    doctor.setDegree(json.getString("degree"));
                                    doctor.setEmail(json.getString("email"));
                                    doctor.setName(json.getString("name"));
                                    doctor.setPhone(json.getString("phone"));
                                    doctor.setBirthdate(json.getString("birthdate"));
                                    doctor.setCity(json.getString("city"));
                                    doctor.setCategory(json.getString("category"));
                                    doctor.setBio(json.getString("bio"));

                                }
                                JSONArray workHours = service.getJSONArray("doctor_work_hour");
                                // Likewise the last work hour's fields remain in workHour, but
                                // each pass can set availableToday on the doctor.
                                for (int l = 0; l < workHours.length(); l++) {


                                    JSONObject json = workHours.getJSONObject(l);
                                    workHour.setId(json.getString("id"));
                                    workHour.setDoctorId(json.getString("doctor_id"));
                                    workHour.setName(json.getString("name"));
                                    workHour.setAddress(json.getString("address"));
                                    workHour.setLongitude(json.getString("longitude"));
                                    workHour.setLatitude(json.getString("latitude"));
                                    // "day" is a comma list of flags whose index 0 lines up with
                                    // Calendar.DAY_OF_WEEK 1 (Sunday). For example,
                                    // "0,1,1,1,1,1,0" on a Monday gives day 2 and days[1] = "1", so
                                    // availableToday becomes "1".
                                    String[] days = json.getString("day").split(",");
                                    workHour.setDays(days);
                                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the
                                    // device's default time zone.
                                    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                                    // The chain reads days[0] up to today's index, so a list
                                    // shorter than that throws and ends the load. availableToday is
                                    // set to "1" but never cleared, so any work hour open today
                                    // marks the doctor.
                                    if (days[0].equalsIgnoreCase("1") && day == 1)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[1].equalsIgnoreCase("1") && day == 2)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[2].equalsIgnoreCase("1") && day == 3)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[3].equalsIgnoreCase("1") && day == 4)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[4].equalsIgnoreCase("1") && day == 5)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[5].equalsIgnoreCase("1") && day == 6)
                                    {
                                        doctor.setAvailableToday("1");
                                    }
                                    else if(days[6].equalsIgnoreCase("1") && day == 7)
                                    {
                                        doctor.setAvailableToday("1");
                                    }

                                    workHour.setBegin(json.getString("begin"));
                                    workHour.setEnd(json.getString("end"));
                                    workHour.setLimit(json.getString("limit"));
                                }

                                Date convertedDate = null;
                                try {
                                    convertedDate = format.parse(booking.getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // Status "0" marks an open booking. Such a booking is upcoming
                                // when its day equals today's, or when it lies after now. The
                                // string check is needed because a parsed date is midnight: a
                                // booking for today parses to a time before todaysDate, so after()
                                // alone would send it to history. Any other status, or an open
                                // booking from an earlier day, goes to bookingHistory.
                                boolean isOpen = booking.getStatus().equalsIgnoreCase("0");
                                if(isOpen && (format.format(convertedDate).equalsIgnoreCase(format.format(todaysDate)) ||
                                        convertedDate.after(todaysDate))
                                        )
                                {
                                    upcomingBookings.add(booking);
                                }
                                else
                                {

                                    // Both branches add to bookingHistory, so every booking that
                                    // is not upcoming lands there whatever its status.
                                    if(booking.getStatus().equalsIgnoreCase("1")){
                                        bookingHistory.add(booking);
                                    }
                                    else
                                    {
                                        bookingHistory.add(booking);
                                    }
                                }
                                // Added for every service whichever list took the booking, keeping
                                // these two aligned with reply order.
                                bookingWorkHours.add(workHour);
                                bookingDoctors.add(doctor);
                            }
                        }
                    }
                    catch (Exception e2) {
                        // Not booking data: a JSON error here ends quietly, any other failure shows the error toast
                        entry.getString("id");
                    }

                } catch (JSONException e2) {

                }
                catch (Exception e2) {

                    // As in loadTimeline, JSON errors end silently and only other exception types
                    // reach this toast.
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.errorinternet), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    /**
     * Turns raw touches on a RecyclerView into item tap and long-press calls on an
     * ItemClickListener, using a GestureDetector to tell the gestures apart. Being static, it
     * holds no reference to Notif itself.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private Notif.ItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final Notif.ItemClickListener listener) {
            this.listener = listener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true on
            // the finger-up of a tap, which is the cue for onItemClick below; long presses are
            // delivered from inside the detector instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The short-circuit means the detector only sees events over a row, and only when a
            // listener is set.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the rows' own views and the list's
            // scrolling still receive every event.
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returns true, which never
         * happens here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    /**
     * Receives the tapped or long-pressed row view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
