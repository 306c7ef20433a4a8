/*
 * Exercises the main screen and its side jobs on Robolectric: profile, bookings and history,
 * shortcuts, settings entries, the QR dialog, password change, log out, the contact form and push
 * handling. Tests either start the demo backend with QdocServer.start() and post fixture rows, or
 * rely on the session that logIn() provides. They then read views and the static AppConfig lists
 * the app shares. Helpers drive input the way a user would: tab sends touches to the tab bar, and
 * click idles the main looper and returns the latest dialog. Several checks read backend tables
 * directly to confirm what the app sent.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirorex.androidbootstrap.qdocpasien.adapter.BookingAdapter;
import com.brirorex.androidbootstrap.qdocpasien.adapter.SymptomAdapter;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;
import com.brirorex.androidbootstrap.qdocpasien.notification.MessagingService;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.gigamole.library.ntb.NavigationTabBar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.QdocServer;

/** The main screen's tabs, my QR code, change password, log out, contact us and push notifications. */
public class MainScreenJobsTest extends AppTestBase {

    /** The class of the next screen the app started (passing over permission requests), or null. */
    static String screen() {
        Intent next;
        // Permission requests are started as intents with no component, so they are skipped. The
        // loop body is empty because the condition itself takes each intent.
        while ((next = nextStarted()) != null && next.getComponent() == null) { }
        return next == null ? null : next.getComponent().getClassName();
    }

    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the tab bar on the given tab. */
    static void tab(Activity main, int index) {
        // The bar is split into four equal tabs and the touch lands at the centre of one. With a
        // 400-pixel bar, tab 2 gets x = 2.5 × 400 / 4 = 250.
        NavigationTabBar bar = (NavigationTabBar) main.findViewById(R.id.ntb_horizontal);
        float x = (index + 0.5f) * bar.getWidth() / 4;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap, and y = 5 lies just inside the
        // bar's top edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        // Idling lets the pager finish switching before the current item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    static void assertVisibility(Activity a, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, a.findViewById(id).getVisibility());
    }

    /**
     * Returns the last dialog shown, which can be an earlier one if this click opened none.
     */
    static Dialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A booking for tomorrow, posted before login, must appear as the single upcoming row with its
     * doctor, clinic, hours and formatted date. History must list the fixture's four past records.
     */
    @Test
    public void mainScreenShowsTheUserAndTheirUpcomingAndPastBookings() throws Exception {
        QdocServer.start();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        post("service_add", "service[user_id]", "1", "service[doctor_work_hour_id]", "1", "service[date]", tomorrow.toString());
        MainActivity main = main(logIn());
        View home = main.getWindow().getDecorView();
        assertEquals("Pasien Demo", text(home, R.id.tvNama));
        assertEquals("pasien@example.com", text(home, R.id.etEmail));
        assertEquals("Jl. Embong Malang 10, Surabaya", text(home, R.id.etAddress));
        assertEquals("081234567890", text(home, R.id.etMobilePhone));
        assertEquals("1990-05-17", text(home, R.id.etBirthday));
        tab(main, 1);
        RecyclerView bookings = (RecyclerView) main.findViewById(R.id.rvMyBooking);
        assertEquals(1, bookings.getAdapter().getItemCount());
        View row = bookings.getChildAt(0);
        assertEquals("Andi Wijaya", text(row, R.id.tvNamaDokter));
        assertEquals("Klinik Sehat Darmo", text(row, R.id.tvNamaKlinik));
        assertEquals("08:00 - 21:00", text(row, R.id.tvJam));
        // The stored year-month-day date is shown with the pattern "EEE, MMM dd yyyy" in English,
        // with weekday and month abbreviated.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("EEE, MMM dd yyyy", Locale.ENGLISH)), text(row, R.id.tvTanggal));
        // Both empty-state texts are hidden once a booking exists.
        assertVisibility(main, View.GONE, R.id.tvmybookinggaada, R.id.tvmybookinggaada2);
        tab(main, 2);
        RecyclerView history = (RecyclerView) main.findViewById(R.id.rvHistory);
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals("Sakit kepala", text(history.getChildAt(0), R.id.tvSympton));
        assertVisibility(main, View.GONE, R.id.ivhistorygaada, R.id.tvhistorygaada, R.id.tvhistorygaada2);
    }

