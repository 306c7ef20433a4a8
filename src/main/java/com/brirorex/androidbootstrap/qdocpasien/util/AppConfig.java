/*
 * Holds the app's constants and its mutable process-wide state in public static fields, which
 * every screen reads and writes directly. Nothing is saved to storage, so everything resets when
 * the process ends, and the lists are refilled in place because their references are final.
 * md5Hash and matchesWildcard are stateless helpers that the screens call.
 */
package com.brirorex.androidbootstrap.qdocpasien.util;

import android.graphics.Bitmap;

import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;
import com.brirorex.androidbootstrap.qdocpasien.model.Review;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Settings and the state the screens hand to each other.
 */
public class AppConfig {

    // the backend (local replacement); endpoints are apiBaseUrl + name, photos base + id + ".jpg"
    public static final String apiBaseUrl = "http://localhost:8765/api/";
    /**
     * Photo URLs are built by appending an id and ".jpg" to these bases.
     */
    public static final String doctorImageUrl = "http://localhost:8765/images/doctor/";
    public static final String userImageUrl = "http://localhost:8765/images/user/";
    public static final String termsOfUseUrl = "http://localhost:8765/terms";
    public static final String forgotPasswordUrl = "http://localhost:8765/forgot";
    // HTTP timeout in ms
    public static final int readTimeout = 10000;
    // QR side (and pixel row stride) and largest uploaded photo side, in px
    public static final int qrCodeSize = 400, maxPhotoSize = 500;
    // upcoming bookings a user may hold
    public static final int bookingQuota = 3;
    // preferences file and keys; tutorialSeenKey holds the "tutorial seen" boolean
    public static final String preferencesName = "qdoc_user", emailKey = "email", passwordKey = "password", tutorialSeenKey = "tutorial_seen";

    // the logged-in user (userId "" when logged out) and the QR code of the user id
    public static String userId = "", userEmail = "", userName = "", userPhone = "", userBirthdate = "", userAddress = "";
    /**
     * Both bitmaps are null until they are created. A screen that shows them must allow for that.
     */
    public static Bitmap profileBitmap, qrCodeBitmap;
    // first run: the tutorial opens Login when it ends
    public static boolean firstRun;

    // doctorSource: list the doctor came from ("category", "bookmark", "nearby", "hisrec")
    public static String doctorSource = "", doctorId = "";
    // selectedBooking: index into upcomingBookings;
    // locationScreenMode: 0 opens Nearby, 1 the clinic map
    public static int selectedBooking, locationScreenMode;
    // clinic position (latitude, longitude) and device position (dest*)
    public static double latitude, longitude, destLatitude, destLongitude;

    // booking under way, DetailDokter -> Booking -> KonfirmasiBooking2
    // (bookingDate yyyy-MM-dd, bookingTime "HH:mm - HH:mm")
    public static String doctorTitle = "", doctorName = "", doctorSpecialization = "", doctorPhone = "", clinicName = "";
    /**
     * These hold the booking being built as the user moves from screen to screen. They are written
     * step by step, so a later step sees whatever an earlier one left.
     */
    public static String workHourId = "", bookingDate = "", bookingTime = "", symptom = "", specialNeed = "", note = "";
    public static String bookingFlowState = "", bookingFlowData = "";

    // hasNotif 1 shows the "new notification" icon
    public static int upcomingBookingCount, hasNotif, pageIndex, notifState;

    // doctor_find results: doctors and their work hours
    public static final ArrayList<Doctor> foundDoctors = new ArrayList<>();
    public static final ArrayList<Appointment> foundWorkHours = new ArrayList<>();
    // bookmarked doctors and their work hours
    public static final ArrayList<Doctor> bookmarkedDoctors = new ArrayList<>();
    public static final ArrayList<Appointment> bookmarkedWorkHours = new ArrayList<>();
    // nearby doctors and their work hours
    public static final ArrayList<Doctor> nearbyDoctors = new ArrayList<>();
    public static final ArrayList<Appointment> nearbyWorkHours = new ArrayList<>();
    // the doctor and the work hour of each booking
    public static final ArrayList<Doctor> bookingDoctors = new ArrayList<>();
    public static final ArrayList<Appointment> bookingWorkHours = new ArrayList<>();
    // upcoming bookings and past ones
    public static final ArrayList<PatientRecord> upcomingBookings = new ArrayList<>();
    public static final ArrayList<PatientRecord> bookingHistory = new ArrayList<>();
    /**
     * The timeline entries, refilled in place.
     */
    public static final ArrayList<Review> timelineList = new ArrayList<>();
    // the shown doctor's clinics (id and name)
    public static final ArrayList<Appointment> doctorClinics = new ArrayList<>();

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5Hash(String text) {
        try {
            // Each digest byte adds exactly two hex digits, so the result is always 32 characters.
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff stops a negative byte from printing as a sign-extended value:
                // -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** SQL LIKE style: "%" matches any run, everything else literally; whole text, any case. */
    public static boolean matchesWildcard(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        // The limit of -1 keeps trailing empty parts. "abc%" splits into "abc" and "", so the ".*"
        // for the trailing % is still added.
        for (String part : pattern.split("%", -1)) {
            if (regex.length() > 0) regex.append(".*");
            // Quoting makes characters such as "." or "(" in the pattern match literally.
            regex.append(Pattern.quote(part));
        }
        // matches() needs the whole text to fit. "%doc%" accepts "Qdoc Clinic", while "doc" alone
        // does not. DOTALL lets % span line breaks.
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(text).matches();
    }
}
