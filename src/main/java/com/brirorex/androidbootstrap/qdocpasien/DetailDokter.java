/*
 * Shows one doctor's details, work hours and planned leave, and lets the patient bookmark the
 * doctor or continue to booking. onCreate finds the doctor in one of the shared AppConfig lists,
 * fills the text views, copies that doctor's work hours into schedules and works out the bookmark
 * state, then starts loadClinics. When it succeeds, loadClinics fills AppConfig.doctorClinics and
 * chains into loadLeaves, which fills the static leaveList and the leave RecyclerView; both share
 * the progressDialog field that loadClinics opens. A bookmark tap posts an add or delete request
 * and, on success, reloads the bookmark lists through loadBookmarks. The book button copies the
 * shown texts into AppConfig and opens Booking.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.brirorex.androidbootstrap.qdocpasien.adapter.ClinicAdapter;
import com.brirorex.androidbootstrap.qdocpasien.adapter.LeaveAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerItemDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientProfile;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doctor detail screen. AppConfig.doctorSource names the list the doctor was picked from
 * ("category", "bookmark", "nearby" or "hisrec"), and AppConfig.doctorId holds the doctor id
 * that every lookup and request here matches on.
 */
public class DetailDokter extends AppCompatActivity {

    @Bind(R.id.tvGelarDokter)
    TextView tvgelardokter;
    @Bind(R.id.tvNamaDokter)
    TextView tvnamadokter;
    @Bind(R.id.tvSpesialisasi)
    TextView tvspesialisasi;
    @Bind(R.id.tvTelepon)
    TextView tvtelepon;
    @Bind(R.id.tvEmail)
    TextView tvemail;
    @Bind(R.id.tvBiodata)
    TextView tvbiodata;
    @Bind(R.id.tvCuti)
    TextView tvcuti;
    @Bind(R.id.rvJadwal)
    RecyclerView rvjadwal;
    /**
     * Built once in onCreate over schedules, so it shows whatever onCreate copied in.
     */
    ClinicAdapter scheduleAdapter;
    @Bind(R.id.ivGambarDokter)
    ImageView ivgambardokter;
    /**
     * This doctor's work hours, filled only in onCreate; its size alone decides whether
     * btnclicked2 lets the user book.
     */
    ArrayList<Appointment> schedules = new ArrayList<>();
    @Bind(R.id.ibBookmark)
    ImageView ibbookmark;
    @Bind(R.id.btnBook)
    Button btnbook;
    /**
     * Drives both the bookmark icon and which request btnclicked sends; set in onCreate and
     * changed later only by a successful toggle response.
     */
    Boolean bookmarked = false;
    /**
     * Static, so one list is shared by every instance of this screen; loadLeaves clears and
     * refills it.
     */
    static ArrayList<PatientProfile> leaveList = new ArrayList<>();
    @Bind(R.id.rvCuti)
    RecyclerView rvcuti;
    LeaveAdapter leaveAdapter;
    /**
     * Opened by loadClinics.onStart and dismissed by the callbacks of both loadClinics and
     * loadLeaves, so loadLeaves depends on loadClinics having set it.
     */
    Dialog progressDialog;

