package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.adapter.HistoryAdapter;
import com.brirorex.androidbootstrap.qdocpasien.adapter.NotifAdapter;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;
import com.brirorex.androidbootstrap.qdocpasien.model.Review;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.QdocServer;

public class NearbyAndDetailJobsTest extends AppTestBase {

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's position, as both the GPS and the network provider report it. */
    static void placeDevice(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            shadowOf(manager).simulateLocation(location);
        }
    }

    static MainActivity logInAs(String email) throws Exception {
        app().getSharedPreferences(AppConfig.preferencesName, 0).edit().clear().commit();
        return Robolectric.buildActivity(MainActivity.class, logIn(email, "rahasia")).setup().get();
    }

    /** Books a queue number as the app's confirmation does: a form POST to service_add. */
    static void book(int user, int workHour, LocalDate date) throws Exception {
        String answer = post("service_add", "service[user_id]", String.valueOf(user), "service[doctor_work_hour_id]", String.valueOf(workHour),
                "service[date]", date.toString(), "service[symptom]", "Batuk kering", "service[special_need]", "Kursi roda");
        assertTrue(answer, answer.contains("\"queue\""));
    }

    static GoogleMap mapOf(FragmentActivity activity) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Lays the list out and returns each row's texts. */
    static List<String> rows(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(texts(rv.getChildAt(i)));
        return rows;
    }

    /** Opens the detail of a row of the main screen's My Booking list. */
    static DetailBooking openBooking(MainActivity main, int row) throws Exception {
        waitUntil(() -> main.findViewById(R.id.rvMyBooking) != null);
        RecyclerView myBooking = (RecyclerView) main.findViewById(R.id.rvMyBooking);
        rows(myBooking);
        myBooking.getChildAt(row).findViewById(R.id.tvDetail).performClick();
        return follow(DetailBooking.class);
    }

    static String day(LocalDate date) {
        return DateTimeFormatter.ofPattern("EEE, MMM dd yyyy", Locale.ENGLISH).format(date);
    }

    @Test
    public void gpsCheckAsksForLocationThenOpensNearbyAndBackReturnsToMain() throws Exception {
        MainActivity main = logInAs("pasien@example.com");
        waitUntil(() -> main.findViewById(R.id.ibNearby) != null);
        main.findViewById(R.id.ibNearby).performClick();
        KonfirmasiGPS gps = follow(KonfirmasiGPS.class);
        assertEquals(app().getString(R.string.errorgps), ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        gps.findViewById(R.id.btnOk).performClick();
        assertNull(nextStarted());

        grantLocation();
        gps = Robolectric.buildActivity(KonfirmasiGPS.class).setup().get();
        gps.findViewById(R.id.btnOk).performClick();
        assertTrue(gps.isFinishing());
        follow(Nearby.class);

        gps = Robolectric.buildActivity(KonfirmasiGPS.class).setup().get();
        gps.onBackPressed();
        assertTrue(gps.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void nearbyListsTheClinicsAroundTheDeviceAndItsRowOpensTheDoctorToBook() throws Exception {
        QdocServer.start();
        grantLocation();
        placeDevice(-7.2575, 112.7521);
        launch(KonfirmasiGPS.class).findViewById(R.id.btnOk).performClick();
        Nearby nearby = follow(Nearby.class);
        GoogleMap map = mapOf(nearby);
        assertEquals(new LatLng(-7.2575, 112.7521), map.getCameraPosition().target);

        assertTrue(map.clickMyLocationButton());
        waitForToast(R.string.suksesnearby);
        RecyclerView rv = (RecyclerView) nearby.findViewById(R.id.rvNearby);
        assertEquals(Arrays.asList(
                "Klinik Medika Gubeng|dr.|Budi Santoso|Umum|16:00 - 20:00|",
                "Klinik Gigi Senyum Sehat|drg.|Citra Lestari|Gigi|09:00 - 15:00|",
                "Klinik Jantung Sehati|dr., Sp.JP|Joko Purnomo|Jantung|09:00 - 14:00|",
                "Klinik Pratama Kenjeran|dr.|Andi Wijaya|Umum|17:00 - 20:00|",
                "Klinik Sehat Darmo|dr.|Andi Wijaya|Umum|08:00 - 21:00|"), rows(rv));
        List<Marker> markers = map.getMarkers();
        assertEquals(5, markers.size());
        assertEquals("Klinik Gigi Senyum Sehat", markers.get(1).getTitle());
        assertEquals(new LatLng(-7.2608, 112.7402), markers.get(1).getPosition());

        tap(rv, 1);
        assertTrue(nearby.isFinishing());
        DetailDokter doctor = follow(DetailDokter.class);
        assertEquals("Citra Lestari", text(doctor, R.id.tvNamaDokter));
        assertEquals("Gigi", text(doctor, R.id.tvSpesialisasi));
        doctor.findViewById(R.id.btnBook).performClick();
        Booking booking = follow(Booking.class);
        Spinner clinics = (Spinner) booking.findViewById(R.id.spKlinik);
        assertEquals(1, clinics.getCount());
        assertTrue(texts(clinics.getSelectedView()).startsWith("Klinik Gigi Senyum Sehat|09:00 - 15:00|"));
    }

    @Test
    public void nearbyFarFromEveryClinicSaysNoDoctorFound() throws Exception {
        QdocServer.start();
        grantLocation();
        placeDevice(-2.5337, 140.7181);
        Nearby nearby = launch(Nearby.class);
        GoogleMap map = mapOf(nearby);
        map.clickMyLocationButton();
        waitForToast(R.string.errornearby);
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(rows((RecyclerView) nearby.findViewById(R.id.rvNearby)).isEmpty());
    }

    /** Android's location manager refuses a null provider, as its documentation says; Robolectric's answers null. */
    @Implements(LocationManager.class)
    public static class NullRefusingLocationManager extends ShadowLocationManager {
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            if (provider == null) throw new IllegalArgumentException("invalid null provider");
            return super.getLastKnownLocation(provider);
        }
    }

    @Test
    @Config(shadows = NullRefusingLocationManager.class)
    public void mapsOpenWithEveryLocationProviderOff() throws Exception {
        grantLocation();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) shadowOf(manager).setProviderEnabled(provider, false);
        Nearby nearby = launch(Nearby.class);
        GoogleMap map = mapOf(nearby);
        waitUntil(() -> nearby.adapter != null);
        assertNull(map.getCameraPosition());
        AppConfig.latitude = -7.2871;
        AppConfig.longitude = 112.7382;
        map = mapOf(launch(DetailLokasiKlinik.class));
        assertEquals(new LatLng(-7.2871, 112.7382), map.getMarkers().get(0).getPosition());
        assertTrue(map.clickMyLocationButton());
    }

    @Test
    public void bookingDetailShowsTheBookingWithItsQueueAndTheClinicOnTheMap() throws Exception {
        QdocServer.start();
        LocalDate today = LocalDate.now();
        book(1, 1, today);
        DetailBooking detail = openBooking(logInAs("pasien@example.com"), 0);
        TextView substitute = (TextView) detail.findViewById(R.id.tvPengganti);
        waitUntil(() -> substitute.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("dr.", "Andi Wijaya", "Umum", "Klinik Sehat Darmo", "Jl. Raya Darmo 90, Surabaya", day(today),
                "08:00 - 21:00", "2", "Batuk kering", "Kursi roda"), Arrays.asList(text(detail, R.id.tvGelarDokter),
                text(detail, R.id.tvNamaDokter), text(detail, R.id.tvSpesialisasi), text(detail, R.id.tvNamaKlinik),
                text(detail, R.id.tvLokasi), text(detail, R.id.tvTime), text(detail, R.id.tvTime2), text(detail, R.id.tvNomer),
                text(detail, R.id.tvSympton), text(detail, R.id.tvSpesial)));
        // Rina started at 08:03; the clinic's finished services took 630 s on average
        assertEquals("00:10:30", text(detail, R.id.tvAverage));
        assertEquals("08:13:30", text(detail, R.id.tvEstimasi));
        assertEquals(Arrays.asList("No. 1|08:03:00|", "No. 2|08:13:30|"), rows((RecyclerView) detail.findViewById(R.id.rvQueue)));

        grantLocation();
        placeDevice(-7.2575, 112.7521);
        detail.findViewById(R.id.ibLokasi).performClick();
        KonfirmasiGPS gps = follow(KonfirmasiGPS.class);
        gps.onBackPressed();
        assertFalse(gps.isFinishing());
        assertNull(nextStarted());
        gps.findViewById(R.id.btnOk).performClick();
        GoogleMap map = mapOf(follow(DetailLokasiKlinik.class));
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(-7.2871, 112.7382), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(-7.2871, 112.7382), map.getCameraPosition().target);
    }

    @Test
    public void bookingDetailTellsOfALeaveWithOrWithoutSubstituteAndOfAClosedQueue() throws Exception {
        QdocServer.start();
        // Dewi Anggraini's seminar at Klinik Anak Ceria (closed on Sundays), today+3 to today+4, has a substitute
        LocalDate onLeave = LocalDate.now().plusDays(3);
        if (onLeave.getDayOfWeek() == DayOfWeek.SUNDAY) onLeave = onLeave.plusDays(1);
        book(1, 5, onLeave);
        DetailBooking detail = openBooking(logInAs("pasien@example.com"), 0);
        waitUntil(() -> text(detail, R.id.tvPengganti).equals(app().getString(R.string.dokter_cuti)));
        assertEquals("Dewi Anggraini", text(detail, R.id.tvNamaDokter));
        assertEquals(app().getString(R.string.closed), text(detail, R.id.tvEstimasi));
        assertEquals(Arrays.asList("No. 1|closed|"), rows((RecyclerView) detail.findViewById(R.id.rvQueue)));

        // Rina booked Budi Santoso on a day of his later planned leave, which has no substitute
        DetailBooking leave = openBooking(logInAs("rina@example.com"), 0);
        waitUntil(() -> text(leave, R.id.tvPengganti).equals(app().getString(R.string.dokter_cuti2)));
        assertEquals("Budi Santoso", text(leave, R.id.tvNamaDokter));
    }

    @Test
    public void recentListsTheDoctorsOfTheFiveLatestVisitsAndOpensOne() throws Exception {
        QdocServer.start();
        for (int daysAgo : new int[] {45, 60}) { // two more of the demo user's visits: six in all
            Map<String, String> visit = new LinkedHashMap<>(table("service").get(0));
            visit.put("id", String.valueOf(100 + daysAgo));
            visit.put("date", LocalDate.now().minusDays(daysAgo).toString());
            table("service").add(visit);
        }
        MainActivity main = logInAs("pasien@example.com");
        waitUntil(() -> main.findViewById(R.id.ibRecent) != null);
        main.findViewById(R.id.ibRecent).performClick();
        Recent recent = follow(Recent.class);
        RecyclerView rv = (RecyclerView) recent.findViewById(R.id.rvRecent);
        List<String> rows = rows(rv);
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(day(LocalDate.now().minusDays(2)) + "|dr.|Andi Wijaya|Umum|Klinik Sehat Darmo|"));
        assertTrue(rows.get(1), rows.get(1).contains("|Dewi Anggraini|Anak|Klinik Anak Ceria|"));
        assertTrue(rows.get(2), rows.get(2).startsWith(day(LocalDate.now().minusDays(14)) + "|drg.|Citra Lestari|Gigi|Klinik Gigi Senyum Sehat|"));
        assertTrue(rows.get(4), rows.get(4).startsWith(day(LocalDate.now().minusDays(45)) + "|dr.|Andi Wijaya|"));

        rv.getChildAt(2).findViewById(R.id.ivProfile).performClick();
        DetailDokter doctor = follow(DetailDokter.class);
        assertEquals("Citra Lestari", text(doctor, R.id.tvNamaDokter));
        assertEquals("citra.lestari@qdoc.example", text(doctor, R.id.tvEmail));
    }

    @Test
    public void recentShowsAVisitDateNotInYearMonthDayFormAsItIs() throws Exception {
        logInAs("pasien@example.com");
        Recent recent = launch(Recent.class);
        PatientRecord visit = new PatientRecord();
        visit.setDoctorId("1");
        visit.setDoctorWorkHourId("1");
        visit.setDate("17/05/2024");
        recent.recentNotifs.add(visit);
        HistoryAdapter.HistoryViewHolder row = recent.adapter.onCreateViewHolder((RecyclerView) recent.findViewById(R.id.rvRecent), 0);
        recent.adapter.onBindViewHolder(row, recent.recentNotifs.size() - 1);
        assertTrue(texts(row.itemView), texts(row.itemView).startsWith("17/05/2024|dr.|Andi Wijaya|"));
    }

    @Test
    public void notifShowsADateWithNoTimeAsItIsAndTheNextRowUnderItsOwnDay() throws Exception {
        logInAs("rina@example.com");
        RecyclerView rv = (RecyclerView) launch(Notif.class).findViewById(R.id.rvNotif);
        waitUntil(() -> rv.getAdapter() != null);
        Review dateOnly = new Review();
        dateOnly.setCreatedOn("2024-03-01");
        dateOnly.setMessage("Selamat datang");
        dateOnly.setDoctorName("Admin");
        AppConfig.timelineList.add(dateOnly);
        AppConfig.timelineList.add(AppConfig.timelineList.get(0));
        int last = AppConfig.timelineList.size() - 1;
        NotifAdapter adapter = (NotifAdapter) rv.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, last - 1);
        assertEquals("2024-03-01|By Admin|Selamat datang||", texts(row.itemView));
        adapter.onBindViewHolder(row, last); // the row after it
        assertTrue(texts(row.itemView).startsWith(day(LocalDate.now()) + "|"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lyHari).getVisibility());
    }

    @Test
    public void notifListsTheTimelineByDayAndOpensTheBookingAClinicOpeningTellsOf() throws Exception {
        launch(Notif.class);
        follow(Login.class);

        MainActivity main = logInAs("rina@example.com");
        // a booking made after log-in: the notification screen reloads the bookings
        book(2, 1, LocalDate.now().plusDays(1));
        waitUntil(() -> main.findViewById(R.id.ivNotif) != null);
        main.findViewById(R.id.ivNotif).performClick();
        Notif notif = follow(Notif.class);
        RecyclerView rv = (RecyclerView) notif.findViewById(R.id.rvNotif);
        waitUntil(() -> rv.getAdapter() != null && AppConfig.upcomingBookings.size() == 3);
        String today = day(LocalDate.now());
        assertEquals(Arrays.asList(
                today + "|By Andi Wijaya|Nomor antrean Anda sudah dipanggil. Silakan masuk ke ruang periksa.|08:03|",
                today + "|By Andi Wijaya|Klinik dokter Andi Wijaya (Klinik Sehat Darmo) sudah buka. Silakan datang sesuai perkiraan waktu antrean Anda.|08:00|",
                day(LocalDate.now().minusDays(40)) + "|By Admin|Selamat datang di QDoc! Ambil nomor antrean dokter tanpa menunggu lama di klinik.|09:00|"),
                rows(rv));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.lyHari).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.lyHari).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.lyHari).getVisibility());

        tap(rv, 0);
        assertNull(nextStarted());
        tap(rv, 1);
        assertTrue(notif.isFinishing());
        DetailBooking detail = follow(DetailBooking.class);
        assertEquals("1", text(detail, R.id.tvNomer));
        assertEquals("Batuk berdahak", text(detail, R.id.tvSympton));
    }
}
