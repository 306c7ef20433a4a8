/*
 * Runs the app's main screen: a four-page pager (home, booking, history, settings) joined to a tab
 * bar, where each page is inflated and filled from the static AppConfig state whenever the pager
 * creates it. Three actions (doctor search, password change, logout) post form-encoded requests
 * with AsyncHttpClient. Each shows a progress dialog, reads the first element of a JSON array in
 * the reply, and then updates AppConfig or the stored preferences and often opens another
 * activity. onCreate must build both adapters before setupTabs, because every page setup calls
 * notifyDataSetChanged on them. A local broadcast receiver is registered in onResume and removed
 * in onPause; it turns push broadcasts into system notifications.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.brirorex.androidbootstrap.qdocpasien.adapter.BookingAdapter;
import com.brirorex.androidbootstrap.qdocpasien.adapter.SymptomAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerItemDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.notification.NotificationHelper;
import com.gigamole.library.ntb.NavigationTabBar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Adapter over AppConfig.bookingHistory. It is created in onCreate and set on every new
     * history RecyclerView, so one instance backs all inflations of that page.
     */
    SymptomAdapter historyAdapter;
    /**
     * Adapter over AppConfig.upcomingBookings. It must be non-null before the pager instantiates
     * any page, since every tab setup calls notifyDataSetChanged on it.
     */
    BookingAdapter bookingAdapter;

    /**
     * One notification icon per page, assigned when that page is inflated; the drawable is chosen
     * from AppConfig.hasNotif only at that moment.
     */
    ImageView homeNotifIcon, myBookingNotifIcon, profileNotifIcon, historyNotifIcon;

    /**
     * Replaced with a new instance on every showNotification call, so it is bound to the context
     * of the latest call.
     */
    private NotificationHelper notificationHelper;
    /**
     * Created in onCreate, registered for two actions in onResume and unregistered in onPause, so
     * broadcasts only arrive while this screen is in the foreground.
     */
    private BroadcastReceiver notificationReceiver;

    /**
     * Called from the receiver with the application context. The flags make the target activity
     * start in a fresh task that replaces any existing one when the notification is opened.
     */
    private void showNotification (Context context, String title, String message, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.show(title, message, timestamp, intent);
    }

    /**
     * Sends the category and city filters; the only caller shown passes two empty strings. On a
     * result list it refills foundDoctors and foundWorkHours, sets doctorSource to "category" and
     * replaces this screen with Dokter.
     */
    private void searchDoctors (final String category, final String city) {
        final String doctor = AppConfig.apiBaseUrl + "doctor_find";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        // The server reads the body as URL-encoded form fields, so the bracketed keys below arrive
        // as a nested doctor map.
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        final RequestParams params = new RequestParams();
        params.put("doctor[cat]", category);
        params.put("doctor[city]", city);

        client.post(doctor, params, new JsonHttpResponseHandler() {

            // Each request owns its dialog: onStart creates it, and success, failure and finish
            // all dismiss it.
            private Dialog loadingDialog;

            @Override
            public void onStart() {
                super.onStart();

                // onStart runs before the request is sent, so the dialog is always assigned before
                // any callback can dismiss it.
                loadingDialog = ProgressDialog.show(MainActivity.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any failure delivered to this overload gets the same generic connection error
                // toast; the response body is not inspected.
                loadingDialog.dismiss();

                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingDialog.dismiss();

                try {
                    // The reply must be an object holding a "doctor_find" array. An empty array
                    // makes getJSONObject(0) throw, which ends in the generic error toast below.
                    JSONArray jsonArray = response.getJSONArray("doctor_find");

                    // The first element decides which reply shape this is.
                    JSONObject success = jsonArray.getJSONObject(0);

                    try {
                        // An "id" field marks a reply with no matches: for example [{"id":"0"}]
                        // reaches the category error toast. A result element has no "id", so
                        // getString throws and the catch block below parses the results.
                        success.getString("id");

                        Toast.makeText(MainActivity.this, getString(R.string.errorcategory), Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e) {
                        // Both lists are cleared before refilling so results from an earlier
                        // search never mix with these. Keep them cleared together, because work
                        // hours refer to doctors only by doctor_id.
                        AppConfig.foundDoctors.clear();
                        AppConfig.foundWorkHours.clear();

                        // The data nests three levels: result element → "doctor" array →
                        // "doctor_work_hour" array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject appointment = jsonArray.getJSONObject(i);

                            JSONArray jsonArray1 = appointment.getJSONArray("doctor");

                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject doctor = jsonArray1.getJSONObject(j);

                                Doctor doctorTmp = new Doctor();
                                // getString throws on a missing key. This catch block sits inside
                                // the outer try, so the exception reaches the outer catches: the
                                // parse stops with the lists partly filled and no navigation.
                                doctorTmp.setId(doctor.getString("id"));
                                doctorTmp.setEmail(doctor.getString("email"));
                                doctorTmp.setDegree(doctor.getString("degree"));
                                doctorTmp.setName(doctor.getString("name"));
                                doctorTmp.setPhone(doctor.getString("phone"));
                                doctorTmp.setBirthdate(doctor.getString("birthdate"));
                                doctorTmp.setCity(doctor.getString("city"));
                                doctorTmp.setCategory(doctor.getString("category"));
                                doctorTmp.setBio(doctor.getString("bio"));

                                // Work hours of every doctor go into one flat list, linked to
                                // their doctor through doctor_id, not by position.
                                JSONArray jsonArray2 = doctor.getJSONArray("doctor_work_hour");

                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    JSONObject doctorWorkHour = jsonArray2.getJSONObject(k);

                                    Appointment appointment1 = new Appointment();
                                    appointment1.setId(doctorWorkHour.getString("id"));
                                    appointment1.setDoctorId(doctorWorkHour.getString("doctor_id"));
                                    appointment1.setName(doctorWorkHour.getString("name"));
                                    appointment1.setAddress(doctorWorkHour.getString("address"));
                                    appointment1.setLongitude(doctorWorkHour.getString("longitude"));
                                    appointment1.setLatitude(doctorWorkHour.getString("latitude"));

                                    // "day" holds comma-separated flags, index 0..6 lining up with
                                    // Calendar.DAY_OF_WEEK 1..7 (Sunday = 1). With "0,1,0,0,0,0,0"
                                    // on a Monday (day == 2), only the dates[1] clause matches.
                                    // Indexing runs up to today's slot, so a shorter string can
                                    // throw, and the outer catch then shows the error toast.
                                    String[] dates = doctorWorkHour.getString("day").split(",");
                                    appointment1.setDays(dates);

                                    // Taken from the device clock and default time zone, and read
                                    // again for every work hour.
                                    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                                    // Mark the doctor as available if one of the work days is today
                                    if (dates[0].equalsIgnoreCase("1") && day == 1) {
                                        // Only ever set to "1" here, never cleared. One matching
                                        // work hour is enough to mark the doctor available today.
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[1].equalsIgnoreCase("1") && day == 2) {
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[2].equalsIgnoreCase("1") && day == 3) {
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[3].equalsIgnoreCase("1") && day == 4) {
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[4].equalsIgnoreCase("1") && day == 5) {
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[5].equalsIgnoreCase("1") && day == 6) {
                                        doctorTmp.setAvailableToday("1");
                                    }
                                    else if (dates[6].equalsIgnoreCase("1") && day == 7) {
                                        doctorTmp.setAvailableToday("1");
                                    }

                                    // Begin, end and limit are kept as the raw strings from the
                                    // reply; no parsing or range check happens here.
                                    appointment1.setBegin(doctorWorkHour.getString("begin"));
                                    appointment1.setEnd(doctorWorkHour.getString("end"));
                                    appointment1.setLimit(doctorWorkHour.getString("limit"));

                                    AppConfig.foundWorkHours.add(appointment1);
                                }

                                // The doctor is added after its work hours, so a parse error in a
                                // work hour leaves those hours listed without their doctor.
                                AppConfig.foundDoctors.add(doctorTmp);
                            }
                        }

                        // Dokter is opened by two paths here: this one sets doctorSource to
                        // "category" and the bookmark button sets "bookmark". The flag must be set
                        // before startActivity.
                        Intent dokter = new Intent (MainActivity.this, Dokter.class);
                        AppConfig.doctorSource = "category";
                        // Finishing first removes this screen from the back stack, so back from
                        // Dokter does not return to it.
                        finish();
                        startActivity(dokter);
                    }
                }
                catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    // Exceptions other than JSONException, such as an index past the end of the
                    // day flags, end in the same generic toast.
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog is dismissed here
                // whichever callback ran.
                loadingDialog.dismiss();

                super.onFinish();
            }
        });
    }

    /**
     * Both passwords arrive already MD5-hashed from showChangePasswordDialog, and the current user
     * is sent as AppConfig.userId. The passed dialog is closed only once the server answers with a
     * usable reply.
     */
    private void changePassword (String password1, String password2, final Dialog dialog) {
        final String user = AppConfig.apiBaseUrl + "user_change_password";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        final RequestParams params = new RequestParams();
        params.put("user[id]", AppConfig.userId);
        params.put("user[old_password]", password1);
        params.put("user[new_password]", password2);

        client.post(user, params, new JsonHttpResponseHandler() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                super.onStart();

                loadingDialog = ProgressDialog.show(MainActivity.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();

                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingDialog.dismiss();

                try {
                    JSONArray jsonArray = response.getJSONArray("user");

                    JSONObject object = jsonArray.getJSONObject(0);

                    // An id of "0" means the server rejected the change, for example because the
                    // old hash did not match. Any other id counts as success.
                    if (object.getString("id").equalsIgnoreCase("0")) {
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, getString(R.string.errorgantipassword), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Relies on Login.userPrefs already having been assigned. commit writes
                        // the new hash synchronously, so the stored password matches the server's
                        // before the toast appears.
                        Login.userPrefsEditor = Login.userPrefs.edit();
                        Login.userPrefsEditor.putString(AppConfig.passwordKey, password2);
                        Login.userPrefsEditor.commit();

                        Toast.makeText(MainActivity.this, getString(R.string.sukseschangepassword), Toast.LENGTH_LONG).show();

                        dialog.dismiss();
                    }
                }
                catch (JSONException e) {
                    // On parse errors the password dialog stays open, so the user can try again.
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();

                super.onFinish();
            }
        });
    }

    /**
     * Tells the server the user is leaving, then clears all shared session state on this side and
     * returns to Login. If the request fails, nothing local is cleared.
     */
    private void logout () {
        final String user = AppConfig.apiBaseUrl + "user_logout";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        final RequestParams params = new RequestParams();
        params.put("id", AppConfig.userId);

        client.post(user, params, new JsonHttpResponseHandler() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                super.onStart();

                loadingDialog = ProgressDialog.show(MainActivity.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingDialog.dismiss();

                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingDialog.dismiss();

                try {
                    JSONArray jsonArray = response.getJSONArray("user");

                    // Only checks that the "user" array has a first element; its contents are
                    // ignored. An empty array throws, and then no state is cleared.
                    jsonArray.getJSONObject(0);

                    // Every static session field and list is reset, so the next login starts with
                    // no data left over from this user.
                    AppConfig.userId = "";

                    AppConfig.profileBitmap = null;
                    AppConfig.qrCodeBitmap = null;

                    AppConfig.foundDoctors.clear();
                    AppConfig.foundWorkHours.clear();
                    AppConfig.bookmarkedDoctors.clear();
                    AppConfig.bookmarkedWorkHours.clear();
                    AppConfig.nearbyDoctors.clear();
                    AppConfig.nearbyWorkHours.clear();
                    AppConfig.upcomingBookings.clear();
                    AppConfig.bookingHistory.clear();
                    AppConfig.bookingDoctors.clear();
                    AppConfig.bookingWorkHours.clear();
                    AppConfig.timelineList.clear();

                    // The preferences are fetched from this activity before clearing, so the clear
                    // works even if Login had not assigned userPrefs in this process.
                    Login.userPrefs = getSharedPreferences(AppConfig.preferencesName, MODE_PRIVATE);
                    Login.userPrefsEditor = Login.userPrefs.edit();
                    Login.userPrefsEditor.clear();
                    Login.userPrefsEditor.commit();

                    // pageIndex and hasNotif go back to their starting values so the next session
                    // starts clean.
                    AppConfig.hasNotif = 0;
                    AppConfig.pageIndex = 0;
                    // Finishing first keeps this screen out of the back stack under Login.
                    finish();

                    Intent login = new Intent (getApplicationContext(), Login.class);
                    startActivity(login);
                }
                catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();

                super.onFinish();
            }
        });
    }

    /**
     * Builds the four-page adapter and the tab bar that drives it. Page order, getCount and the
     * four tab models must stay in the same order and count.
     */
    private void setupTabs () {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);
        if (viewPager != null) {
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public Object instantiateItem (final ViewGroup container, final int position) {
                    // Stays null only for a position outside 0..3, which getCount = 4 rules out.
                    View view = null;

                    if (position == 0) {
                        // Inflated without a parent and added to the container below by hand, as
                        // the PagerAdapter contract requires.
                        view = LayoutInflater.from(getBaseContext()).inflate(R.layout.home_tab, null, false);
                        // The pager may destroy pages off screen and create them again, so the
                        // setup methods run again each time and read the AppConfig values current
                        // at that moment.
                        setupHomeTab(view);
                    } else if (position == 1) {
                        view = LayoutInflater.from(getBaseContext()).inflate(R.layout.mybooking_tab, null, false);
                        setupMyBookingTab(view);
                    } else if (position == 2) {
                        view = LayoutInflater.from(getBaseContext()).inflate(R.layout.history_tab, null, false);
                        setupHistoryTab(view);
                    } else if (position == 3) {
                        view = LayoutInflater.from(getBaseContext()).inflate(R.layout.setting_tab, null, false);
                        setupSettingsTab(view);
                    }

                    container.addView(view);
                    return view;
                }

                // Fills the home page from the AppConfig user fields and wires the notification
                // icon and the QR code button.
                void setupHomeTab(View view) {
                    bookingAdapter.notifyDataSetChanged();
                    historyAdapter.notifyDataSetChanged();

                    homeNotifIcon = (ImageView) view.findViewById(R.id.ivNotif);

                    if (AppConfig.hasNotif == 1) {
                        homeNotifIcon.setImageResource(R.drawable.adanotif);
                    }
                    else {
                        homeNotifIcon.setImageResource(R.drawable.notif);
                    }

                    homeNotifIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent notif = new Intent(MainActivity.this, Notif.class);
                            startActivity(notif);
                        }
                    });

                    BootstrapCircleThumbnail bootstrapCircleThumbnail = (BootstrapCircleThumbnail) view.findViewById(R.id.imgOrang);

                    // With no downloaded profile bitmap, the layout's default image stays.
                    if (AppConfig.profileBitmap != null) {
                        bootstrapCircleThumbnail.setImageBitmap(AppConfig.profileBitmap);
                    }

                    TextView tvNama = (TextView) view.findViewById(R.id.tvNama);
                    tvNama.setText(AppConfig.userName);

                    final EditText etEmail = (EditText) view.findViewById(R.id.etEmail);
                    final EditText etAddress = (EditText) view.findViewById(R.id.etAddress);
                    final EditText etMobilePhone = (EditText) view.findViewById(R.id.etMobilePhone);
                    final EditText etBirthday = (EditText) view.findViewById(R.id.etBirthday);

                    etEmail.setText(AppConfig.userEmail);
                    etAddress.setText(AppConfig.userAddress);
                    etMobilePhone.setText(AppConfig.userPhone);
                    etBirthday.setText(AppConfig.userBirthdate);

                    ImageView ivmyQrcode = (ImageView) view.findViewById(R.id.ivmyQrcode);
                    ivmyQrcode.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showQrCodeDialog();
                        }
                    });
                }

                // Wires the upcoming-bookings list, its empty-state texts and the buttons that
                // lead to the four doctor-finding screens.
                void setupMyBookingTab (View view) {
                    bookingAdapter.notifyDataSetChanged();
                    historyAdapter.notifyDataSetChanged();

                    myBookingNotifIcon = (ImageView) view.findViewById(R.id.ivNotif);

                    if (AppConfig.hasNotif == 1) {
                        myBookingNotifIcon.setImageResource(R.drawable.adanotif);
                    }
                    else {
                        myBookingNotifIcon.setImageResource(R.drawable.notif);
                    }

                    myBookingNotifIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent notif = new Intent(MainActivity.this, Notif.class);
                            startActivity(notif);
                        }
                    });

                    Button ibAdd = (Button) view.findViewById(R.id.btnAdd);
                    ibAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty category and city send a search with blank filters.
                            searchDoctors("", "");
                        }
                    });

                    RecyclerView rvMyBooking = (RecyclerView) view.findViewById(R.id.rvMyBooking);
                    rvMyBooking.setHasFixedSize(true);
                    rvMyBooking.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // The RecyclerView is freshly inflated on every call, so this decoration is
                    // added once per view instead of piling up.
                    rvMyBooking.addItemDecoration(new DividerItemDecoration(MainActivity.this, LinearLayoutManager.VERTICAL));
                    rvMyBooking.setItemAnimator(new DefaultItemAnimator());
                    rvMyBooking.setAdapter(bookingAdapter);

                    TextView tvmybookinggaada = (TextView) view.findViewById(R.id.tvmybookinggaada);
                    TextView tvmybookinggaada2 = (TextView) view.findViewById(R.id.tvmybookinggaada2);

                    // The empty-state texts follow the list size when the page is inflated; later
                    // changes to upcomingBookings do not toggle them.
                    if (AppConfig.upcomingBookings.size() == 0) {
                        tvmybookinggaada.setVisibility(View.VISIBLE);
                        tvmybookinggaada2.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvmybookinggaada.setVisibility(View.GONE);
                        tvmybookinggaada2.setVisibility(View.GONE);
                    }

                    ImageView ibCategory = (ImageView) view.findViewById(R.id.ibCategory);
                    ImageView ibNearby = (ImageView) view.findViewById(R.id.ibNearby);
                    ImageView ibRecent = (ImageView) view.findViewById(R.id.ibRecent);
                    ImageView ibBookmark = (ImageView) view.findViewById(R.id.ibBookmark);

                    // The four navigation buttons finish this screen before starting their target.
                    // The notification and location entries start on top of it instead.
                    ibRecent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent recent = new Intent(MainActivity.this, Recent.class);
                            finish();
                            startActivity(recent);
                        }
                    });

                    ibBookmark.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent dokter = new Intent(MainActivity.this, Dokter.class);
                            AppConfig.doctorSource = "bookmark";
                            finish();
                            startActivity(dokter);
                        }
                    });

                    ibNearby.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent konfirmasigps = new Intent(MainActivity.this, KonfirmasiGPS.class);
                            // Sets locationScreenMode to 0 before opening KonfirmasiGPS.
                            AppConfig.locationScreenMode = 0;
                            finish();
                            startActivity(konfirmasigps);
                        }
                    });

                    ibCategory.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent category = new Intent(MainActivity.this, Category.class);
                            finish();
                            startActivity(category);
                        }
                    });

                    RelativeLayout rybookinglokasi = (RelativeLayout) view.findViewById(R.id.lybookinglokasi);
                    rybookinglokasi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // BookingLokasi is opened only if both camera and storage access are
                            // granted. Otherwise a request is raised with code 1 and a toast
                            // shown, and the user must tap again after granting.
                            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                            if (!hasPermissions(MainActivity.this, perms)) {
                                ActivityCompat.requestPermissions(MainActivity.this, perms, 1);

                                Toast.makeText(getApplicationContext(), getString(R.string.errorpermissioncamera), Toast.LENGTH_LONG).show();
                            }
                            else {
                                Intent bookinglokasi = new Intent (MainActivity.this, BookingLokasi.class);
                                startActivity(bookinglokasi);
                            }
                        }
                    });
                }

                // Wires the history list. With an empty list it shows the empty-state picture and
                // texts on the login drawable background; otherwise it hides them on white.
                void setupHistoryTab (View view) {
                    bookingAdapter.notifyDataSetChanged();
                    historyAdapter.notifyDataSetChanged();

                    historyNotifIcon = (ImageView) view.findViewById(R.id.ivNotif);

                    if (AppConfig.hasNotif == 1) {
                        historyNotifIcon.setImageResource(R.drawable.adanotif);
                    }
                    else {
                        historyNotifIcon.setImageResource(R.drawable.notif);
                    }

                    historyNotifIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent notif = new Intent(MainActivity.this, Notif.class);
                            startActivity(notif);
                        }
                    });

                    RecyclerView rvHistory = (RecyclerView) view.findViewById(R.id.rvHistory);
                    rvHistory.setHasFixedSize(true);
                    rvHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    rvHistory.addItemDecoration(new DividerItemDecoration(MainActivity.this, LinearLayoutManager.VERTICAL));
                    rvHistory.setItemAnimator(new DefaultItemAnimator());
                    rvHistory.setAdapter(historyAdapter);

                    final ImageView ivhistorygaada = (ImageView) view.findViewById(R.id.ivhistorygaada);
                    TextView tvhistorygaada = (TextView) view.findViewById(R.id.tvhistorygaada);
                    TextView tvhistorygaada2 = (TextView) view.findViewById(R.id.tvhistorygaada2);
                    LinearLayout border = (LinearLayout) view.findViewById(R.id.lyhistory);

                    // Like the booking page, this choice is made from the list size only when the
                    // page is inflated.
                    if (AppConfig.bookingHistory.size() == 0) {
                        ivhistorygaada.setVisibility(View.VISIBLE);
                        tvhistorygaada.setVisibility(View.VISIBLE);
                        tvhistorygaada2.setVisibility(View.VISIBLE);

                        border.setBackgroundResource(R.drawable.login);
                    }
                    else {
                        ivhistorygaada.setVisibility(View.GONE);
                        tvhistorygaada.setVisibility(View.GONE);
                        tvhistorygaada2.setVisibility(View.GONE);

                        border.setBackgroundColor(Color.WHITE);
                    }
                }

                // Fills the settings page. Every entry has an icon and a label, and both are wired
                // to the same action.
                void setupSettingsTab (View view) {
                    bookingAdapter.notifyDataSetChanged();
                    historyAdapter.notifyDataSetChanged();

                    profileNotifIcon = (ImageView) view.findViewById(R.id.ivNotif);

                    if (AppConfig.hasNotif == 1) {
                        profileNotifIcon.setImageResource(R.drawable.adanotif);
                    }
                    else {
                        profileNotifIcon.setImageResource(R.drawable.notif);
                    }

                    profileNotifIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent notif = new Intent(MainActivity.this, Notif.class);
                            startActivity(notif);
                        }
                    });

                    BootstrapCircleThumbnail bootstrapCircleThumbnail = (BootstrapCircleThumbnail) view.findViewById(R.id.imgOrang);

                    if (AppConfig.profileBitmap != null) {
                        bootstrapCircleThumbnail.setImageBitmap(AppConfig.profileBitmap);
                    }

                    TextView tvNama = (TextView) view.findViewById(R.id.tvNama);
                    tvNama.setText(AppConfig.userName);

                    ImageView ivProfile = (ImageView) view.findViewById(R.id.ivProfile);
                    TextView tvProfile = (TextView) view.findViewById(R.id.tvProfile);
                    ImageView ivPassword = (ImageView) view.findViewById(R.id.ivPassword);
                    TextView tvPassword = (TextView) view.findViewById(R.id.tvPassword);
                    ImageView ivInformation = (ImageView) view.findViewById(R.id.ivInformation);
                    TextView tvInformation = (TextView) view.findViewById(R.id.tvInformation);
                    ImageView ivQuestion = (ImageView) view.findViewById(R.id.ivQuestion);
                    TextView tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
                    ImageView ivContactus = (ImageView) view.findViewById(R.id.ivContactus);
                    TextView tvContactus = (TextView) view.findViewById(R.id.tvContactus);
                    ImageView ivLogout = (ImageView) view.findViewById(R.id.ivLogout);
                    TextView tvLogout = (TextView) view.findViewById(R.id.tvLogout);

                    ivProfile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent signup = new Intent (MainActivity.this, SignUp.class);
                            startActivity(signup);
                        }
                    });

                    tvProfile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent signup = new Intent (MainActivity.this, SignUp.class);
                            startActivity(signup);
                        }
                    });

                    ivPassword.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showChangePasswordDialog();
                        }
                    });

                    tvPassword.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showChangePasswordDialog();
                        }
                    });

                    ivInformation.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent termsofuse = new Intent(MainActivity.this, TermsofUse.class);
                            startActivity(termsofuse);
                        }
                    });

                    tvInformation.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent termsofuse = new Intent(MainActivity.this, TermsofUse.class);
                            startActivity(termsofuse);
                        }
                    });

                    ivQuestion.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Cleared before HowtoUse opens; it is set in both the icon and the
                            // label handler, so the two stay equivalent.
                            AppConfig.firstRun = false;

                            Intent howtouse = new Intent(MainActivity.this, HowtoUse.class);
                            startActivity(howtouse);
                        }
                    });

                    tvQuestion.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AppConfig.firstRun = false;

                            Intent howtouse = new Intent(MainActivity.this, HowtoUse.class);
                            startActivity(howtouse);
                        }
                    });

                    ivContactus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent createcontactus = new Intent(MainActivity.this, CreateContactUs.class);
                            startActivity(createcontactus);
                        }
                    });

                    tvContactus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent createcontactus = new Intent(MainActivity.this, CreateContactUs.class);
                            startActivity(createcontactus);
                        }
                    });

                    // Logout goes through a confirmation dialog; the network call starts only from
                    // its yes button.
                    ivLogout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLogoutDialog();
                        }
                    });

                    tvLogout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLogoutDialog();
                        }
                    });
                }

                // Pairs with the addView in instantiateItem: the object here is the page view
                // returned there.
                @Override
                public void destroyItem (final View container, final int position, final Object object) {
                    ((ViewPager) container).removeView((View) object);
                }

                @Override
                public int getCount () {
                    // Must match the four position branches in instantiateItem and the four tab
                    // models.
                    return 4;
                }

                @Override
                public boolean isViewFromObject (final View view, final Object object) {
                    // instantiateItem returns the page view itself as the key, so plain equality
                    // identifies it.
                    return view.equals(object);
                }
            });
        }

        // Models are added in pager order, so tab i selects page i.
        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.home), getResources().getColor(R.color.biruqdoc))
                .title("Home").badgeTitle("Home").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.mybooking), getResources().getColor(R.color.biruqdoc))
                .title("My Booking").badgeTitle("My Booking").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.history), getResources().getColor(R.color.biruqdoc))
                .title("History").badgeTitle("History").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.setting), getResources().getColor(R.color.biruqdoc))
                .title("Settings").badgeTitle("Settings").build());

        navigationTabBar.setModels(models);
        // Binds the bar to the pager with page 0 selected at start.
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Hides the badge of the tab the user moves to; the other badges stay shown.
                final NavigationTabBar.Model model = navigationTabBar.getModels().get(position);
                model.hideBadge();
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(final int position) {
            }
        });

        // Show each tab's badge one after another
        navigationTabBar.postDelayed(new Runnable() {
            // Starts 500 ms after setup. Badge i appears a further i × 100 ms later, so the four
            // badges show at 500, 600, 700 and 800 ms. Each runnable captures its own final model.
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);
    }

    /**
     * Before Android M, permissions are granted at install time, so the method returns true. It
     * also returns true for a null context or array. It returns false at the first permission not
     * granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The transparent window background lets the layout's own shape show without the default
     * dialog frame. With no QR bitmap the dialog still opens, with an error toast and the layout's
     * default image.
     */
    void showQrCodeDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_myqrcode);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(getString(R.string.konfirmasi));

        ImageView ivmyQrcode = (ImageView) dialog.findViewById(R.id.ivmyQrcode);

        if (AppConfig.qrCodeBitmap != null) {
            ivmyQrcode.setImageBitmap(AppConfig.qrCodeBitmap);
        }
        else {
            Toast.makeText(getApplicationContext(), getString(R.string.errormyqrcode), Toast.LENGTH_LONG).show();
        }

        dialog.show();
    }

    /**
     * Yes closes the dialog before logout starts, so the progress dialog of the request replaces
     * it on screen.
     */
    void showLogoutDialog () {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(getString(R.string.konfirmasi));

        BootstrapButton btnYes = (BootstrapButton) dialog.findViewById(R.id.btnYes);
        BootstrapButton btnNo = (BootstrapButton) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                logout();
            }
        });

        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order: the new password must not be blank after trimming, then the new
     * password and its confirmation must match exactly, untrimmed. For example "abc " and "abc"
     * fail the match. Only then are the old and new values hashed and sent. The dialog stays open
     * until changePassword gets a reply.
     */
    void showChangePasswordDialog () {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_change_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(getString(R.string.konfirmasi));


        final EditText etPasswordnew = (EditText) dialog.findViewById(R.id.etPasswordnew);
        final EditText etPasswordnew2 = (EditText) dialog.findViewById(R.id.etPasswordnew2);
        final EditText etPasswordold = (EditText) dialog.findViewById(R.id.etPasswordold);

        BootstrapButton btnGanti = (BootstrapButton) dialog.findViewById(R.id.btnGanti);
        btnGanti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etPasswordnew.getText().toString().trim().length() > 0){
                    if (etPasswordnew.getText().toString().equals(etPasswordnew2.getText().toString())) {
                        changePassword(AppConfig.md5Hash(etPasswordold.getText().toString()), AppConfig.md5Hash(etPasswordnew.getText().toString()), dialog);
                    }
                    else {
                        Toast.makeText(MainActivity.this, getString(R.string.errorpasswordtidaksama), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(MainActivity.this, getString(R.string.errorpasswordkosong), Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so back never leaves this
        // screen for an earlier one.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Replaces the process-wide default handler: an uncaught exception on any thread ends the
        // process with status 1.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.exit(1);
            }
        });

        // Both adapters must exist before setupTabs, because the pager calls their
        // notifyDataSetChanged as soon as it creates a page.
        bookingAdapter = new BookingAdapter(MainActivity.this, AppConfig.upcomingBookings);
        historyAdapter = new SymptomAdapter(MainActivity.this, AppConfig.bookingHistory);

        setupTabs();

        // Action strings must match the ones the senders broadcast; both are registered in
        // onResume.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                if (intent.getAction().equals("pushNotification")) {
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    String timestamp = intent.getStringExtra("timestamp");
                    Intent notif = new Intent (getApplicationContext(), Notif.class);
                    // Only the message is passed to Notif; title and timestamp are used for the
                    // notification itself.
                    notif.putExtra("message", message);

                    showNotification(getApplicationContext(), title, message, timestamp, notif);
                } else if (intent.getAction().equals("registrationComplete")) {
                    // Subscribes to the "global" topic only after a registration-complete
                    // broadcast arrives while this screen is resumed.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Unregistering a receiver that is not registered throws; the empty catch lets onPause
            // go on to super in that case.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }
        catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same receiver is registered with two filters; one unregister call in onPause removes
        // both.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("pushNotification"));

        // Opening this screen clears the notifications shown by NotificationHelper.
        NotificationHelper.clear(getApplicationContext());
    }
}