    /**
     * Binds booking and history rows by hand with a record whose doctor and work hour are in no
     * list and whose date is day/month/year. The date must appear unchanged, and every doctor and
     * clinic field must be emptied rather than kept from the previous binding.
     */
    @Test
    public void bookingRowsShowADateNotInYearMonthDayFormAsItIsAndNoEarlierRowsDoctor() throws Exception {
        QdocServer.start();
        post("service_add", "service[user_id]", "1", "service[doctor_work_hour_id]", "1", "service[date]", LocalDate.now().plusDays(1).toString());
        MainActivity main = main(logIn());
        tab(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvMyBooking);
        PatientRecord odd = new PatientRecord(); // a doctor and a work hour in no list, a day-month-year date
        odd.setDoctorId("99");
        odd.setDoctorWorkHourId("99");
        odd.setDate("17/05/2024");
        // The same record goes into both lists, so each adapter can bind it at its last position.
        AppConfig.upcomingBookings.add(odd);
        AppConfig.bookingHistory.add(odd);
        // Building the holder directly, with no layout, allows binding it twice to mimic
        // recycling.
        BookingAdapter.BookingViewHolder row = main.bookingAdapter.onCreateViewHolder(list, 0);
        main.bookingAdapter.onBindViewHolder(row, 0);
        assertEquals("Andi Wijaya", text(row.itemView, R.id.tvNamaDokter));
        main.bookingAdapter.onBindViewHolder(row, 1); // the holder recycled
        assertEquals(Arrays.asList("17/05/2024", "", "", "", "", "", ""), Arrays.asList(text(row.itemView, R.id.tvTanggal),
                text(row.itemView, R.id.tvGelarDokter), text(row.itemView, R.id.tvNamaDokter), text(row.itemView, R.id.tvSpesialisasi),
                text(row.itemView, R.id.tvNamaKlinik), text(row.itemView, R.id.tvAlamat), text(row.itemView, R.id.tvJam)));
        SymptomAdapter.SymptomViewHolder past = main.historyAdapter.onCreateViewHolder(list, 0);
        // size() - 1 is the record just added, after the history entries loaded at login.
        main.historyAdapter.onBindViewHolder(past, AppConfig.bookingHistory.size() - 1);
        assertEquals("17/05/2024", text(past.itemView, R.id.tvTanggal));
    }