    /**
     * Posts doctor[id] to doctor_clinic_list; a parsed response replaces AppConfig.doctorClinics
     * with id and name pairs and then starts the leave request.
     */
    private void loadClinics(String id) {
        String url = AppConfig.apiBaseUrl + "doctor_clinic_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        // The form-encoded content type matches how RequestParams sends the bracketed keys.
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", id);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Kept in the field rather than a local so loadLeaves can close the same dialog.
                progressDialog = ProgressDialog.show(DetailDokter.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int i) {
                super.onRetry(i);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure loadLeaves never runs, so leaveList and rvcuti keep whatever they
                // held before.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                try {
                    // Cleared before parsing so results replace earlier ones; if the third element
                    // lacks "name", getString throws and the list keeps only the first two
                    // clinics.
                    AppConfig.doctorClinics.clear();
                    JSONArray array = jsonObject.getJSONArray("doctor_clinic_list");
                    for(int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        Appointment data = new Appointment();
                        data.setId(json.getString("id"));
                        data.setName(json.getString("name"));
                        AppConfig.doctorClinics.add(data);
                    }
                    // Runs only after every clinic parsed, and uses AppConfig.doctorId rather than
                    // the id argument.
                    loadLeaves(AppConfig.doctorId);
                }
                catch(JSONException e) {
                    progressDialog.dismiss();
                }
                catch(Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // Closes the shared dialog whichever path ran, even while the leave request
                // started in onSuccess is still pending.
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * The icon changes at once, before the server answers; bookmark3 is the bookmarked look and
     * bookmark2 the plain one, matching onCreate. Command 1 adds the bookmark and 0 removes it.
     */
    @OnClick(R.id.ibBookmark)
    void btnclicked() {
        if(!bookmarked) {
            ibbookmark.setImageResource(R.drawable.bookmark3);
            toggleBookmark(AppConfig.doctorId, 1);
        }
        else {
            ibbookmark.setImageResource(R.drawable.bookmark2);
            toggleBookmark(AppConfig.doctorId, 0);
        }
    }

    /**
     * Any command other than 1 takes the delete path, both for the endpoint and for the parameter
     * names.
     */
    private void toggleBookmark(final String id, final int command) {
        String url;
        if(command == 1) url = AppConfig.apiBaseUrl + "bookmark_add";
        else url = AppConfig.apiBaseUrl + "bookmark_delete";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        // The two endpoints use different keys: add nests both ids under bookmark[...], while
        // delete sends user[id] and doctor[id].
        if(command == 1) {
            params.put("bookmark[user_id]", AppConfig.userId);
            params.put("bookmark[doctor_id]", id);
        }
        else {
            params.put("user[id]", AppConfig.userId);
            params.put("doctor[id]", id);
        }
        client.post(url, params, new JsonHttpResponseHandler() {
            // Unlike the shared progressDialog, each toggle request has its own dialog, held in
            // this handler.
            private Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = ProgressDialog.show(DetailDokter.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int i) {
                super.onRetry(i);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                dialog.dismiss();
                try {
                    try {
                        // The server answers with a bookmark array whose first element's id is "0"
                        // when it refused. For example {"bookmark":[{"id":"0"}]} with command 1
                        // shows errorbookmark and leaves bookmarked unchanged; an empty array
                        // makes getJSONObject(0) throw, giving the errorinternet toast.
                        JSONArray array = jsonObject.getJSONArray("bookmark");
                        String s = array.getJSONObject(0).getString("id");
                        if(s.equalsIgnoreCase("0")) {
                            if(command == 1) Toast.makeText(DetailDokter.this, getString(R.string.errorbookmark), Toast.LENGTH_LONG).show();
                            else Toast.makeText(DetailDokter.this, getString(R.string.errordeletebookmark), Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Both lists are cleared before loadBookmarks, because it appends to
                            // them.
                            AppConfig.bookmarkedDoctors.clear();
                            AppConfig.bookmarkedWorkHours.clear();
                            // The reload is asynchronous; bookmarked is set straight after without
                            // waiting for it to finish.
                            loadBookmarks(AppConfig.userId);
                            if (command == 1) {
                                bookmarked = true;
                                Toast.makeText(DetailDokter.this, getString(R.string.suksesbookmark), Toast.LENGTH_LONG).show();
                            }
                            else {
                                bookmarked = false;
                                Toast.makeText(DetailDokter.this, getString(R.string.suksesdeletebookmark), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch(JSONException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }
                }
                catch(Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
                // Puts the icon back in line with bookmarked, undoing the early change from
                // btnclicked when the request was refused or unparsable.
                ibbookmark.setImageResource(bookmarked ? R.drawable.bookmark3 : R.drawable.bookmark2);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                // The icon follows bookmarked, which a refused or failed request leaves as it was.
                // onFinish can come before the parsed onSuccess, which sets the icon again.
                ibbookmark.setImageResource(bookmarked ? R.drawable.bookmark3 : R.drawable.bookmark2);
                super.onFinish();
            }
        });
    }

    /**
     * Has no dialog of its own and is called only from loadClinics' success path, so it closes the
     * progressDialog that loadClinics opened.
     */
    private void loadLeaves(String id) {
        String url = AppConfig.apiBaseUrl + "doctor_leave_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("doctor[id]", id);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int i) {
                super.onRetry(i);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failure leaves leaveList and the previous adapter as they were.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                progressDialog.dismiss();
                try {
                    // leaveList is static, so this clear also drops entries loaded by any other
                    // instance of the screen.
                    leaveList.clear();
                    JSONArray array = jsonObject.getJSONArray("doctor_leave_list");
                    for(int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        // Leaves are nested two deep: each element of doctor_leave_list carries
                        // its own leave array.
                        JSONArray list = json.getJSONArray("leave");
                        for(int k = 0; k < list.length(); k++) {
                            json = list.getJSONObject(k);
                            // only planned (non-emergency) leaves are listed
                            if (json.getString("is_emergency").equalsIgnoreCase("0")) {
                                PatientProfile data = new PatientProfile();
                                data.setId(json.getString("id"));
                                data.setDoctorId(json.getString("doctor_id"));
                                data.setWorkHourId(json.getString("doctor_work_hour_id"));
                                data.setStartDate(json.getString("start"));
                                data.setEndDate(json.getString("end"));
                                data.setDescription(json.getString("description"));
                                // Always "0" here, since only entries that pass the check above
                                // get this far.
                                data.setEmergency(json.getString("is_emergency"));
                                data.setReplacement(json.getString("is_substituted"));
                                leaveList.add(data);
                            }
                        }
                    }
                    // A new adapter and layout manager are attached on every successful load, over
                    // the same static list.
                    leaveAdapter = new LeaveAdapter(DetailDokter.this, leaveList);
                    rvcuti.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    rvcuti.setLayoutManager(layoutManager);
                    rvcuti.addItemDecoration(new DividerItemDecoration(DetailDokter.this, LinearLayoutManager.VERTICAL));
                    rvcuti.setItemAnimator(new DefaultItemAnimator());
                    rvcuti.setAdapter(leaveAdapter);
                    // tvcuti is shown only when no planned leave was found; one emergency and one
                    // planned leave give a size of 1, which hides it.
                    if (leaveList.size() > 0) tvcuti.setVisibility(View.GONE);
                    else tvcuti.setVisibility(View.VISIBLE);
                }
                catch(JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
                catch(Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // Closes the shared dialog again after either outcome.
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Appends every bookmarked doctor to AppConfig.bookmarkedDoctors and each of their work hours
     * to AppConfig.bookmarkedWorkHours. Callers must clear both lists first, or entries are
     * duplicated.
     */
    private void loadBookmarks(String id) {
        // Posts user[id] to bookmark_list; the answer nests bookmark_list, then bookmark, then
        // doctor, then doctor_work_hour.
        String url = AppConfig.apiBaseUrl + "bookmark_list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("user[id]", id);
        client.post(url, params, new JsonHttpResponseHandler() {
            private Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = ProgressDialog.show(DetailDokter.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int i) {
                super.onRetry(i);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                dialog.dismiss();
                try {
                    try {
                        JSONArray array = jsonObject.getJSONArray("bookmark_list");
                        for(int j = 0; j < array.length(); j++) {
                            JSONObject json = array.getJSONObject(j);
                            JSONArray list = json.getJSONArray("bookmark");
                            for(int k = 0; k < list.length(); k++) {
                                // json is reassigned at each depth, but each loop reads only from
                                // its own array, so the outer loops are unaffected.
                                json = list.getJSONObject(k);
                                JSONArray docList = json.getJSONArray("doctor");
                                for(int l = 0; l < docList.length(); l++) {
                                    json = docList.getJSONObject(l);
                                    Doctor profile = new Doctor();
                                    profile.setId(json.getString("id"));
                                    profile.setEmail(json.getString("email"));
                                    profile.setDegree(json.getString("degree"));
                                    profile.setName(json.getString("name"));
                                    profile.setPhone(json.getString("phone"));
                                    profile.setBirthdate(json.getString("birthdate"));
                                    profile.setCity(json.getString("city"));
                                    profile.setCategory(json.getString("category"));
                                    profile.setBio(json.getString("bio"));
                                    // All profile fields are read before the loop below overwrites
                                    // json with work-hour objects.
                                    JSONArray workList = json.getJSONArray("doctor_work_hour");
                                    for(int m = 0; m < workList.length(); m++) {
                                        json = workList.getJSONObject(m);
                                        Appointment sched = new Appointment();
                                        sched.setId(json.getString("id"));
                                        sched.setDoctorId(json.getString("doctor_id"));
                                        sched.setName(json.getString("name"));
                                        sched.setAddress(json.getString("address"));
                                        sched.setLongitude(json.getString("longitude"));
                                        sched.setLatitude(json.getString("latitude"));
                                        String day = json.getString("day");
                                        // day is a comma-separated list of flags, index 0 for
                                        // Sunday. For example "0,1,0,0,0,0,0" on a Monday
                                        // (DAY_OF_WEEK 2) matches days[1]. A string with fewer
                                        // parts than the chain indexes throws, and the outer catch
                                        // shows the errorinternet toast, keeping entries already
                                        // added.
                                        String[] days = day.split(",");
                                        sched.setDays(days);
                                        // flag the doctor when this schedule covers the current weekday (Sunday = 1)
                                        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                                        // availableToday is only ever set to "1" here, never
                                        // cleared, so one matching schedule is enough.
                                        if(days[0].equalsIgnoreCase("1") && today == 1) profile.setAvailableToday("1");
                                        else if(days[1].equalsIgnoreCase("1") && today == 2) profile.setAvailableToday("1");
                                        else if(days[2].equalsIgnoreCase("1") && today == 3) profile.setAvailableToday("1");
                                        else if(days[3].equalsIgnoreCase("1") && today == 4) profile.setAvailableToday("1");
                                        else if(days[4].equalsIgnoreCase("1") && today == 5) profile.setAvailableToday("1");
                                        else if(days[5].equalsIgnoreCase("1") && today == 6) profile.setAvailableToday("1");
                                        else if(days[6].equalsIgnoreCase("1") && today == 7) profile.setAvailableToday("1");
                                        sched.setBegin(json.getString("begin"));
                                        sched.setEnd(json.getString("end"));
                                        sched.setLimit(json.getString("limit"));
                                        // Every work hour is added whatever its days, tagged with
                                        // its own doctor_id so onCreate can filter by doctor.
                                        AppConfig.bookmarkedWorkHours.add(sched);
                                    }
                                    // A doctor is added only after all of its work hours, so an
                                    // exception part-way leaves those hours listed without the
                                    // doctor.
                                    AppConfig.bookmarkedDoctors.add(profile);
                                }
                            }
                        }
                    }
                    catch(JSONException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }
                }
                catch(Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // Closes this request's own dialog on every outcome.
                dialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Booking is allowed only when schedules is non-empty; the shown texts are passed to Booking
     * through AppConfig. The title is whatever tvgelardokter shows, which keeps its layout text
     * when the degree was the string "null".
     */
    @OnClick(R.id.btnBook)
    void btnclicked2() {
        if(schedules.size() > 0) {
            AppConfig.doctorName = tvnamadokter.getText().toString();
            AppConfig.doctorTitle = tvgelardokter.getText().toString();
            AppConfig.doctorSpecialization = tvspesialisasi.getText().toString();
            AppConfig.doctorPhone = tvtelepon.getText().toString();
            startActivity(new Intent(this, Booking.class));
        }
        else {
            Toast.makeText(this, getString(R.string.errorklinik), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dokter);
        // Must follow setContentView so the layout's views exist when they are bound to the
        // fields.
        ButterKnife.bind(this);
        // Plain loop counters; z is used only by the "hisrec" branch's duplicate check.
        int n, z;
        // If doctorSource matches none of the four sources, no text is filled, schedules stay
        // empty, and booking is refused.
        if(AppConfig.doctorSource.equalsIgnoreCase("category")) {
            for(n = 0; n < AppConfig.foundDoctors.size(); n++) {
                if(AppConfig.foundDoctors.get(n).getId().equalsIgnoreCase(AppConfig.doctorId)) {
                    // The degree text "null" is skipped, leaving the layout's text in
                    // tvgelardokter.
                    if (!AppConfig.foundDoctors.get(n).getDegree().equalsIgnoreCase("null"))
                        tvgelardokter.setText(AppConfig.foundDoctors.get(n).getDegree());
                    tvnamadokter.setText(AppConfig.foundDoctors.get(n).getName());
                    tvspesialisasi.setText(AppConfig.foundDoctors.get(n).getCategory());
                    tvtelepon.setText(AppConfig.foundDoctors.get(n).getPhone());
                    tvemail.setText(AppConfig.foundDoctors.get(n).getEmail());
                    tvbiodata.setText(AppConfig.foundDoctors.get(n).getBio());
                    // Reset here and then set again by the bookmark lookup below the schedule
                    // copy.
                    bookmarked = false;
                    break;
                }
            }
            for (n = 0; n < AppConfig.foundWorkHours.size(); n++) {
                if (AppConfig.doctorId.equalsIgnoreCase(AppConfig.foundWorkHours.get(n).getDoctorId())) {
                    // Only id, name, begin, end, address and days are copied; doctorId,
                    // coordinates and limit are not.
                    Appointment data = new Appointment();
                    data.setId(AppConfig.foundWorkHours.get(n).getId());
                    data.setName(AppConfig.foundWorkHours.get(n).getName());
                    data.setBegin(AppConfig.foundWorkHours.get(n).getBegin());
                    data.setEnd(AppConfig.foundWorkHours.get(n).getEnd());
                    data.setAddress(AppConfig.foundWorkHours.get(n).getAddress());
                    data.setDays(AppConfig.foundWorkHours.get(n).getDays());
                    schedules.add(data);
                }
            }
            // The doctor counts as bookmarked when AppConfig.bookmarkedDoctors holds the same id,
            // compared ignoring case.
            for(n = 0; n < AppConfig.bookmarkedDoctors.size(); n++) {
                if(AppConfig.doctorId.equalsIgnoreCase(AppConfig.bookmarkedDoctors.get(n).getId())) {
                    bookmarked = true;
                    break;
                }
            }
        }
        else if (AppConfig.doctorSource.equalsIgnoreCase("bookmark")) {
            for(n = 0; n < AppConfig.bookmarkedDoctors.size(); n++) {
                if(AppConfig.bookmarkedDoctors.get(n).getId().equalsIgnoreCase(AppConfig.doctorId)) {
                    if(!AppConfig.bookmarkedDoctors.get(n).getDegree().equalsIgnoreCase("null"))
                        tvgelardokter.setText(AppConfig.bookmarkedDoctors.get(n).getDegree());
                    tvnamadokter.setText(AppConfig.bookmarkedDoctors.get(n).getName());
                    tvspesialisasi.setText(AppConfig.bookmarkedDoctors.get(n).getCategory());
                    tvtelepon.setText(AppConfig.bookmarkedDoctors.get(n).getPhone());
                    tvemail.setText(AppConfig.bookmarkedDoctors.get(n).getEmail());
                    tvbiodata.setText(AppConfig.bookmarkedDoctors.get(n).getBio());
                    break;
                }
            }
            for(n = 0; n < AppConfig.bookmarkedWorkHours.size(); n++) {
                if (AppConfig.doctorId.equalsIgnoreCase(AppConfig.bookmarkedWorkHours.get(n).getDoctorId())) {
                    Appointment data = new Appointment();
                    data.setId(AppConfig.bookmarkedWorkHours.get(n).getId());
                    data.setName(AppConfig.bookmarkedWorkHours.get(n).getName());
                    data.setBegin(AppConfig.bookmarkedWorkHours.get(n).getBegin());
                    data.setEnd(AppConfig.bookmarkedWorkHours.get(n).getEnd());
                    data.setAddress(AppConfig.bookmarkedWorkHours.get(n).getAddress());
                    data.setDays(AppConfig.bookmarkedWorkHours.get(n).getDays());
                    schedules.add(data);
                }
            }
            // A doctor opened from the bookmark list is marked bookmarked without a lookup.
            bookmarked = true;
        }
        else if (AppConfig.doctorSource.equalsIgnoreCase("nearby")) {
            for(n = 0; n < AppConfig.nearbyDoctors.size(); n++) {
                if(AppConfig.nearbyDoctors.get(n).getId().equalsIgnoreCase(AppConfig.doctorId)) {
                    if(!AppConfig.nearbyDoctors.get(n).getDegree().equalsIgnoreCase("null"))
                        tvgelardokter.setText(AppConfig.nearbyDoctors.get(n).getDegree());
                    tvnamadokter.setText(AppConfig.nearbyDoctors.get(n).getName());
                    tvspesialisasi.setText(AppConfig.nearbyDoctors.get(n).getCategory());
                    tvtelepon.setText(AppConfig.nearbyDoctors.get(n).getPhone());
                    tvemail.setText(AppConfig.nearbyDoctors.get(n).getEmail());
                    tvbiodata.setText(AppConfig.nearbyDoctors.get(n).getBio());
                    bookmarked = false;
                    break;
                }
            }
            for(n = 0; n < AppConfig.nearbyWorkHours.size(); n++) {
                if (AppConfig.doctorId.equalsIgnoreCase(AppConfig.nearbyWorkHours.get(n).getDoctorId())) {
                    Appointment data = new Appointment();
                    data.setId(AppConfig.nearbyWorkHours.get(n).getId());
                    data.setName(AppConfig.nearbyWorkHours.get(n).getName());
                    data.setBegin(AppConfig.nearbyWorkHours.get(n).getBegin());
                    data.setEnd(AppConfig.nearbyWorkHours.get(n).getEnd());
                    data.setAddress(AppConfig.nearbyWorkHours.get(n).getAddress());
                    data.setDays(AppConfig.nearbyWorkHours.get(n).getDays());
                    schedules.add(data);
                }
            }
            for(n = 0; n < AppConfig.bookmarkedDoctors.size(); n++) {
                if(AppConfig.doctorId.equalsIgnoreCase(AppConfig.bookmarkedDoctors.get(n).getId())) {
                    bookmarked = true;
                    break;
                }
            }
        }
        else if (AppConfig.doctorSource.equalsIgnoreCase("hisrec")) {
            for(n = 0; n < AppConfig.bookingDoctors.size(); n++) {
                if(AppConfig.bookingDoctors.get(n).getId().equalsIgnoreCase(AppConfig.doctorId)) {
                    if(!AppConfig.bookingDoctors.get(n).getDegree().equalsIgnoreCase("null"))
                        tvgelardokter.setText(AppConfig.bookingDoctors.get(n).getDegree());
                    tvnamadokter.setText(AppConfig.bookingDoctors.get(n).getName());
                    tvspesialisasi.setText(AppConfig.bookingDoctors.get(n).getCategory());
                    tvtelepon.setText(AppConfig.bookingDoctors.get(n).getPhone());
                    tvemail.setText(AppConfig.bookingDoctors.get(n).getEmail());
                    tvbiodata.setText(AppConfig.bookingDoctors.get(n).getBio());
                    bookmarked = false;
                    break;
                }
            }
            // For example, if bookingWorkHours holds ids 7, 7 and 9 for this doctor, schedules
            // ends up with two entries, 7 and 9.
            for(n = 0; n < AppConfig.bookingWorkHours.size(); n++) {
                if (AppConfig.doctorId.equalsIgnoreCase(AppConfig.bookingWorkHours.get(n).getDoctorId())) {
                    // skip schedules whose id is already listed
                    Boolean ok = true;
                    for(z = 0; z < schedules.size(); z++) {
                        if(schedules.get(z).getId().equalsIgnoreCase(AppConfig.bookingWorkHours.get(n).getId())) {
                            ok = false;
                            break;
                        }
                    }
                    if(ok) {
                        Appointment data = new Appointment();
                        data.setId(AppConfig.bookingWorkHours.get(n).getId());
                        data.setName(AppConfig.bookingWorkHours.get(n).getName());
                        data.setBegin(AppConfig.bookingWorkHours.get(n).getBegin());
                        data.setEnd(AppConfig.bookingWorkHours.get(n).getEnd());
                        data.setAddress(AppConfig.bookingWorkHours.get(n).getAddress());
                        data.setDays(AppConfig.bookingWorkHours.get(n).getDays());
                        schedules.add(data);
                    }
                }
            }
            for(n = 0; n < AppConfig.bookmarkedDoctors.size(); n++) {
                if(AppConfig.doctorId.equalsIgnoreCase(AppConfig.bookmarkedDoctors.get(n).getId())) {
                    bookmarked = true;
                    break;
                }
            }
        }
        // Started before the adapter is set up; its callbacks arrive later and do not change
        // schedules or the booking check.
        loadClinics(AppConfig.doctorId);
        // The adapter wraps schedules as filled above; nothing later in this class adds to it.
        scheduleAdapter = new ClinicAdapter(DetailDokter.this, schedules);
        rvjadwal.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvjadwal.setLayoutManager(layoutManager);
        rvjadwal.addItemDecoration(new DividerItemDecoration(DetailDokter.this, LinearLayoutManager.VERTICAL));
        rvjadwal.setItemAnimator(new DefaultItemAnimator());
        rvjadwal.setAdapter(scheduleAdapter);
        // The photo URL is doctorImageUrl followed by the doctor id and ".jpg", so id "12" loads
        // doctorImageUrl + "12.jpg"; the people drawable shows until it loads or if it fails.
        com.bumptech.glide.Glide.with(DetailDokter.this).load(AppConfig.doctorImageUrl + AppConfig.doctorId + ".jpg").placeholder(R.drawable.people).into(ivgambardokter);
        // Only the bookmarked icon is set here; otherwise the layout's default image stays.
        if(bookmarked) ibbookmark.setImageResource(R.drawable.bookmark3);
    }

    /**
     * Only calls super, so returning to this screen reloads nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
