/*
 * Exercises the booking flow. It covers choosing a doctor from the full or bookmarked list and the
 * booking form's checks. It also covers the confirmation screen's queue, average and leave
 * notices, sending a booking with its calendar event and reminder, the quota and session checks,
 * and booking by scanning a clinic's QR code. Each test logs in through AppTestBase and walks the
 * screens with follow(). The expected clinic names, hours, queues and leaves come from
 * QdocServer's demo data. Dates are counted from today with LocalDate, so the assertions hold on
 * any run day. The helpers chain in order: openBooking reaches the form, confirm picks a date and
 * reaches the confirmation, and serviceAdd books directly against the backend.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.core.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.QdocServer;

public class BookingJobsTest extends AppTestBase {

    // the user granted what the log-in screen asks for
    @Before
    public void grantPermissions() throws Exception {
        // Granting everything up front keeps permission prompts out of the screens' flow; one test
        // denies the calendar afterwards.
        grantRequestedPermissions();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // measure(0, 0) passes unspecified sizes. The 480 by 1600 layout makes the RecyclerView
        // create rows that fit, so getChildAt and tap can find them; rows beyond 1600 pixels are
        // not created.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /** Clicks and lets the main looper run: ButterKnife ignores a second click until then. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the click's effects run and lets ButterKnife accept the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String day(int offset) {
        // Offset 0 is today and 1 tomorrow, in the year-month-day form the screens show.
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Opens the date picker with the trigger and sets the day offset from today, as a user would. */
    static void pickDate(View trigger, int offset) {
        trigger.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate d = LocalDate.now().plusDays(offset);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate counts months 1 to 12 and the picker 0 to 11, so March's 3 becomes 2.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the main screen, lists doctors (all: btnAdd; bookmarked: ibBookmark), searches the name, taps the doctor and presses Book on the details. */
    static Booking openBooking(Intent main, int listButton, String doctor) throws Exception {
        // A fresh MainActivity is built from the given intent, so it works both after logIn() and
        // with a plain intent while the session statics still hold.
        Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(listButton).performClick();
        Dokter doctors = follow(Dokter.class);
        ((SearchView) doctors.findViewById(R.id.SearchView)).setQuery(doctor, true);
        // The search is submitted, so the first row is the match and is tapped.
        tap(list(doctors, R.id.rvDokterCatergory), 0);
        DetailDokter details = follow(DetailDokter.class);
        // Book is pressed only after the details screen has set leaveAdapter.
        waitUntil(() -> details.leaveAdapter != null);
        click(details, R.id.btnBook);
        return follow(Booking.class);
    }

    static KonfirmasiBooking2 confirm(Booking form, int dayOffset) throws Exception {
        pickDate(form.findViewById(R.id.btnDate), dayOffset);
        click(form, R.id.btnBook);
        return follow(KonfirmasiBooking2.class);
    }

    static void serviceAdd(String workHour, String date) throws Exception {
        // Books a service for user 1 at the given work-hour id and date. A reply mentioning
        // "queue" means the backend accepted it.
        assertTrue(post("service_add", "service[user_id]", "1", "service[doctor_work_hour_id]", workHour, "service[date]", date).contains("\"queue\""));
    }

    @Test
    public void bookingFormTakesTheSessionAndTheDoctorsClinicsAndChecksItsFields() throws Exception {
        Booking form = openBooking(logIn(), R.id.btnAdd, "Andi");
        Spinner clinics = (Spinner) form.findViewById(R.id.spKlinik);
        // The doctor has two clinics in the spinner, and name and phone start out filled from the
        // session.
        assertEquals(2, clinics.getCount());
        assertEquals("Klinik Pratama Kenjeran", text(clinics.getAdapter().getView(1, null, clinics), R.id.tvNamaKlinik));
        assertEquals("Pasien Demo", text(form, R.id.etName));
        assertEquals("081234567890", text(form, R.id.etPhone));

        // With no date the form stops at the date error. Once a date is set, an emptied phone
        // stops it at the empty-field error, and neither step starts a screen.
        click(form, R.id.btnBook);
        assertEquals(app().getString(R.string.errortanggal), ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.btnDate), 1);
        assertEquals(day(1), text(form, R.id.btnDate));
        ((EditText) form.findViewById(R.id.etPhone)).setText("");
        click(form, R.id.btnBook);
        assertEquals(app().getString(R.string.errorisiankosong), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) form.findViewById(R.id.etPhone)).setText("08111");
        // The second clinic, with its evening hours, reaches the confirmation. The note joins the
        // session name and the edited phone with a line break.
        clinics.setSelection(1);
        ((EditText) form.findViewById(R.id.etSympton)).setText("Pusing");
        click(form, R.id.btnBook);
        KonfirmasiBooking2 confirmation = follow(KonfirmasiBooking2.class);
        assertEquals("Klinik Pratama Kenjeran", text(confirmation, R.id.tvNamaKlinik));
        assertEquals("17:00 - 20:00", text(confirmation, R.id.tvTime2));
        assertEquals(day(1), text(confirmation, R.id.tvTime));
        assertEquals("Pusing", text(confirmation, R.id.tvSympton));
        assertEquals("Pasien Demo\n08111", AppConfig.note);

        // a doctor from the bookmarks: his clinics come from the bookmark list
        clinics = (Spinner) openBooking(new Intent(app(), MainActivity.class), R.id.ibBookmark, "Citra").findViewById(R.id.spKlinik);
        assertEquals(1, clinics.getCount());
        assertEquals("Klinik Gigi Senyum Sehat", text(clinics.getAdapter().getView(0, null, clinics), R.id.tvNamaKlinik));

        // a form that has no clinic to offer (no list named)
        AppConfig.doctorSource = "";
        Booking empty = launch(Booking.class);
        pickDate(empty.findViewById(R.id.btnDate), 1);
        click(empty, R.id.btnBook);
        assertEquals(app().getString(R.string.errorklinikkosong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingIsConfirmedSentAndListedInMyBooking() throws Exception {
        Booking form = openBooking(logIn(), R.id.btnAdd, "Andi");
        ((EditText) form.findViewById(R.id.etSympton)).setText("Demam");
        ((EditText) form.findViewById(R.id.etSpecial)).setText("Kursi roda");
        KonfirmasiBooking2 confirmation = confirm(form, 0);
        // queueAdapter is set once the queue reply has arrived, so the assertions below see loaded
        // data.
        waitUntil(() -> confirmation.queueAdapter != null);
        String[] shown = {"dr.", "Andi Wijaya", "Umum", "081230001001", day(0), "08:00 - 21:00", "Klinik Sehat Darmo", "Demam", "Kursi roda"};
        int[] views = {R.id.tvGelarDokter, R.id.tvNamaDokter, R.id.tvSpesialisasi, R.id.tvTelepon, R.id.tvTime, R.id.tvTime2,
                R.id.tvNamaKlinik, R.id.tvSympton, R.id.tvSpesial};
        // shown[i] is the expected text of views[i], so both arrays must stay in the same order.
        for (int i = 0; i < views.length; i++) assertEquals(shown[i], text(confirmation, views[i]));
        // The substitute notice stays hidden on a day without leave.
        assertEquals(View.GONE, confirmation.findViewById(R.id.tvPengganti).getVisibility());
        // the photo replaces the placeholder (faded in, unless Glide still holds it)
        waitUntil(() -> {
            Drawable photo = ((ImageView) confirmation.findViewById(R.id.ivGambarDokter)).getDrawable();
            // During the fade-in the view holds a TransitionDrawable whose layer 1 is the loaded
            // image; otherwise the image itself is set.
            return (photo instanceof TransitionDrawable ? ((TransitionDrawable) photo).getDrawable(1) : photo) instanceof GlideDrawable;
        });
        // the other patient holds queue 1 and started 08:03; the average of the finished services is 10.5 minutes
        assertEquals("00:10:30", text(confirmation, R.id.tvAverage));
        RecyclerView queue = list(confirmation, R.id.rvQueue);
        assertEquals(1, queue.getChildCount());
        assertEquals("No. 1", text(queue.getChildAt(0), R.id.tvNomer));
        assertEquals("08:03:00", text(queue.getChildAt(0), R.id.tvTime));
        // The user is offered number 2, one past the one booking queued, with an estimate of
        // 08:03:00.
        assertEquals("2", text(confirmation, R.id.tvNomer));
        assertEquals("08:03:00", text(confirmation, R.id.tvEstimasi));

        // the calendar gives the event the next free id, 42; the reminder belongs to it
        shadowOf(app().getContentResolver()).setNextDatabaseIdForInserts(41);
        click(confirmation, R.id.btnBook);
        KonfirmasiBooking done = follow(KonfirmasiBooking.class);
        ShadowContentResolver.InsertStatement event = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://com.android.calendar/events", event.getUri().toString());
        assertEquals("Klinik Sehat Darmo", event.getContentValues().getAsString(CalendarContract.Events.EVENT_LOCATION));
        // The event's values carry no id of their own. The reminder must point at the id the
        // resolver gave the event.
        assertFalse(event.getContentValues().containsKey(CalendarContract.Events._ID));
        ShadowContentResolver.InsertStatement reminder = shadowOf(app().getContentResolver()).getInsertStatements().get(1);
        assertEquals(CalendarContract.Reminders.CONTENT_URI, reminder.getUri());
        assertEquals(42L, (long) reminder.getContentValues().getAsLong(CalendarContract.Reminders.EVENT_ID));

        // Done returns to MainActivity, whose My Booking list shows the new booking first; its
        // detail screen shows queue number 2.
        click(done, R.id.btnDone);
        MainActivity main = follow(MainActivity.class);
        View row = list(main, R.id.rvMyBooking).getChildAt(0);
        assertEquals("Andi Wijaya", text(row, R.id.tvNamaDokter));
        assertEquals("Klinik Sehat Darmo", text(row, R.id.tvNamaKlinik));
        row.findViewById(R.id.tvDetail).performClick();
        assertEquals("2", text(follow(DetailBooking.class), R.id.tvNomer));
    }

    @Test
    public void anEmptyQueueOffersNumberOneAndTheBookingGoesOnWithoutCalendarPermission() throws Exception {
        // With WRITE_CALENDAR denied the booking still goes through, but nothing is inserted into
        // the calendar.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        // nobody is queued at Andi Wijaya's first clinic tomorrow
        KonfirmasiBooking2 confirmation = confirm(openBooking(logIn(), R.id.btnAdd, "Andi"), 1);
        waitUntil(() -> confirmation.queueAdapter != null);
        // An empty queue offers number 1, and the estimate reads closed because nobody has
        // started.
        assertEquals("1", text(confirmation, R.id.tvNomer));
        assertEquals(app().getString(R.string.closed), text(confirmation, R.id.tvEstimasi));
        assertEquals(0, list(confirmation, R.id.rvQueue).getChildCount());

        click(confirmation, R.id.btnBook);
        follow(KonfirmasiBooking.class);
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void confirmationShowsLeavesAndTheBackendsRefusal() throws Exception {
        // Dewi Anggraini is on leave at her clinic in 3 and 4 days, with a substitute
        assertEquals(app().getString(R.string.dokter_cuti), text(confirm(openBooking(logIn(), R.id.btnAdd, "Dewi"), 3), R.id.tvPengganti));

        // Budi Santoso is on leave at every clinic in 7 to 9 days, with no substitute; he works Monday to Friday
        int offset = 7;
        while (LocalDate.now().plusDays(offset).getDayOfWeek().getValue() > 5) offset++;
        KonfirmasiBooking2 confirmation = confirm(openBooking(new Intent(app(), MainActivity.class), R.id.btnAdd, "Budi"), offset);
        assertEquals(app().getString(R.string.dokter_cuti2), text(confirmation, R.id.tvPengganti));
        click(confirmation, R.id.btnBook);
        // The backend's refusal text is shown as the toast as it stands, and no screen follows.
        waitUntil(() -> "Dokter sedang cuti pada tanggal tersebut".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void confirmationKeepsToTheQuotaAndTheSession() throws Exception {
        QdocServer.start();
        // Fills the quota with services for user 1 at work hour 1 on days 1 to bookingQuota.
        // Tomorrow's queue 1 is therefore the user's own, and number 2 is offered.
        for (int i = 1; i <= AppConfig.bookingQuota; i++) serviceAdd("1", day(i));
        KonfirmasiBooking2 confirmation = confirm(openBooking(logIn(), R.id.btnAdd, "Andi"), 1);
        waitUntil(() -> confirmation.queueAdapter != null);
        // nobody has started tomorrow: the user's own queue 1 shows "closed"
        RecyclerView queue = list(confirmation, R.id.rvQueue);
        assertEquals("closed", text(queue.getChildAt(0), R.id.tvTime));
        assertEquals("2", text(confirmation, R.id.tvNomer));
        assertEquals(app().getString(R.string.closed), text(confirmation, R.id.tvEstimasi));

        // The quota error comes back while the session is intact. Once userId is cleared the same
        // button asks for a new log-in, and neither case starts a screen.
        click(confirmation, R.id.btnBook);
        assertEquals(app().getString(R.string.errorkuotabooking), ShadowToast.getTextOfLatestToast());
        AppConfig.userId = "";
        click(confirmation, R.id.btnBook);
        assertEquals(app().getString(R.string.please_relogin), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void bookingByQrCodeAtTheClinic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // The location booking button opens BookingLokasi, whose content view is its scanner.
        click(main, R.id.lybookinglokasi);
        BookingLokasi scanner = follow(BookingLokasi.class);
        // the scanner view is shown and gets the camera preview
        assertEquals(scanner.scanner, shadowOf(scanner).getContentView());
        // The scanner gets its camera preview only after the looper has run, hence the wait before
        // feeding results.
        waitUntil(() -> scanner.scanner.getChildAt(0) instanceof CameraPreview);
        // A QR text outside apiBaseUrl is refused. One under apiBaseUrl followed by 1/1 opens
        // KonfirmasiBookingLocation.
        scanner.handleResult(new Result("http://example.com/1/1", null, null, BarcodeFormat.QR_CODE));
        assertEquals(app().getString(R.string.erroraddqrcode), ShadowToast.getTextOfLatestToast());
        scanner.handleResult(new Result(AppConfig.apiBaseUrl + "1/1", null, null, BarcodeFormat.QR_CODE));

        KonfirmasiBookingLocation form = follow(KonfirmasiBookingLocation.class);
        // With no date the form stops at the date error before any request.
        click(form, R.id.btnNext);
        assertEquals(app().getString(R.string.errortanggal), ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.etTanggal), -1);
        click(form, R.id.btnNext);
        // Yesterday's date reaches the backend and comes back refused, hence the wait for the
        // toast. Today's date goes on to KonfirmasiBooking.
        waitForToast(R.string.errorbooking);
        pickDate(form.findViewById(R.id.etTanggal), 0);
        assertEquals(day(0), text(form, R.id.etTanggal));
        click(form, R.id.btnNext);
        follow(KonfirmasiBooking.class);
    }
}
