/*
 * Runs one form that either registers a new account or edits the current one, depending on whether
 * AppConfig.userId is empty. onCreate binds views, fills the form from AppConfig in edit mode, and
 * generates a four-digit code the user must retype. When the email field loses focus,
 * checkEmailAvailable runs, and its asynchronous reply sets the flags that tvclicked later
 * requires. The photo flow runs from iclicked through the chooser, an optional permission request
 * and the cropper, leaving its result in selectedBitmap. registerUser and updateUser send that
 * bitmap as a scaled, Base64-encoded JPEG.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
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
import com.brirorex.androidbootstrap.qdocpasien.fragment.DatePickerFragment;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {
    @Bind(R.id.etEmail)
    EditText etemail;
    @Bind(R.id.etFullName)
    EditText etfullname;
    @Bind(R.id.etAddress)
    EditText etaddress;
    @Bind(R.id.etPassword2)
    EditText etpassword2;
    @Bind(R.id.etPassword3)
    EditText etpassword3;
    @Bind(R.id.tvPassword)
    TextView tvpassword;
    @Bind(R.id.tvPassword2)
    TextView tvpassword2;
    @Bind(R.id.etMobilePhone)
    EditText etmobilephone;
    @Bind(R.id.etCode)
    EditText etcode;
    @Bind(R.id.btnSignUp)
    Button btnsignup; @Bind(R.id.imgOrang)
    BootstrapCircleThumbnail imgorang;
    /**
     * Public and static, so it can be reached without an instance. onCreate reassigns it on every
     * creation, so it points at the birthday field of the most recently created SignUp.
     */
    public static EditText birthdayField;

    /**
     * Holds the chosen image while the read-storage request with code 0 is outstanding;
     * onRequestPermissionsResult crops it once that permission is granted.
     */
    private Uri pendingCropUri;
    /**
     * The longest side, in pixels, that encodeBitmap lets through before it scales an image down.
     */
    int maxImageSize = AppConfig.maxPhotoSize;
    /**
     * Four digits set in onCreate; both submit paths compare the text of etcode to it.
     */
    String verificationCode="";
    /**
     * Null until a crop succeeds or edit mode copies AppConfig.profileBitmap. While it is null, no
     * img parameter is sent.
     */
    private Bitmap selectedBitmap;
    /**
     * Becomes 1 only when the server reply marks the email usable, or in edit mode. It is reset to
     * 0 when the reply says otherwise or cannot be parsed.
     */
    private int emailAvailable=0;
    /**
     * Set to 1 as soon as a well-formed email loses focus and its check is sent, before any reply
     * arrives. It is set to 0 when the format check fails. Registration requires both flags.
     */
    private int emailChecked=0;
    @Bind(R.id.tvSignUp)
    TextView tvsignup;

    /**
     * Opens the cropper with guidelines shown; its result comes back through onActivityResult with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startImageCrop(Uri imageUri) {
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }
    /**
     * Posts the email to get_redundant_user and sets emailAvailable from the first object of the
     * returned array. A progress dialog covers the screen while the request runs.
     */
    private void checkEmailAvailable(String email){
        String url = AppConfig.apiBaseUrl + "get_redundant_user";
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        final RequestParams params = new RequestParams();
        params.put("email", email);
        client.post(url,
                params,
                new JsonHttpResponseHandler() {
                    private Dialog progressDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = ProgressDialog.show(SignUp.this, getString(R.string.please_wait), getString(R.string.loading));
                    }


                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        // A network or HTTP failure leaves emailAvailable unchanged and only
                        // reports the error.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj =
                                    response.getJSONArray("get_redundant_user").getJSONObject(0);
                            // An is_redundant value of "0" is handled as the email being taken:
                            // the duplicate message is shown and the flag is cleared. Any other
                            // value marks the email usable.
                            if (obj.getString("is_redundant").equalsIgnoreCase("0")){
                                Toast.makeText(getApplicationContext(), getString(R.string.erroremailkembar), Toast.LENGTH_LONG).show();
                                emailAvailable=0;
                            }
                            else
                                emailAvailable=1;

                        } catch (JSONException e) {
                            // A missing key or an empty array lands here and clears the flag; the
                            // general catch below leaves the flag as it was.
                            emailAvailable=0;
                            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows success or failure, so the dialog is dismissed again
                        // here.
                        progressDialog.dismiss();
                        super.onFinish();
                    }
                });
    }
    /**
     * Posts the edited profile, keyed by AppConfig.userId, to user_update; no password is sent. On
     * success the cached AppConfig profile is rewritten and the activity closes.
     */
    private void updateUser(final String email, String name,String phone,String birthdate, final String address){
        String url = AppConfig.apiBaseUrl + "user_update";
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        final RequestParams params = new RequestParams();
        params.put("user[id]", AppConfig.userId);
        params.put("user[email]", email);
        params.put("user[name]", name);
        params.put("user[phone]", phone);
        params.put("user[birthdate]", birthdate);
        params.put("user[address]", address);
        if (selectedBitmap!=null) {
            params.put("img", encodeBitmap(selectedBitmap));
        }

        client.post(url,
                params,
                new JsonHttpResponseHandler() {
                    private Dialog progressDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = ProgressDialog.show(SignUp.this, getString(R.string.please_wait), getString(R.string.loading));
                    }


                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj =
                                    response.getJSONArray("user").getJSONObject(0);
                            // An id of "0" in the first user object means the edit was rejected;
                            // any other value counts as success.
                            if (obj.getString("id").equalsIgnoreCase("0")){
                                Toast.makeText(SignUp.this, getString(R.string.erroredit), Toast.LENGTH_LONG).show();
                            }
                            else{
                                // The cache is filled from the form's current contents, not from
                                // this method's parameters.
                                AppConfig.userEmail=etemail.getText().toString();
                                AppConfig.userName=etfullname.getText().toString();
                                AppConfig.userPhone=etmobilephone.getText().toString();
                                AppConfig.userBirthdate=birthdayField.getText().toString();
                                AppConfig.userAddress=etaddress.getText().toString();
                                // The bitmap that was uploaded becomes the cached profile picture;
                                // it may be null when no photo is set.
                                AppConfig.profileBitmap=selectedBitmap;
                                Toast.makeText(SignUp.this, getString(R.string.suksesedit), Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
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
     * Posts a new account to user_add, with the password already hashed by the caller. Unlike
     * updateUser, it sends no user id and leaves AppConfig untouched; it only closes the activity
     * on success.
     */
    private void registerUser(final String email, String password,String name,String phone,String birthdate, final String address){
        String url = AppConfig.apiBaseUrl + "user_add";
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.readTimeout);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
       final RequestParams params = new RequestParams();
        params.put("user[email]", email);
        params.put("user[password]",password);
        params.put("user[name]", name);
        params.put("user[phone]", phone);
        params.put("user[birthdate]", birthdate);
        params.put("user[address]", address);
        if (selectedBitmap!=null) {
            params.put("img", encodeBitmap(selectedBitmap));
        }

        client.post(url,
                params,
                new JsonHttpResponseHandler() {
                    private Dialog progressDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = ProgressDialog.show(SignUp.this, getString(R.string.please_wait), getString(R.string.loading));
                    }


                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj =
                                    response.getJSONArray("user").getJSONObject(0);
                            // As in updateUser, an id of "0" signals rejection.
                            if (obj.getString("id").equalsIgnoreCase("0")){
                                Toast.makeText(SignUp.this, getString(R.string.errorregister), Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toast.makeText(SignUp.this, getString(R.string.suksesregister), Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            // A reply without a user array, or with an empty one, is reported as a
                            // connection error.
                            Toast.makeText(getApplicationContext(), getString(R.string.errorinternet), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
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
     * Scales the bitmap so its longer side is at most maxImageSize, keeping the aspect ratio, then
     * returns it as a quality-100 JPEG in Base64. With maxImageSize 500 and a 2000×1000 bitmap,
     * scale is 500/2000 = 0.25, so the upload is 500×250. A bitmap already within the limit is
     * encoded unchanged.
     */
    public String encodeBitmap(Bitmap coverBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap newCoverBitmap = coverBitmap;
        if (coverBitmap.getHeight() > maxImageSize || coverBitmap.getWidth() > maxImageSize) {
            float scale = (float) maxImageSize / Math.max(coverBitmap.getWidth(), coverBitmap.getHeight());
            newCoverBitmap = Bitmap.createScaledBitmap(coverBitmap, Math.round(coverBitmap.getWidth() * scale), Math.round(coverBitmap.getHeight() * scale), true);
        }
        newCoverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bytes = stream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and these go into the form value as
        // they are.
        String encodedCover = Base64.encodeToString(bytes, Base64.DEFAULT);
        return encodedCover;
    }
    /**
     * Returns false at the first permission that is not granted, otherwise true. Below API 23, or
     * with a null context or array, it returns true without checking anything.
     */
    public boolean hasPermissions(Context context, String... permission) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permission != null) {
            for (String p:permission) {
                if(android.support.v4.app.ActivityCompat.checkSelfPermission(context, p)!= PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // First step of the photo flow: the chooser result is turned into a uri. If reading it
        // needs storage permission, the crop waits until onRequestPermissionsResult receives
        // request code 0.
        if(requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK){
            Uri imageuri = CropImage.getPickImageResultUri(this, data);
            if(CropImage.isReadExternalStoragePermissionsRequired(this, imageuri)) {
                pendingCropUri = imageuri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            else
                startImageCrop(imageuri);
        }
        // Second step: a successful crop is shown in the thumbnail, and its bitmap is read back
        // from the view's drawable, so the upload uses exactly what is displayed.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                imgorang.setImageURI(result.getUri());
                selectedBitmap=((BitmapDrawable)imgorang.getDrawable()).getBitmap();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error, the message includes the error's text. A cancelled crop shows
                // nothing.
                Toast.makeText(this, getString(R.string.errorcrop) + result.getError()+"", Toast.LENGTH_LONG).show();


            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // The availability check runs only in registration mode and only when the field loses
        // focus. A blank or badly formed address shows the validation message and clears
        // emailChecked instead of calling the server.
        etemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (AppConfig.userId.equalsIgnoreCase("")) {
                    if (!hasFocus) {
                        if (etemail.getText().toString().trim().length() > 0 && android.util.Patterns.EMAIL_ADDRESS.matcher(etemail.getText().toString()).matches()) {
                            emailChecked=1;
                            checkEmailAvailable(etemail.getText().toString());
                        }
                        else{
                            Toast.makeText(getApplicationContext(), getString(R.string.errorvalidasiemail), Toast.LENGTH_LONG).show();
                            emailChecked=0;
                        }
                    }
                }
            }
        });
        birthdayField = (EditText) findViewById(R.id.etBirthday);
        // Edit mode hides the password views, fills the form from the cached profile and disables
        // email editing. It presets emailAvailable to 1 because the update path checks that flag
        // but the email check never runs here.
        if (!AppConfig.userId.equalsIgnoreCase("")){
           tvpassword.setVisibility(View.GONE);
           tvpassword2.setVisibility(View.GONE);
            etpassword2.setVisibility(View.GONE);
            etpassword3.setVisibility(View.GONE);
            etemail.setText(AppConfig.userEmail);
            etfullname.setText(AppConfig.userName);
            etmobilephone.setText(AppConfig.userPhone);
            birthdayField.setText(AppConfig.userBirthdate);
            etaddress.setText(AppConfig.userAddress);
            selectedBitmap=AppConfig.profileBitmap;
            imgorang.setImageBitmap(AppConfig.profileBitmap);
            btnsignup.setText(getString(R.string.edit));
            tvsignup.setText(getString(R.string.edit));
            etemail.setEnabled(false);
            emailAvailable=1;
        }
        // Each digit is drawn from 0 to 9 and joined as text, so leading zeros survive: draws of
        // 0, 4, 0, 9 give "0409". The code appears in the hint of etcode, and the user must type
        // it there before either submit path goes on.
        Random r = new Random();
        int a = r.nextInt(10);
        int b = r.nextInt(10);
        int c = r.nextInt(10);
        int d = r.nextInt(10);
        verificationCode=String.valueOf(a)+String.valueOf(b)+String.valueOf(c)+String.valueOf(d);
       etcode.setHint(getString(R.string.please_type)+verificationCode);
    }
    @OnClick(R.id.etBirthday)
    void etclicked(){
        // Sets the static targetField on DatePickerFragment to 1, then shows a new picker under
        // the tag datePicker.
        DatePickerFragment.targetField = 1;

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }
    @OnClick(R.id.imgOrang)
    void iclicked(){
        // Starts the photo flow. Without camera and write-storage permission, it requests both
        // under code 1 and shows a notice; the picker then opens from onRequestPermissionsResult
        // once they are granted.
        String[] perms = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!hasPermissions(this, perms)){
            android.support.v4.app.ActivityCompat.requestPermissions(this, perms, 1);
            Toast.makeText(getApplicationContext(), getString(R.string.errorpermissioncamera), Toast.LENGTH_LONG).show();
        }
        else {
            CropImage.startPickImageActivity(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 reopens the image picker if every requested permission is now granted. Code 0
        // resumes the deferred crop of pendingCropUri if the storage read was granted. An empty
        // grantResults, as from an interrupted request, falls through to the error message.
        if(requestCode == 1 && grantResults.length > 0 && hasPermissions(this, permissions)) {
            CropImage.startPickImageActivity(this);
        }
        else if(requestCode == 0 && pendingCropUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startImageCrop(pendingCropUri);
        }
        else {
            Toast.makeText(this, getString(R.string.errorpermission), Toast.LENGTH_LONG).show();
        }
    }
    @OnClick(R.id.btnSignUp)
    void tvclicked(){
// Registration checks, in this order: email, name, first password, phone and birthday are
// non-blank (address may be empty); the two passwords match; the typed code matches; the email
// check was sent; and the server reported the email usable. The first failing check shows its
// message and stops.
if (AppConfig.userId.equalsIgnoreCase("")) {
    if (!etemail.getText().toString().trim().equalsIgnoreCase("") && !etfullname.getText().toString().trim().equalsIgnoreCase("") && !etpassword2.getText().toString().trim().equalsIgnoreCase("") && !etmobilephone.getText().toString().trim().equalsIgnoreCase("") && !birthdayField.getText().toString().trim().equalsIgnoreCase("")) {
        // The password comparison is case-sensitive; the code comparison below ignores case, which
        // makes no difference for digits.
        if (etpassword2.getText().toString().equals(etpassword3.getText().toString())) {
            if (etcode.getText().toString().equalsIgnoreCase(verificationCode)){
                // emailChecked can already be 1 while the reply is pending; in that case
                // emailAvailable still holds its previous value.
                if (emailChecked==1){
                    if (emailAvailable == 1) {
                        // The password is passed through AppConfig.md5Hash before it is sent.
                        registerUser(etemail.getText().toString(), AppConfig.md5Hash(etpassword2.getText().toString()), etfullname.getText().toString(), etmobilephone.getText().toString(), birthdayField.getText().toString(), etaddress.getText().toString());
                    } else Toast.makeText(this, getString(R.string.erroremailkembar), Toast.LENGTH_LONG).show();
                }
               else Toast.makeText(getApplicationContext(), getString(R.string.errorvalidasiemail), Toast.LENGTH_LONG).show();
            }
            else  Toast.makeText(this, getString(R.string.errorkode), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, getString(R.string.errorpasswordtidaksama), Toast.LENGTH_LONG).show();
    } else
        Toast.makeText(this, getString(R.string.errorisiankosong), Toast.LENGTH_LONG).show();
}
        else{
    // Edit mode skips the password and emailChecked tests. emailAvailable is always 1 here,
    // because onCreate sets it and the email check never runs in this mode.
    if (!etemail.getText().toString().trim().equalsIgnoreCase("") && !etfullname.getText().toString().trim().equalsIgnoreCase("") && !etmobilephone.getText().toString().trim().equalsIgnoreCase("")  && !birthdayField.getText().toString().trim().equalsIgnoreCase("")) {
       if (etcode.getText().toString().equalsIgnoreCase(verificationCode)) {
            if (emailAvailable==1) {
                updateUser(etemail.getText().toString(), etfullname.getText().toString(), etmobilephone.getText().toString(), birthdayField.getText().toString(), etaddress.getText().toString());
            }
            else Toast.makeText(this, getString(R.string.erroremailkembar), Toast.LENGTH_LONG).show();

        } else
            Toast.makeText(this, getString(R.string.errorkode), Toast.LENGTH_LONG).show();
    } else
        Toast.makeText(this, getString(R.string.errorisiankosong), Toast.LENGTH_LONG).show();
        }

    }
}
