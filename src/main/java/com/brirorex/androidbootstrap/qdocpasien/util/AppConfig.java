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
 * Settings and the state the screens hand to each other. A value known under several names is
 * declared once; the other names refer to it.
 */
public class AppConfig {

    // the backend (local replacement); endpoints are apiBaseUrl + name, photos base + id + ".jpg"
    public static final String apiBaseUrl = "http://localhost:8765/api/", apiUrl = apiBaseUrl, baseUrl = apiBaseUrl;
    public static final String doctorImageUrl = "http://localhost:8765/images/doctor/", imageUrl = doctorImageUrl;
    public static final String userImageUrl = "http://localhost:8765/images/user/";
    public static final String termsOfUseUrl = "http://localhost:8765/terms";
    public static final String forgotPasswordUrl = "http://localhost:8765/forgot";
    // HTTP timeout in ms
    public static final int readTimeout = 10000, timeout = readTimeout, httpClientSetting = readTimeout, httpClientOption = readTimeout;
    // QR side (and pixel row stride) and largest uploaded photo side, in px
    public static final int imageHeight = 400, imageWidth = 500;
    // upcoming bookings a user may hold
    public static final int bookingQuota = 3;
    // preferences file and keys; sessionToken holds the "tutorial seen" boolean
    public static final String userType = "qdoc_user", emailKey = "email", passwordKey = "password", sessionToken = "tutorial_seen";

    // the logged-in user: firstName is the user id ("" when logged out), lastName the e-mail,
    // phone the full name, address the mobile phone, city the birthdate, zipCode the street address
    public static String firstName = "", lastName = "", phone = "", address = "", city = "", zipCode = "";
    public static Bitmap profileBitmap, documentBitmap;
    public static boolean loggedIn;

    // selectedDate: list the doctor came from ("category", "bookmark", "nearby", "hisrec");
    // selectedTime: the doctor's id
    public static String selectedDate = "", selectedTime = "";
    // selectedDoctorId: index into bookingList; selectedClinicId: 0 opens Nearby, 1 the clinic map
    public static int selectedDoctorId, selectedClinicId;
    // clinic position (latitude, longitude) and device position (dest*)
    public static double latitude, longitude, destLatitude, destLongitude;

    // booking under way, DetailDokter -> Booking -> KonfirmasiBooking2
    // (bookingDate yyyy-MM-dd, bookingTime "HH:mm - HH:mm")
    public static String doctorTitle = "", doctorName = "", doctorSpecialization = "", doctorPhone = "", clinicName = "";
    public static String workHourId = "", bookingDate = "", bookingTime = "", symptom = "", specialNeed = "", note = "";
    public static String bookingFlowState = "", bookingFlowData = "";

    // retryCount 1 shows the "new notification" icon
    public static int upcomingBookingCount, retryCount, pageIndex, notifState;

    // doctor_find results: doctors and their work hours
    public static final ArrayList<Doctor> patientList = new ArrayList<>();
    public static final ArrayList<Appointment> doctorList = new ArrayList<>();
    // bookmarked doctors and their work hours
    public static final ArrayList<Doctor> patientHistory = new ArrayList<>();
    public static final ArrayList<Appointment> doctorHistory = new ArrayList<>();
    // nearby doctors and their work hours
    public static final ArrayList<Doctor> patientFavorites = new ArrayList<>();
    public static final ArrayList<Appointment> doctorFavorites = new ArrayList<>();
    // the doctor and the work hour of each booking
    public static final ArrayList<Doctor> patientSearchResults = new ArrayList<>(), doctors = patientSearchResults, bookingDoctors = patientSearchResults;
    public static final ArrayList<Appointment> doctorSearchResults = new ArrayList<>(), appointments = doctorSearchResults,
            bookingWorkHours = doctorSearchResults, scheduleList = doctorSearchResults;
    // upcoming bookings and past ones
    public static final ArrayList<PatientRecord> bookingList = new ArrayList<>(), upcomingBookings = bookingList;
    public static final ArrayList<PatientRecord> bookingHistory = new ArrayList<>();
    public static final ArrayList<Review> timelineList = new ArrayList<>(), reviewList = timelineList;
    // the shown doctor's clinics (id and name)
    public static final ArrayList<Appointment> doctorClinics = new ArrayList<>(), doctorSearchFiltered = doctorClinics;

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5Hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SQL LIKE style: "%" matches any run, everything else literally; whole text, any case. */
    public static boolean matchesWildcard(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("%", -1)) {
            if (regex.length() > 0) regex.append(".*");
            regex.append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(text).matches();
    }
}
