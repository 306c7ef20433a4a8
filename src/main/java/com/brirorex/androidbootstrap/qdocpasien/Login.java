/*
 * Runs the sign-in screen and, once sign-in succeeds, loads the user's data into static AppConfig
 * state before opening MainActivity. A login starts either from the sign-in button, which sends
 * the typed email and an md5Hash of the password, or from onCreate, which resends an email and
 * password already saved in preferences. The steps then chain through asynchronous callbacks in a
 * fixed order: login, loadBookingHistory, then loadUserPhoto. loadUserPhoto's completion starts
 * loadBookmarks, finishes this activity and opens MainActivity. All steps share one
 * progressDialog, which login's onStart creates.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.subhrajyoti.passwordview.PasswordView;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {


    /**
     * Static, so the preferences and editor are shared across instances of this activity; assigned
     * in onCreate and again after each successful login.
     */
    static SharedPreferences userPrefs;
    static SharedPreferences.Editor userPrefsEditor;
    /**
     * Preferences named "ah_firebase" whose "regId" value is sent with every login as firebase_id;
     * read again at each login, so a value stored after the screen opened is still picked up.
     */
    SharedPreferences firebasePrefs;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared by the view
     * binder's unbind, so they are null outside that window.
     */
    @Bind(R.id.btnSignIn) Button btnsignin ;
    @Bind(R.id.tvSignUp) TextView tvsignup ;
    @Bind(R.id.tvForgot) TextView tvforgot ;
    @Bind(R.id.etEmail) EditText etemail ;

    @Bind(R.id.etPassword) PasswordView etpassword ;

    /**
     * Created in login's onStart, so it is null until the first login request starts; the later
     * requests in the chain dismiss this same dialog.
     */
    private Dialog progressDialog;

    @OnClick(R.id.btnSignIn)
    void btnclicked(){
        // Connectivity is checked first, so with no network the fields are not even read.
        if (isNetworkAvailable(getApplicationContext())) {
            // Cleared before each new login; loadUserPhoto sets it again once the chain reaches
            // that step.
            AppConfig.profileBitmap = null;
            // This TextUtils.isEmpty only tests for null or zero length, so input made only of
            // spaces counts as filled and is sent.
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(etemail.getText().toString())&&!cz.msebera.android.httpclient.util.TextUtils.isEmpty(etpassword.getText().toString())) {
                firebasePrefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                // Null when no "regId" has been stored; it is passed to login unchanged.
                String firebaseId = firebasePrefs.getString("regId", null);
                // The hash, not the typed text, is passed; login saves whatever it receives as the
                // stored password, which is why onCreate can resend it without hashing again.
                login(etemail.getText().toString(), AppConfig.md5Hash(etpassword.getText().toString()), firebaseId);
            }else{
                Toast.makeText(this,getString(R.string.errorisiankosong) , Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @OnClick(R.id.tvSignUp)
    void tvclicked(){
        if (isNetworkAvailable(getApplicationContext())) {
            Intent i = new Intent(this, SignUp.class);
            startActivity(i);
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @OnClick(R.id.tvForgot)
    void tvclicked2(){

            Intent i = new Intent(this, ForgetPass.class);
            startActivity(i);


    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so back on this screen
        // neither closes it nor returns to an earlier activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        String[] perms = { Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR};

        // Asks for the whole list in one request whenever any one permission is missing; the code
        // below carries on without waiting for the user's answer.
        if(!hasPermissions(this, perms) ){
            android.support.v4.app.ActivityCompat.requestPermissions( this, perms, 1);
        }

        if(isNetworkAvailable(getApplicationContext())){
            // Auto-login is attempted only when a network is available.
            userPrefs = getSharedPreferences(AppConfig.preferencesName, MODE_PRIVATE);
            firebasePrefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);

            // A stored email marks a saved session. The stored password is the hash written by an
            // earlier successful login, so it goes to login as is.
            if (userPrefs.getString(AppConfig.emailKey,null) != null) {
                //load session
                String email = userPrefs.getString(AppConfig.emailKey,null);
                String password = userPrefs.getString(AppConfig.passwordKey,null);

                userPrefsEditor = userPrefs.edit();
                userPrefsEditor.putString(AppConfig.emailKey, email);
                userPrefsEditor.putString(AppConfig.passwordKey, password);
                userPrefsEditor.commit();

                String firebaseId = firebasePrefs.getString("regId", null);

                // Auto-login runs while the login layout is showing; on success the chain finishes
                // this activity, and on failure the user stays here with a toast.
                login(email, password, firebaseId);
            }
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
            toast.show();
            // Without a network the screen closes right after the toast, before the user can type
            // anything.
            finish();
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below Android M, or with a null
     * context or array, it returns true without checking, since runtime grants only exist from M
     * on.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNetworkAvailable(Context context) {
        // Returns true whenever ConnectivityManager reports any active network info, and false
        // when getActiveNetworkInfo returns null.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Posts email, password and firebase_id as form fields to apiBaseUrl + "user_login". The reply
     * is read as {"user":[{...}]}, and an id of "0" in the first element means the credentials
     * were rejected.
     */
    private void login(final String email,final String password,final String firebaseId){
        String url = AppConfig.apiBaseUrl + "user_login";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("firebase_id", firebaseId);
        // The response handler delivers its callbacks on the thread that created it, here the UI
        // thread, so they can show dialogs and toasts directly.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens when the request starts; onFinish below closes it whichever way
                // the request ends.
                progressDialog = ProgressDialog.show(Login.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int bytesWritten) {
                super.onRetry(bytesWritten);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any failure, whatever the status code, ends with the same network error toast
                // and leaves the saved session unchanged.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                try {
                    //convert result to json array
                    JSONArray jsonArray = result.getJSONArray("user");
                    JSONObject user = jsonArray.getJSONObject(0);


                    // Example: {"user":[{"id":"0"}]} takes this branch and shows errorlogin. Any
                    // other id, for example "42", counts as a signed-in user, and name, phone,
                    // birthdate and address must then all be present or JSONException is thrown.
                    if(user.getString("id").equalsIgnoreCase("0")){
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(Login.this, getString(R.string.errorlogin), Toast.LENGTH_LONG);
                        toast.show();
                    }else{

                        //write user data to prefs
                        AppConfig.userId = user.getString("id");
                        // The email comes from the request, not the response, so it is kept
                        // exactly as typed or as saved.
                        AppConfig.userEmail = email;

                        AppConfig.userName =  user.getString("name");
                        AppConfig.userPhone =  user.getString("phone");
                        AppConfig.userBirthdate = user.getString("birthdate");
                        AppConfig.userAddress = user.getString("address");


                        // The session is saved only after every user field has parsed; a
                        // JSONException above leaves the earlier preferences untouched.
                        userPrefs = getSharedPreferences(AppConfig.preferencesName, MODE_PRIVATE);
                        userPrefsEditor = userPrefs.edit();
                        userPrefsEditor.putString(AppConfig.emailKey, email);
                        userPrefsEditor.putString(AppConfig.passwordKey, password);
                        userPrefsEditor.commit();

                        // Next link in the chain, started only after the session is saved.
                        loadBookingHistory(AppConfig.userId);

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                    toast.show();
                } catch (Exception e) {
                    // Catches anything else thrown while handling the reply, such as a null
                    // result, and ends with the same toast as a JSON error.
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onFinish() {
                // Runs after onSuccess or onFailure, so every outcome of this request closes the
                // dialog.
                progressDialog.dismiss();
                super.onFinish();
            }
        });

    }

    /**
     * Downloads the profile image on a background thread. Back on the main thread it stores the
     * image, starts loadBookmarks, closes the dialog, finishes this activity and opens
     * MainActivity.
     */
    private void loadUserPhoto(String imageUrl) {
        class LoadPhotoTask extends AsyncTask<String, Integer, Bitmap> {
            /**
             * Kept as a field so onPostExecute can read it; it stays null when the download or
             * decode fails.
             */
            Bitmap bitmap;
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
            }

            protected Bitmap doInBackground(String... args){
                try {
                    // decodeStream gives null for data that is not an image, and URL or IO errors
                    // are caught below. Either way a missing photo leaves profileBitmap null
                    // instead of stopping the login.
                    bitmap = BitmapFactory.decodeStream(new URL(args[0]).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
            protected void onPostExecute(Bitmap image) {
                // The field holds the same value as the image argument.
                AppConfig.profileBitmap = bitmap;
                //next async - load bookmarks
                loadBookmarks(AppConfig.userId);
                progressDialog.dismiss();
                // Login is removed from the back stack, so back from MainActivity does not return
                // to this screen.
                Login.this.finish();
                Toast.makeText(Login.this, getString(R.string.sukseslogin), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

            }
        }
        LoadPhotoTask photoTask = new LoadPhotoTask();
        photoTask.execute(imageUrl);

    }

    /**
     * Posts user[id] to apiBaseUrl + "bookmark_list" and rebuilds AppConfig.bookmarkedDoctors and
     * bookmarkedWorkHours from the nested reply
     * bookmark_list[].bookmark[].doctor[].doctor_work_hour[].
     */
    private void loadBookmarks(String userId){

        String url = AppConfig.apiBaseUrl + "bookmark_list";

        //create async client
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("user[id]", userId);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int bytesWritten) {
                super.onRetry(bytesWritten);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request leaves both bookmark lists as they were, since they are only
                // cleared in onSuccess.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                try {
                    try {
                        //convert result to json array
                        JSONArray jsonArray = result.getJSONArray("bookmark_list");

                        //reset bookmark data
                        AppConfig.bookmarkedDoctors.clear();
                        // Both lists are cleared only after the "bookmark_list" array is found. A
                        // JSONException further down therefore leaves them partly refilled.
                        AppConfig.bookmarkedWorkHours.clear();

                        // Each doctor adds one Doctor to bookmarkedDoctors and one Appointment per
                        // work-hour entry to bookmarkedWorkHours. The two lists can differ in
                        // length and are linked only by the Appointment's doctor id.
                        for(int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject objectInArray = jsonArray.getJSONObject(i);
                            JSONArray bookmark = objectInArray.getJSONArray("bookmark");
                            for(int b = 0, sizeb = bookmark.length(); b < sizeb; b++) {
                                JSONObject objectInBookmark = bookmark.getJSONObject(b);
                                JSONArray doctor = objectInBookmark.getJSONArray("doctor");
                                for(int d = 0, sized = doctor.length(); d < sized; d++) {
                                    JSONObject objectInDoctor = doctor.getJSONObject(d);

                                    Doctor doctorData = new Doctor();
                                    doctorData.setId(objectInDoctor.getString("id"));
                                    doctorData.setEmail(objectInDoctor.getString("email"));
                                    doctorData.setDegree(objectInDoctor.getString("degree"));
                                    doctorData.setName(objectInDoctor.getString("name"));
                                    doctorData.setPhone(objectInDoctor.getString("phone"));
                                    doctorData.setBirthdate(objectInDoctor.getString("birthdate"));
                                    doctorData.setCity(objectInDoctor.getString("city"));
                                    doctorData.setCategory(objectInDoctor.getString("category"));
                                    doctorData.setBio(objectInDoctor.getString("bio"));

                                    //doctor schedule here
                                    JSONArray doctorSchedule = objectInDoctor.getJSONArray("doctor_work_hour");
                                    for(int w = 0, size2 = doctorSchedule.length(); w < size2; w++) {
                                        JSONObject appointmentObject = doctorSchedule.getJSONObject(w);
                                        Appointment searchData = new Appointment();
                                        searchData.setId(appointmentObject.getString("id"));
                                        searchData.setDoctorId(appointmentObject.getString("doctor_id"));
                                        searchData.setName(appointmentObject.getString("name"));
                                        searchData.setAddress(appointmentObject.getString("address"));
                                        searchData.setLongitude(appointmentObject.getString("longitude"));
                                        searchData.setLatitude(appointmentObject.getString("latitude"));
                                        // The "day" field is split on commas into flags whose
                                        // index 0 lines up with Calendar's Sunday, value 1. For
                                        // example, "0,1,0,0,0,0,0" on a Monday, where dayOfWeek is
                                        // 2, marks the doctor available today. A list with fewer
                                        // than seven entries can throw
                                        // ArrayIndexOutOfBoundsException, which the outer catch
                                        // reports as the network error.
                                        String[] theListedString = appointmentObject.getString("day").split(",");
                                        searchData.setDays(theListedString);
                                        Calendar calendar = Calendar.getInstance();
                                        // Read for each schedule entry from the device clock and
                                        // default time zone.
                                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                                        // Only ever sets "1"; a doctor with no slot today keeps
                                        // the default value of Doctor.
                                        if(theListedString[0].equalsIgnoreCase("1")&&dayOfWeek ==1){
                                                doctorData.setAvailableToday("1");
                                        }else if (theListedString[1].equalsIgnoreCase("1")&&dayOfWeek ==2){
                                                doctorData.setAvailableToday("1");
                                        }else if (theListedString[2].equalsIgnoreCase("1")&&dayOfWeek ==3){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[3].equalsIgnoreCase("1")&&dayOfWeek ==4){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[4].equalsIgnoreCase("1")&&dayOfWeek ==5){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[5].equalsIgnoreCase("1")&&dayOfWeek ==6){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[6].equalsIgnoreCase("1")&&dayOfWeek ==7){
                                            doctorData.setAvailableToday("1");
                                        }
                                        searchData.setBegin(appointmentObject.getString("begin"));
                                        searchData.setEnd(appointmentObject.getString("end"));
                                        searchData.setLimit(appointmentObject.getString("limit"));
                                        // Every work-hour entry is added, whether or not it falls
                                        // on today.
                                        AppConfig.bookmarkedWorkHours.add(searchData);
                                    }



                                    //add doctor to list
                                    AppConfig.bookmarkedDoctors.add(doctorData);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (Exception e) {
                    // Handles anything the JSON catch above does not, such as a null result or a
                    // short day list.
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                    toast.show();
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
     * Posts user[id] to apiBaseUrl + "user_booking_history" and rebuilds the upcoming and past
     * booking lists, along with matching doctor and work-hour lists. It then builds the QR code
     * and hands on to loadUserPhoto.
     */
    private void loadBookingHistory(String userId){

        String url = AppConfig.apiBaseUrl + "user_booking_history";

        //create async client
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        params.put("user[id]", userId);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int bytesWritten) {
                super.onRetry(bytesWritten);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                try {
                    try {
                        //convert result to json array
                        JSONArray jsonArray = result.getJSONArray("user_booking_history");
                        // Element 0 is read only to check its id. An empty array throws
                        // JSONException here, before any list is cleared.
                        JSONObject user = jsonArray.getJSONObject(0);

                        //parse date
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                        // get the current date and time as a Date object
                        Date now = new Date();

                        //reset booking data
                        AppConfig.upcomingBookings.clear();
                        AppConfig.bookingHistory.clear();
                        AppConfig.bookingDoctors.clear();
                        AppConfig.bookingWorkHours.clear();
                        // Kept equal to upcomingBookings.size() by adding one at every add below.
                        AppConfig.upcomingBookingCount = 0;

                        for(int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject objectInArray = jsonArray.getJSONObject(i);
                            // When the first element's id is "0", every element is skipped,
                            // leaving all four lists empty and the count 0. The check always looks
                            // at element 0, not the current element.
                            if (user.getString("id").equalsIgnoreCase("0") ) {

                            }else{
                                JSONArray service = objectInArray.getJSONArray("service");
                                for(int s = 0, sizeb = service.length(); s < sizeb; s++) {
                                    JSONObject serviceData = service.getJSONObject(s);

                                    // One record, one Appointment and one Doctor are made per
                                    // service. bookingWorkHours and bookingDoctors get one entry
                                    // per service in service order, while each record goes to
                                    // either upcomingBookings or bookingHistory, so their indices
                                    // line up with neither record list alone.
                                    PatientRecord recordData = new PatientRecord();
                                    Appointment appointmentData = new Appointment();
                                    Doctor doctorData = new Doctor();

                                    recordData.setId(serviceData.getString("id"));
                                    recordData.setDoctorWorkHourId(serviceData.getString("doctor_work_hour_id"));
                                    recordData.setQueue(serviceData.getString("queue"));
                                    recordData.setDate(serviceData.getString("date"));
                                    recordData.setStatus(serviceData.getString("status"));
                                    recordData.setEstimation(serviceData.getString("estimation"));
                                    recordData.setSymptom(serviceData.getString("symptom"));
                                    recordData.setSpecialNeed(serviceData.getString("special_need"));
                                    recordData.setStart(serviceData.getString("start"));
                                    recordData.setFinish(serviceData.getString("finish"));

                                    JSONArray doctor = serviceData.getJSONArray("doctor");
                                    // Each listed doctor overwrites the same Doctor, so the last
                                    // one wins. With no doctor, the Doctor stays empty and the
                                    // record gets no doctor id.
                                    for(int d = 0, sized = doctor.length(); d < sized; d++) {
                                        JSONObject objectInDoctor = doctor.getJSONObject(d);
                                        recordData.setDoctorId(objectInDoctor.getString("id"));

                                        doctorData.setId(objectInDoctor.getString("id"));
                                        doctorData.setEmail(objectInDoctor.getString("email"));
                                        doctorData.setDegree(objectInDoctor.getString("degree"));
                                        doctorData.setName(objectInDoctor.getString("name"));
                                        doctorData.setPhone(objectInDoctor.getString("phone"));
                                        doctorData.setBirthdate(objectInDoctor.getString("birthdate"));
                                        doctorData.setCity(objectInDoctor.getString("city"));
                                        doctorData.setCategory(objectInDoctor.getString("category"));
                                        doctorData.setBio(objectInDoctor.getString("bio"));
                                    }

                                    JSONArray doctorWorkSchedule = serviceData.getJSONArray("doctor_work_hour");
                                    // The single Appointment is overwritten for each entry, so the
                                    // last work hour wins, while availableToday is set if any
                                    // entry matches today.
                                    for(int w = 0, sizew = doctorWorkSchedule.length(); w < sizew; w++) {
                                        JSONObject scheduleData = doctorWorkSchedule.getJSONObject(w);

                                        appointmentData.setId(scheduleData.getString("id"));
                                        appointmentData.setDoctorId(scheduleData.getString("doctor_id"));
                                        appointmentData.setName(scheduleData.getString("name"));
                                        appointmentData.setAddress(scheduleData.getString("address"));
                                        appointmentData.setLongitude(scheduleData.getString("longitude"));
                                        appointmentData.setLatitude(scheduleData.getString("latitude"));
                                        String[] theListedString = scheduleData.getString("day").split(",");
                                        appointmentData.setDays(theListedString);
                                        Calendar calendar = Calendar.getInstance();
                                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                                        if(theListedString[0].equalsIgnoreCase("1")&&dayOfWeek ==1){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[1].equalsIgnoreCase("1")&&dayOfWeek ==2){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[2].equalsIgnoreCase("1")&&dayOfWeek ==3){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[3].equalsIgnoreCase("1")&&dayOfWeek ==4){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[4].equalsIgnoreCase("1")&&dayOfWeek ==5){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[5].equalsIgnoreCase("1")&&dayOfWeek ==6){
                                            doctorData.setAvailableToday("1");
                                        }else if (theListedString[6].equalsIgnoreCase("1")&&dayOfWeek ==7){
                                            doctorData.setAvailableToday("1");
                                        }
                                        appointmentData.setBegin(scheduleData.getString("begin"));
                                        appointmentData.setEnd(scheduleData.getString("end"));
                                        appointmentData.setLimit(scheduleData.getString("limit"));
                                    }
                                    //fill arrays
                                    Date date = null;
                                    try {
                                        // A date not in yyyy-MM-dd form is logged and leaves date
                                        // null.
                                        date = dateFormat.parse(recordData.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // A booking counts as upcoming only with status "0" and a date
                                    // of today or later. A booking dated today parses to today's
                                    // midnight, which is not after now, but its formatted string
                                    // equals today's, so it is upcoming. A status "0" booking
                                    // dated yesterday goes to bookingHistory.
                                    if(recordData.getStatus().equalsIgnoreCase("0")&&(dateFormat.format(date).equalsIgnoreCase(dateFormat.format(now))||date.after(now))){
                                        AppConfig.upcomingBookings.add(recordData);
                                        AppConfig.upcomingBookingCount = AppConfig.upcomingBookingCount + 1;
                                    }else if (recordData.getStatus().equalsIgnoreCase("1")){
                                        AppConfig.bookingHistory.add(recordData);
                                    }else{
                                        AppConfig.bookingHistory.add(recordData);
                                    }
                                    AppConfig.bookingWorkHours.add(appointmentData);
                                    AppConfig.bookingDoctors.add(doctorData);
                                }
                            }
                        }
                        try {
                            // The QR text is apiBaseUrl followed by the user id. A thrown
                            // exception leaves qrCodeBitmap at its previous value, while arguments
                            // the encoder rejects set it to null.
                            AppConfig.qrCodeBitmap = generateQrCode(AppConfig.apiBaseUrl + AppConfig.userId);
                        } catch (WriterException e) {

                        } catch (Exception ignored) {
                        }
                        // The photo URL is userImageUrl + userId + ".jpg"; for id "42" it ends in
                        // "42.jpg". This is the only path to MainActivity, so a JSON error above
                        // stops the chain on this screen.
                        loadUserPhoto((AppConfig.userImageUrl + AppConfig.userId +".jpg"));

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG);
                    toast.show();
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
     * Encodes the text as a QR code requested at qrCodeSize pixels per side, and paints each
     * module with the two QR colors from resources. Returns null when the encoder rejects its
     * arguments.
     */
    Bitmap generateQrCode(String myCodeText) throws WriterException {
        Bitmap bitmap;
        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // BarcodeFormat.DATA_MATRIX.QR_CODE reaches the QR_CODE constant through an enum
            // value, so the format produced is QR code, not Data Matrix; no encoding hints are
            // passed.
            bitMatrix = writer.encode(myCodeText, com.google.zxing.BarcodeFormat.DATA_MATRIX.QR_CODE, AppConfig.qrCodeSize, AppConfig.qrCodeSize, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Row-major layout: pixel (x, y) sits at index y * width + x; with width 300, pixel (5, 2)
        // is index 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set bits take QRCodeBlackColor and clear bits QRCodeWhiteColor; both are looked
                // up from resources for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.QRCodeBlackColor):getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 keeps 16 bits per pixel, so the resource colors are stored at reduced
        // precision.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, AppConfig.qrCodeSize, 0, 0, width, height);
        return bitmap;
    }
}
