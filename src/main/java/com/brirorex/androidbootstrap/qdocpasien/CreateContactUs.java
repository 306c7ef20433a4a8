/*
 * Contact-us form. onCreate builds a four-digit code and shows it in the hint of the code field.
 * btclicked sends the title and message only when the typed code matches and neither text is
 * blank. sendFeedback posts the form together with AppConfig.userEmail to feedback_add, and the id
 * in the reply's first entry decides between an error toast and a return to MainActivity.
 * captchaCode is written once per onCreate and read on every send.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateContactUs extends AppCompatActivity {

    @Bind(R.id.etCode)
    EditText etcode;
    @Bind(R.id.etJudul)
    EditText etjudul;
    @Bind(R.id.etDetail)
    EditText etdetail;
    @Bind(R.id.ivNotif)
    ImageView ivnotif;
    @Bind(R.id.btnSend)
    Button btnsend;

    /**
     * This is empty until onCreate runs. A new code is drawn each time the activity is created,
     * for example after rotation, and the hint is set again then, so the hint and the check always
     * use the same value.
     */
    String captchaCode="";

    @OnClick(R.id.ivNotif)
    void ivclicked(){
        startActivity(new Intent(getApplicationContext(), Notif.class));
    }

    @OnClick(R.id.btnSend)
    void btclicked(){
        // The code check comes first, so a wrong code is reported even when the fields are also
        // empty. equalsIgnoreCase makes no difference for digits: the text must equal the code
        // exactly, with no surrounding spaces.
        if(!etcode.getText().toString().equalsIgnoreCase(captchaCode)){
            Toast.makeText(getApplicationContext(), getString(R.string.errorkode), Toast.LENGTH_LONG).show();
            return;
        }
        // Blank means empty after trim. The text sent below is not trimmed, so surrounding spaces
        // reach the server.
        if(etjudul.getText().toString().trim().equalsIgnoreCase("") || etdetail.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(getApplicationContext(), getString(R.string.errorisiankosong),
                    Toast.LENGTH_LONG).show();
            return;
        }
        sendFeedback(etjudul.getText().toString(), etdetail.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contact_us);
        ButterKnife.bind(this);

        // Each nextInt(10) gives a digit from 0 to 9, and the four digits are joined as strings,
        // so draws of 0, 4, 0, 7 give "0407" with its leading zero kept.
        Random rand = new Random();
        int angka1 = rand.nextInt(10);
        int angka2 = rand.nextInt(10);
        int angka3 = rand.nextInt(10);
        int angka4 = rand.nextInt(10);
        captchaCode = String.valueOf(angka1)+String.valueOf(angka2)+String.valueOf(angka3)+String.valueOf(angka4);
        etcode.setHint(getString(R.string.please_type)+captchaCode);



        // A hasNotif of exactly 1 selects adanotif; any other value shows notif.
        if(AppConfig.hasNotif==1){
            ivnotif.setImageResource(R.drawable.adanotif);
        }else {
            ivnotif.setImageResource(R.drawable.notif);
        }
    }

    private void sendFeedback(String title, String message) {
        // Fires one asynchronous form POST and returns at once. The handler below shows a progress
        // dialog while the request runs and reacts to the reply.
        String url = AppConfig.apiBaseUrl+"feedback_add";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        RequestParams params = new RequestParams();
        // The feedback[email] field is filled from AppConfig.userEmail.
        params.put("feedback[email]", AppConfig.userEmail);
        params.put("feedback[title]", title);
        params.put("feedback[message]", message);


        client.post(url, params, new JsonHttpResponseHandler() {
            // A new handler, and so a new dialog, is created for each send.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(CreateContactUs.this, getString(R.string.please_wait), getString(R.string.loading));
            }

            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(CreateContactUs.this.getApplicationContext(),
                        getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                try {
                    // An empty "feedback" array makes getJSONObject(0) throw, which shows the
                    // internet error.
                    JSONArray parent =  response.getJSONArray("feedback");
                    JSONObject head = parent.getJSONObject(0);
                    // A missing "id" throws a JSONException, which shows the connection error.
                    String errorcode = head.getString("id");
                    // an id of "0" means the feedback was not stored
                    if(errorcode.equalsIgnoreCase("0")) {
                        Toast.makeText(CreateContactUs.this, getString(R.string.errorcontactus), Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(CreateContactUs.this, getString(R.string.suksescontactus), Toast.LENGTH_LONG).show();
                        // Finishing before starting MainActivity takes this form off the back
                        // stack.
                        CreateContactUs.this.finish();
                        Intent intent = new Intent(CreateContactUs.this, MainActivity.class);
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
                // onFinish also runs after onSuccess and onFailure, so on those paths the dialog
                // is dismissed twice.
                progressDialog.dismiss();
                super.onFinish();
            }

        });
    }
}
