/*
 * Drives the account screens end to end under Robolectric against the in-process QdocServer
 * backend. It covers first start and update checks, the tutorial pager, typed and saved log-in,
 * registration with its e-mail check, code and photo, profile editing, password recovery and the
 * terms page. Each test starts the backend, either directly or through logIn() or settings(). It
 * then launches a screen and presses its views, and waits on toasts or started intents through
 * AppTestBase, because the backend's replies arrive on other threads. The session lives in
 * AppConfig statics, so assertions read those fields after a log-in. The private helpers at the
 * end fill and read the sign-up form the way a user would.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import backend.QdocServer;

public class AccountJobsTest extends AppTestBase {

    /** The log-in screen asks for its permissions at every start; granted here so it starts nothing else. */
    @Before
    public void grantPermissions() throws Exception {
        grantRequestedPermissions();
    }

    @Test
    public void startStoresTheFirstRunAndOpensTheTutorialThenLogin() throws Exception {
        // The start screen checks the app version against the backend, so the backend must be up
        // before HomeActivity launches.
        QdocServer.start();
        HomeActivity home = launch(HomeActivity.class);
        // On a first run HomeActivity opens HowtoUse, stores the tutorial flag in the private
        // preferences and finishes itself.
        started(HowtoUse.class);
        assertTrue(home.isFinishing());
        assertTrue(app().getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE).getBoolean(AppConfig.tutorialSeenKey, false));
        // The flag is now true, so a second launch skips the tutorial and goes straight to Login.
        launch(HomeActivity.class);
        started(Login.class);
    }

    @Test
    public void startAsksForUpdatesAndNeedsTheNetwork() throws Exception {
        QdocServer.start();
        // The version table's first row drives the update check, and the test edits that live row
        // in the backend's data.
        Map<String, String> version = table("version").get(0);
        // With min raised to 2 the installed app is refused: a must-update toast, then an
        // ACTION_VIEW intent towards the store.
        version.put("min", "2");
        version.put("new", "2");
        launch(HomeActivity.class);
        waitForToast(R.string.you_must_update);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        // With min back at 1 while new stays 2, the update is only offered in a dialog, and its
        // negative button carries on to Login.
        version.put("min", "1");
        HomeActivity home = launch(HomeActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.update_available), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(Login.class);
        assertTrue(home.isFinishing());

        // With no active network HomeActivity stops at the internet error toast, so no intent is
        // started.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(HomeActivity.class);
        waitForToast(R.string.errorinternet);
        assertNull(nextStarted());
    }

    @Test
    public void tutorialWalksSevenPagesAndOpensLoginOnlyOnTheFirstRun() throws Exception {
        QdocServer.start();
        launch(HomeActivity.class);
        // The tutorial is rebuilt from the very intent HomeActivity sent, so it runs as the app
        // started it.
        HowtoUse tutorial = Robolectric.buildActivity(HowtoUse.class, started(HowtoUse.class)).setup().get();
        LinearLayout dots = (LinearLayout) tutorial.findViewById(R.id.circles);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(7, dots.getChildCount());
        // Page index 0 to 6 must match the pager. Only the dot at that index gets a SRC_ATOP
        // filter of text_selected; the other six get transparent. On page 2, for example, dot 2 is
        // tinted and dots 0, 1 and 3 to 6 are clear.
        for (int page = 0; page < 7; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 7; d++) {
                int colour = tutorial.getResources().getColor(d == page ? R.color.text_selected : android.R.color.transparent);
                assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) dots.getChildAt(d)).getColorFilter());
            }
            // Only the last page (index 6) hides skip and next and shows done. Next is pressed on
            // every earlier page to move on.
            boolean last = page == 6;
            assertEquals(last ? View.GONE : View.VISIBLE, tutorial.findViewById(R.id.skip).getVisibility());
            assertEquals(last ? View.GONE : View.VISIBLE, tutorial.findViewById(R.id.next).getVisibility());
            assertEquals(last ? View.VISIBLE : View.GONE, tutorial.findViewById(R.id.done).getVisibility());
            if (!last) tutorial.findViewById(R.id.next).performClick();
        }
        // Done on a first run finishes the tutorial and opens Login.
        tutorial.findViewById(R.id.done).performClick();
        assertTrue(tutorial.isFinishing());
        started(Login.class);

        // The second visit comes from the Settings tab after a log-in. There skip only finishes
        // the tutorial and starts no Login, hence the null from nextStarted().
        MainActivity main = settings();
        main.findViewById(R.id.tvQuestion).performClick();
        tutorial = Robolectric.buildActivity(HowtoUse.class, started(HowtoUse.class)).setup().get();
        tutorial.findViewById(R.id.skip).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void logInLoadsTheUsersDataAndASavedLogInSignsInByItself() throws Exception {
        QdocServer.start();
        Login login = launch(Login.class);
        login.findViewById(R.id.btnSignIn).performClick();
        // Pressing Sign in with both fields empty is refused with the empty-field toast.
        waitForToast(R.string.errorisiankosong);
        signIn(login, "pasien@example.com", "salah");
        // A wrong password gives the log-in error toast and leaves the user on Login.
        waitForToast(R.string.errorlogin);
        assertNull(nextStarted());

        logIn();
        waitForToast(R.string.sukseslogin);
        // After log-in the session statics hold the demo user's id and name, four booking-history
        // rows and a QR bitmap 400 pixels wide.
        assertEquals("1", AppConfig.userId);
        assertEquals("Pasien Demo", AppConfig.userName);
        assertEquals(4, AppConfig.bookingHistory.size());
        assertEquals(400, AppConfig.qrCodeBitmap.getWidth());
        // The bookmarked doctors arrive after the other data, hence the wait rather than a direct
        // assertion.
        waitUntil(() -> AppConfig.bookmarkedDoctors.size() == 1);
        assertEquals("3", AppConfig.bookmarkedDoctors.get(0).getId());

        // With the id cleared, relaunching Login must sign in by itself from what the earlier
        // log-in saved, start MainActivity and restore the id.
        AppConfig.userId = "";
        launch(Login.class);
        started(MainActivity.class);
        assertEquals("1", AppConfig.userId);
    }

    @Test
    public void registerChecksTheFormAndStoresAUserWhoCanLogIn() throws Exception {
        QdocServer.start();
        launch(Login.class).findViewById(R.id.tvSignUp).performClick();
        SignUp signUp = Robolectric.buildActivity(SignUp.class, started(SignUp.class)).setup().get();
        // leave() makes the e-mail field lose focus, which triggers the form's check. A malformed
        // address and an already-registered one each get their own toast.
        leave(signUp, "bukan-email");
        waitForToast(R.string.errorvalidasiemail);
        leave(signUp, "pasien@example.com");
        waitForToast(R.string.erroremailkembar);
        // fill() waits for the backend's e-mail check to finish before typing the other fields.
        fill(signUp, "baru@example.com");

        // The looper is idled after the click so the DatePickerDialog shows, and again after the
        // positive button so the chosen date reaches the field.
        signUp.findViewById(R.id.etBirthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 6 is July, because the picker counts months from zero, so the field shows month 07
        // in year-month-day form.
        picker.updateDate(1996, 6, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1996-07-08", ((EditText) signUp.findViewById(R.id.etBirthday)).getText().toString());

        // A repeated password unlike etPassword2 is refused before the code is looked at.
        type(signUp, R.id.etPassword3, "rahasia3");
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitForToast(R.string.errorpasswordtidaksama);
        type(signUp, R.id.etPassword3, "rahasia2");
        // A code unlike the one shown in the hint is refused. The hint's own code then lets
        // registration succeed and close the form.
        type(signUp, R.id.etCode, "x");
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitForToast(R.string.errorkode);
        type(signUp, R.id.etCode, code(signUp));
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitForToast(R.string.suksesregister);
        assertTrue(signUp.isFinishing());

        // The new account can log in. Its name comes from fill() and its birthday from the picker,
        // and with no photo chosen profileBitmap stays null.
        signIn(launch(Login.class), "baru@example.com", "rahasia2");
        started(MainActivity.class);
        assertEquals("Pasien Baru", AppConfig.userName);
        assertEquals("1996-07-08", AppConfig.userBirthdate);
        assertNull(AppConfig.profileBitmap);
    }

    /** ImageView.setImageURI needs native graphics (and, on JDK 17, the pom's --add-opens java.base/java.io). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerSendsThePickedAndCroppedPhotoThatLogInLoads() throws Exception {
        QdocServer.start();
        SignUp signUp = launch(SignUp.class);
        fill(signUp, "foto@example.com");
        // The photo tap starts an ACTION_GET_CONTENT picker. The test answers it with a 60 by 40
        // PNG written to the cache directory.
        signUp.findViewById(R.id.imgOrang).performClick();
        Intent pick = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app().getCacheDir(), "foto.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI makes SignUp start the cropper. The cropper is run from that
        // intent, and its own result code and data are handed back as SignUp's crop result.
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(signUp).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(signUp).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitForToast(R.string.suksesregister);

        signIn(launch(Login.class), "foto@example.com", "rahasia2");
        started(MainActivity.class);
        // The photo loaded at log-in is 40 by 40, a square as high as the 60 by 40 picture.
        assertEquals(40, AppConfig.profileBitmap.getWidth());
        assertEquals(40, AppConfig.profileBitmap.getHeight());
    }

    /** The user's photo, wider than the size limit, is sent scaled down in its own shape. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileFromSettingsUpdatesTheBackendAndTheSession() throws Exception {
        MainActivity main = settings();
        // The 1000 by 600 bitmap is set after the log-in, so it replaces whatever the log-in
        // loaded and is the photo the edit form sends.
        AppConfig.profileBitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        main.findViewById(R.id.tvProfile).performClick();
        // tvProfile opens SignUp in edit mode. The e-mail is shown but locked, the second password
        // field is hidden, and name and birthday are filled from the session.
        SignUp edit = Robolectric.buildActivity(SignUp.class, started(SignUp.class)).setup().get();
        EditText email = (EditText) edit.findViewById(R.id.etEmail);
        assertEquals("pasien@example.com", email.getText().toString());
        assertFalse(email.isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.etPassword2).getVisibility());
        assertEquals("Pasien Demo", ((EditText) edit.findViewById(R.id.etFullName)).getText().toString());
        assertEquals("1990-05-17", ((EditText) edit.findViewById(R.id.etBirthday)).getText().toString());
        type(edit, R.id.etFullName, "Pasien Diubah");
        type(edit, R.id.etCode, code(edit));
        edit.findViewById(R.id.btnSignUp).performClick();
        waitForToast(R.string.suksesedit);
        assertTrue(edit.isFinishing());
        // Saving updates both the session's name and the backend's first user row.
        assertEquals("Pasien Diubah", AppConfig.userName);
        assertEquals("Pasien Diubah", table("user").get(0).get("name"));
        // The uploaded photo is read back from userImageUrl plus user id 1 and ".jpg". Width 1000
        // and height 600 both come back halved, to 500 by 300, so the 5:3 shape is kept.
        Bitmap sent = BitmapFactory.decodeStream(new URL(AppConfig.userImageUrl + "1.jpg").openStream());
        assertEquals(500, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }

    @Test
    public void forgotPasswordPageGivesANewPasswordThatLogsIn() throws Exception {
        QdocServer.start();
        launch(Login.class).findViewById(R.id.tvForgot).performClick();
        ForgetPass forget = Robolectric.buildActivity(ForgetPass.class, started(ForgetPass.class)).setup().get();
        // ForgetPass only loads forgotPasswordUrl in its WebView. The test then posts the demo
        // e-mail to that page itself, URL-encoded as a browser form would send it.
        assertEquals(AppConfig.forgotPasswordUrl, shadowOf((WebView) forget.findViewById(R.id.webView)).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.forgotPasswordUrl).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("email=pasien%40example.com".getBytes("UTF-8"));
        // The \A delimiter reads the whole reply as one token. The regex keeps the text of the
        // element with class pw, the new password the following log-in uses.
        String page = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        signIn(launch(Login.class), "pasien@example.com", page.replaceAll("(?s).*class=\"pw\">([^<]+)<.*", "$1"));
        started(MainActivity.class);
    }

    @Test
    public void termsOfUseFromSettingsLoadsTheTermsPage() throws Exception {
        // tvInformation on the Settings tab opens TermsofUse, whose WebView must have loaded
        // termsOfUseUrl.
        settings().findViewById(R.id.tvInformation).performClick();
        TermsofUse terms = Robolectric.buildActivity(TermsofUse.class, started(TermsofUse.class)).setup().get();
        assertEquals(AppConfig.termsOfUseUrl, shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Logs the demo user in and shows the main screen's Settings tab. */
    private static MainActivity settings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(3);
        // Page 3 of the main pager is Settings. Idling lets the page change take effect so that
        // tab's views can be found and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * setText sends no key or focus events, so any focus-driven check has to be triggered
     * separately, as leave() does.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the registration form (the address left blank) with a free e-mail, once the backend has checked it. */
    private static void fill(SignUp form, String email) throws Exception {
        // The e-mail check shows a dialog while the backend answers. Remembering the latest dialog
        // beforehand lets the wait tell the new one apart and continue only once it has closed.
        Dialog before = ShadowDialog.getLatestDialog();
        leave(form, email);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.etFullName, "Pasien Baru");
        type(form, R.id.etMobilePhone, "081200000000");
        // The birthday is typed straight into the field, bypassing the picker.
        type(form, R.id.etBirthday, "1995-03-04");
        type(form, R.id.etPassword2, "rahasia2");
        type(form, R.id.etPassword3, "rahasia2");
        // The code is read from the hint after the other fields are set, so every filled form
        // passes the code check.
        type(form, R.id.etCode, code(form));
    }

    /** Types into the e-mail field and moves on to the name field. */
    private static void leave(SignUp form, String text) {
        // The e-mail field must hold focus first, so that moving to the name field is a focus loss
        // the form reacts to.
        form.findViewById(R.id.etEmail).requestFocus();
        type(form, R.id.etEmail, text);
        form.findViewById(R.id.etFullName).requestFocus();
    }

    /** The code the form shows in the code field's hint. */
    private static String code(SignUp form) {
        String hint = ((EditText) form.findViewById(R.id.etCode)).getHint().toString();
        // The code is the hint's last four characters, whatever text comes before them. A hint
        // shorter than four characters would throw.
        return hint.substring(hint.length() - 4);
    }

}