    /**
     * A freshly registered user has no bookings or history, so both tabs show their empty-state
     * views and the booking list has no items.
     */
    @Test
    public void aNewUserSeesTheEmptyStates() throws Exception {
        QdocServer.start();
        // The backend row holds the hash from AppConfig.md5Hash, while signIn below types the
        // plain password.
        post("user_add", "user[email]", "baru@example.com", "user[password]", AppConfig.md5Hash("sandi1"), "user[name]", "Baru",
                "user[phone]", "0811", "user[birthdate]", "2000-01-02", "user[address]", "Jl. Baru 1");
        signIn(launch(Login.class), "baru@example.com", "sandi1");
        MainActivity main = main(started(MainActivity.class));
        tab(main, 1);
        assertVisibility(main, View.VISIBLE, R.id.tvmybookinggaada, R.id.tvmybookinggaada2);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvMyBooking)).getAdapter().getItemCount());
        tab(main, 2);
        assertVisibility(main, View.VISIBLE, R.id.ivhistorygaada, R.id.tvhistorygaada, R.id.tvhistorygaada2);
    }

    /**
     * Each My Booking shortcut starts its own screen. The scanner entry first requests the camera,
     * shows an error toast and starts nothing; only after permission is granted does it open
     * BookingLokasi.
     */
    @Test
    public void myBookingShortcutsOpenTheirScreensAndTheScannerAsksForTheCameraFirst() throws Exception {
        MainActivity main = main(logIn());
        tab(main, 1);
        // Set to 1 beforehand, so the check after the loop proves the Nearby shortcut resets it to
        // 0.
        AppConfig.locationScreenMode = 1;
        int[] shortcuts = {R.id.ibCategory, R.id.ibNearby, R.id.ibRecent, R.id.ibBookmark};
        Class<?>[] screens = {Category.class, KonfirmasiGPS.class, Recent.class, Dokter.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(main, shortcuts[i]);
            assertEquals(screens[i].getName(), screen());
        }
        assertEquals(0, AppConfig.locationScreenMode); // Nearby, not a clinic's map
        // The bookmark shortcut, clicked last, leaves "bookmark" as the source the Dokter screen
        // reads.
        assertEquals("bookmark", AppConfig.doctorSource);
        assertTrue(main.isFinishing());
        click(main, R.id.lybookinglokasi);
        assertEquals(app().getString(R.string.errorpermissioncamera), ShadowToast.getTextOfLatestToast());
        // screen() also consumes the permission request intent, which has no component, so null
        // here means no real screen was started.
        assertNull(screen());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // With both permissions granted, the second click goes straight to the scanner screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.lybookinglokasi);
        assertEquals(BookingLokasi.class.getName(), screen());
    }

    /**
     * Each settings entry must open its screen from both its icon and its label. Password opens a
     * dialog, and declining log out closes its dialog without leaving the main screen.
     */
    @Test
    public void settingsOpenEachEntry() throws Exception {
        MainActivity main = main(logIn());
        tab(main, 3);
        int[][] entries = {{R.id.ivProfile, R.id.tvProfile}, {R.id.ivInformation, R.id.tvInformation},
                {R.id.ivQuestion, R.id.tvQuestion}, {R.id.ivContactus, R.id.tvContactus}};
        Class<?>[] screens = {SignUp.class, TermsofUse.class, HowtoUse.class, CreateContactUs.class};
        for (int i = 0; i < entries.length; i++) {
            for (int id : entries[i]) {
                AppConfig.firstRun = true;
                click(main, id);
                assertEquals(screens[i].getName(), screen());
                // firstRun is set to true before each click, and the check holds it unchanged for
                // every entry except HowtoUse, whose click sets it to false.
                assertEquals(screens[i] != HowtoUse.class, AppConfig.firstRun);
            }
        }
        // The password dialog is recognised by its change button.
        for (int id : new int[] {R.id.ivPassword, R.id.tvPassword}) assertTrue(click(main, id).findViewById(R.id.btnGanti) != null);
        for (int id : new int[] {R.id.ivLogout, R.id.tvLogout}) click(main, id).findViewById(R.id.btnNo).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(screen());
    }

    /**
     * The QR dialog's bitmap must decode with ZXing to the API base URL followed by the user id
     * "1". Once the shared bitmap is cleared, the same click shows an error toast instead.
     */
    @Test
    public void myQrCodeDecodesToTheApiRootAndTheUserId() throws Exception {
        MainActivity main = main(logIn());
        Dialog dialog = click(main, R.id.ivmyQrcode);
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivmyQrcode)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with stride w, the layout RGBLuminanceSource reads.
        int w = qr.getWidth(), h = qr.getHeight(), pixels[] = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(AppConfig.apiBaseUrl + "1", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        AppConfig.qrCodeBitmap = null;
        click(main, R.id.ivmyQrcode);
        assertEquals(app().getString(R.string.errormyqrcode), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the dialog from its label, fills the old, new and repeat fields, and presses change.
     * The dialog is returned so callers can check whether it closed.
     */
    static Dialog passwordDialog(MainActivity main, String old, String new1, String new2) {
        Dialog dialog = click(main, R.id.tvPassword);
        ((EditText) dialog.findViewById(R.id.etPasswordold)).setText(old);
        ((EditText) dialog.findViewById(R.id.etPasswordnew)).setText(new1);
        ((EditText) dialog.findViewById(R.id.etPasswordnew2)).setText(new2);
        dialog.findViewById(R.id.btnGanti).performClick();
        return dialog;
    }

    /**
     * The checks run in order. Blank and mismatched new passwords are refused first. A wrong old
     * password then closes the dialog with an error. Finally the right one saves the new hash, and
     * after that only the new password signs in.
     */
    @Test
    public void changePasswordChecksTheFieldsAndTheOldPasswordThenTheNewOneLogsIn() throws Exception {
        MainActivity main = main(logIn());
        tab(main, 3);
        // A single space counts as empty, so the new password is treated as blank before any
        // request is made.
        passwordDialog(main, "rahasia", " ", " ");
        assertEquals(app().getString(R.string.errorpasswordkosong), ShadowToast.getTextOfLatestToast());
        passwordDialog(main, "rahasia", "baru123", "baru124");
        assertEquals(app().getString(R.string.errorpasswordtidaksama), ShadowToast.getTextOfLatestToast());
        Dialog dialog = passwordDialog(main, "salah", "baru123", "baru123");
        waitForToast(R.string.errorgantipassword);
        assertFalse(dialog.isShowing());
        dialog = passwordDialog(main, "rahasia", "baru123", "baru123");
        waitForToast(R.string.sukseschangepassword);
        assertFalse(dialog.isShowing());
        // The saved log-in holds the MD5 hash of the new password, not the plain text.
        assertEquals(AppConfig.md5Hash("baru123"), app().getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE).getString(AppConfig.passwordKey, null));
        launch(Login.class); // logs in again from the saved log-in
        started(MainActivity.class);
        // Clearing the preferences removes the saved log-in, so the next two sign-ins go through
        // the form.
        app().getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE).edit().clear().commit();
        signIn(launch(Login.class), "pasien@example.com", "rahasia");
        waitForToast(R.string.errorlogin);
        signIn(launch(Login.class), "pasien@example.com", "baru123");
        started(MainActivity.class);
    }

    /**
     * Log out must blank the user's firebase_id on the backend, empty the shared booking and
     * bookmark lists, drop both bitmaps, wipe the preferences and open Login. Login then stays
     * where it is.
     */
    @Test
    public void logOutTellsTheBackendClearsTheSessionAndOpensLogIn() throws Exception {
        // The token saved under regId is sent at login, as the user table's firebase_id shows
        // right after.
        app().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", "token-1").commit();
        MainActivity main = main(logIn());
        assertEquals("token-1", table("user").get(0).get("firebase_id"));
        // The lists are checked as non-empty first, so the emptiness check after log out proves
        // log out cleared them.
        assertFalse(AppConfig.bookingHistory.isEmpty() || AppConfig.bookmarkedDoctors.isEmpty());
        tab(main, 3);
        click(main, R.id.tvLogout).findViewById(R.id.btnYes).performClick();
        Intent login = started(Login.class);
        assertEquals("", table("user").get(0).get("firebase_id"));
        assertTrue(main.isFinishing());
        assertEquals("", AppConfig.userId);
        assertNull(AppConfig.profileBitmap);
        assertNull(AppConfig.qrCodeBitmap);
        assertTrue(AppConfig.bookingHistory.isEmpty() && AppConfig.bookmarkedDoctors.isEmpty() && AppConfig.bookmarkedWorkHours.isEmpty()
                && AppConfig.bookingDoctors.isEmpty() && AppConfig.bookingWorkHours.isEmpty());
        assertTrue(app().getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE).getAll().isEmpty());
        // Starting Login from the intent log out sent must lead nowhere, because no saved log-in
        // remains.
        Robolectric.buildActivity(Login.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen());
    }

    /**
     * A wrong code and then a blank title each give their own error and store nothing. With both
     * right, the feedback row is stored under the user's email and the form finishes back to
     * MainActivity.
     */
    @Test
    public void contactUsChecksTheCodeAndTheFieldsThenStoresTheFeedback() throws Exception {
        MainActivity main = main(logIn());
        tab(main, 3);
        click(main, R.id.ivContactus);
        CreateContactUs form = Robolectric.buildActivity(CreateContactUs.class, started(CreateContactUs.class)).setup().get();
        EditText code = (EditText) form.findViewById(R.id.etCode), title = (EditText) form.findViewById(R.id.etJudul),
                detail = (EditText) form.findViewById(R.id.etDetail);
        // The hint is please_type followed by the code, so cutting off the prefix's length leaves
        // the four digits.
        String shown = code.getHint().toString().substring(app().getString(R.string.please_type).length());
        assertEquals(4, shown.length());
        title.setText("Antrean");
        detail.setText("Mohon tambah jadwal malam.");
        // Any other four digits are wrong. Choosing "1111" when the code is "0000" keeps the guess
        // different in every case.
        code.setText(shown.equals("0000") ? "1111" : "0000");
        click(form, R.id.btnSend);
        assertEquals(app().getString(R.string.errorkode), ShadowToast.getTextOfLatestToast());
        code.setText(shown);
        // A title of two spaces counts as empty.
        title.setText("  ");
        click(form, R.id.btnSend);
        assertEquals(app().getString(R.string.errorisiankosong), ShadowToast.getTextOfLatestToast());
        assertTrue(table("feedback").isEmpty());
        title.setText("Antrean");
        click(form, R.id.btnSend);
        waitForToast(R.string.suksescontactus);
        started(MainActivity.class);
        assertTrue(form.isFinishing());
        Map<String, String> stored = table("feedback").get(0);
        assertEquals(Arrays.asList("pasien@example.com", "Antrean", "Mohon tambah jadwal malam."),
                Arrays.asList(stored.get("email"), stored.get("title"), stored.get("message")));
    }

    /** Hands the app's messaging service a pushed message, as the push library does. */
    static void push(MessagingService service, String... data) {
        Map<String, String> message = new HashMap<>();
        // Data holds key and value in turn, so ("title", "Antrean") becomes one map entry. An odd
        // count throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.put(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(message));
        // Idling lets work the service posted to the main thread finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static Set<String> topics() throws Exception {
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        return (Set<String>) topics.get(FirebaseMessaging.getInstance());
    }

    /**
     * A new token subscribes to "global" and, after login, is stored as the user's firebase_id. A
     * push while the main screen is resumed posts one notification that opens Notif with the
     * message. A push while it is paused leaves that first notification as it is, and resuming
     * clears all notifications.
     */
    @Test
    public void thePushTokenSubscribesTheTopicAndReachesTheBackendAndPushedMessagesAreShownOnTheMainScreen() throws Exception {
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance"); // drop receivers of earlier tests' screens
        lbm.setAccessible(true);
        // With the static singleton cleared, the next getInstance builds a manager with no
        // receivers registered.
        lbm.set(null, null);
        topics().clear();
        QdocServer.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MessagingService service = Robolectric.setupService(MessagingService.class);
        service.onNewToken("token-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
        // The launcher goes on to HowtoUse. Pausing the launcher leaves the main screen as the
        // resumed activity for the pushes.
        started(HowtoUse.class);
        home.pause();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        assertEquals("token-1", table("user").get(0).get("firebase_id"));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        push(service, "title", "Antrean", "message", "Giliran Anda lima menit lagi", "timestamp", "2024-03-01 10:15:00");
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Antrean", shadowOf(n).getContentTitle().toString());
        assertEquals("Giliran Anda lima menit lagi", shadowOf(n).getContentText().toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Notif.class.getName(), opens.getComponent().getClassName());
        assertEquals("Giliran Anda lima menit lagi", opens.getStringExtra("message"));
        controller.pause();
        push(service, "title", "Lain", "message", "tidak tampil", "timestamp", "");
        assertEquals("Antrean", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
        controller.resume();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Topics are cleared first, so the check proves that the second token subscribes again.
        topics().clear();
        service.onNewToken("token-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
    }
}
