/*
 * Acts as the launch screen: when a network is present, it reads the installed version code, asks
 * the server which versions are current, and then routes the user. The version reply chooses
 * between a forced store visit, an optional-update dialog, the one-time tutorial and the Login
 * screen. A local broadcast receiver, registered only between onResume and onPause, subscribes the
 * device to the global messaging topic once registration completes. The three version fields are
 * shared between onCreate and the asynchronous response callback.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * latestVersion and minVersion come from the server reply, and currentVersion is the installed
     * versionCode that the reply is compared against.
     */
    int latestVersion;
    int currentVersion;
    int minVersion;
    private BroadcastReceiver receiver;

    private boolean isNetworkAvailable(Context aContext) {
        final ConnectivityManager manager =
                (ConnectivityManager) getSystemService(aContext.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // Only checks that an active network is reported, not that the server can be reached;
        // aContext supplies just the service-name constant.
        return info != null;
    }
    private void checkVersion(){
        String url = AppConfig.apiBaseUrl + "version";
        AsyncHttpClient client= new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        // The request is a form-encoded POST, and the reply is read as
        // {"version":[{"new":..,"min":..}]} holding numeric strings.
        RequestParams params = new RequestParams();
        params.put("model", "android");
        params.put("type", "user");

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int progress) {
                super.onRetry(progress);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject responseBody) {
                try{
                    // A malformed body and any other exception show the connection error.
                    try {
                        JSONArray arr=responseBody.getJSONArray("version");
                        JSONObject obj=arr.getJSONObject(0);
                        // Both values arrive as strings and are parsed to int. A non-numeric value
                        // such as "1.2" throws NumberFormatException, which the outer catch turns
                        // into the connection error.
                        latestVersion=Integer.parseInt(obj.getString("new"));
                        minVersion=Integer.parseInt(obj.getString("min"));

                        // With min 3 and new 7, an installed version 2 is sent to the store, 5
                        // gets the optional dialog, and 7 continues to the tutorial or Login.
                        if(currentVersion<minVersion){
                            Toast.makeText(HomeActivity.this, getString(R.string.you_must_update), Toast.LENGTH_SHORT).show();
                            // This branch only shows a message and opens the store page; it
                            // neither finishes this activity nor starts Login.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                        }else if(currentVersion<latestVersion){
                            new android.support.v7.app.AlertDialog.Builder(HomeActivity.this)
                                    .setTitle(getString(R.string.konfirmasi)).setMessage(getString(R.string.update_available))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));

                                        }
                                    })
                                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining the update goes straight to Login,
                                            // skipping the tutorial check done in the else branch.
                                            Intent i=new Intent(HomeActivity.this,Login.class);
                                            finish();
                                            startActivity(i);
                                        }
                                    })
                                    .create().show();
                        }else{
                            // First run is tracked by a boolean under AppConfig.tutorialSeenKey in
                            // the prefs file named AppConfig.preferencesName. It is committed
                            // before HowtoUse opens, so the tutorial shows only once.
                            Login.userPrefs = getSharedPreferences(AppConfig.preferencesName, MODE_PRIVATE);
                            boolean tutorialSeen = Login.userPrefs.getBoolean(AppConfig.tutorialSeenKey, false);
                            if (!tutorialSeen) {
                                Login.userPrefsEditor = Login.userPrefs.edit();
                                Login.userPrefsEditor.putBoolean(AppConfig.tutorialSeenKey, true);
                                Login.userPrefsEditor.commit();
                                // firstRun tells HowtoUse's finishWizard to open Login when the
                                // tutorial ends.
                                AppConfig.firstRun=true;
                                Intent i=new Intent(HomeActivity.this,HowtoUse.class);
                                finish();
                                startActivity(i);

                            } else {
                                Intent i=new Intent(HomeActivity.this,Login.class);
                                finish();
                                startActivity(i);
                            }
                        }
                    }catch(JSONException e1){
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // A failure delivered with a text body only shows the connection error, and this
                // screen stays open.
                Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Created here but registered in onResume, so broadcasts arrive only while the activity is
        // in the foreground.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    // Subscribe to the "global" messaging topic
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("global");
                }

            }
        };

        // Sleeps five seconds on its own thread; onCreate continues at once, so the version check
        // does not wait for it.
        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(5000);  //Delay miliseconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        welcomeThread.start();
        if (isNetworkAvailable(getApplicationContext())) {
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Must be assigned before checkVersion, since the response callback compares against
            // it.
            currentVersion = pInfo.versionCode;
            checkVersion();
        } else {
            // Without a network the user gets only a toast and stays on this screen; no retry is
            // scheduled here.
            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onPause() {
        // Unregistering in onPause pairs with the registration in onResume, so the receiver is
        // never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));
    }
}
