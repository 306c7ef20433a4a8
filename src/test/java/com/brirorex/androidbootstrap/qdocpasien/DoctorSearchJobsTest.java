/*
 * Drives the doctor-finding screens end to end on a Robolectric device. Each test starts from the
 * main screen's My Booking page, taps a shortcut, and reads the resulting Dokter list or
 * DetailDokter screen back as joined texts, drawable resource ids and RecyclerView children. The
 * app keeps its search results, bookmarks and current doctor in static AppConfig fields, so these
 * helpers depend on call order. allDoctors fills the shared result that detailOf later reopens,
 * and setting doctorSource and doctorId chooses what DetailDokter shows. Reads are preceded by
 * waitUntil calls because rows, photos and leaves arrive after the screen is built.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientProfile;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Finding doctors (category and city, all, name search, bookmarks) and a doctor's details; a tall screen shows every row. */
@Config(qualifiers = "h4000dp")
public class DoctorSearchJobsTest extends AppTestBase {

    /**
     * Every name in the order the unfiltered list shows them, twelve in all. Row index 11 in the
     * list test is therefore the last one, and an empty query must bring back exactly this list.
     */
    static final List<String> ALL = Arrays.asList("Andi Wijaya", "Bambang Hartono", "Budi Santoso", "Citra Lestari",
            "Dewi Anggraini", "Eka Pratama", "Fajar Nugroho", "Gita Permata", "Hadi Susanto", "Indah Sari", "Joko Purnomo", "Lina Marlina");

    /**
     * The pickers must offer exactly the city and category resource arrays. A matching pair opens
     * the list with a success toast, and "All" on either spinner drops that filter. A pair with no
     * doctor gives an error toast and starts no screen.
     */
    @Test
    public void categoryAndCityOpenTheMatchingDoctors() throws Exception {
        myBookingPage().findViewById(R.id.ibCategory).performClick();
        Category category = follow(Category.class);
        assertEquals(Arrays.asList(app().getResources().getStringArray(R.array.city)), entries(category, R.id.spCity));
        assertEquals(Arrays.asList(app().getResources().getStringArray(R.array.category)), entries(category, R.id.spCategory));
        search(category, "Surabaya", "Umum");
        Dokter list = follow(Dokter.class);
        assertEquals(app().getString(R.string.suksescategory), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Andi Wijaya", "Budi Santoso"), names(list));
        assertEquals("A|dr.|Andi Wijaya|Umum|081230001001", row(rows(list).getChildAt(0)));
        // Checks the same active mark as the list test, here on a filtered list, so the mark does
        // not depend on the row's position in the full list.
        assertEquals(R.drawable.bulat3, imageOf(rows(list).getChildAt(0), R.id.ivActive));
        // "All" sends no filter
        search(launch(Category.class), "All", "Bedah");
        assertEquals(Arrays.asList("Lina Marlina"), names(follow(Dokter.class)));
        search(launch(Category.class), "Jakarta", "All");
        assertEquals(Arrays.asList("Fajar Nugroho", "Lina Marlina"), names(follow(Dokter.class)));

        // No doctor has both this city and this category, so the picker stays open with an error
        // toast instead of opening an empty list.
        search(launch(Category.class), "Surabaya", "Bedah");
        waitForToast(R.string.errorcategory);
        assertNull(nextStarted());
    }

    @Test
    public void doctorListGroupsShowsSearchesAndOpensTheTappedDoctor() throws Exception {
        Dokter list = allDoctors();
        // A list opened from the add button is titled with the category string, while the bookmark
        // shortcut uses the bookmark string.
        assertEquals(app().getString(R.string.category), text(root(list), R.id.tvJudul));
        RecyclerView rv = rows(list);
        // The leading letter is a group header shown only on the first doctor of each initial. The
        // third row shares its initial with the second, so its flattened text starts with the
        // title instead.
        assertEquals("A|dr.|Andi Wijaya|Umum|081230001001", row(rv.getChildAt(0)));
        assertEquals("B|dr., Sp.S|Bambang Hartono|Saraf|081230001012", row(rv.getChildAt(1)));
        assertEquals("dr.|Budi Santoso|Umum|081230001002", row(rv.getChildAt(2)));
        // The tall-screen qualifier keeps all twelve rows laid out as children, so getChildAt(11)
        // reaches the last doctor without scrolling.
        assertEquals("L|Lina Marlina|Bedah|081230001011", row(rv.getChildAt(11)));
        // doctor 1 works every day, doctor 12 has no work hour
        assertEquals(R.drawable.bulat3, imageOf(rv.getChildAt(0), R.id.ivActive));
        assertEquals(R.drawable.bulat4, imageOf(rv.getChildAt(1), R.id.ivActive));
        // the backend's photo replaces the placeholder
        waitUntil(() -> imageOf(rv.getChildAt(0), R.id.ivGambarDokter) != R.drawable.people);

        SearchView search = (SearchView) list.findViewById(R.id.SearchView);
        // The filter ignores letter case and matches anywhere in the name. "AN" keeps the five
        // names that contain "an" in any case, and the empty query below restores all twelve.
        search.setQuery("AN", true);
        assertEquals(Arrays.asList("Andi Wijaya", "Bambang Hartono", "Budi Santoso", "Dewi Anggraini", "Hadi Susanto"), names(list));
        search.setQuery("", true);
        assertEquals(ALL, names(list));

        // After the filter leaves one row, tapping position 0 must open that doctor rather than
        // the first doctor of the full list.
        search.setQuery("santoso", true);
        waitUntil(() -> true);
        tap(rv, 0);
        DetailDokter detail = loaded(follow(DetailDokter.class));
        assertEquals("Budi Santoso", text(root(detail), R.id.tvNamaDokter));
        waitUntil(() -> imageOf(root(detail), R.id.ivGambarDokter) != R.drawable.people);
    }

    @Test
    public void bookmarkShortcutListsTheBookmarksWhichFollowTheIcon() throws Exception {
        myBookingPage().findViewById(R.id.ibBookmark).performClick();
        Dokter list = follow(Dokter.class);
        assertEquals(app().getString(R.string.bookmark), text(root(list), R.id.tvJudul));
        assertEquals("C|drg.|Citra Lestari|Gigi|081230001003", row(rows(list).getChildAt(0)));
        tap(rows(list), 0);
        DetailDokter detail = loaded(follow(DetailDokter.class));
        assertEquals("Citra Lestari", text(root(detail), R.id.tvNamaDokter));
        // bookmark3 marks a doctor who is bookmarked, and bookmark2, checked after the click,
        // marks one who is not.
        assertEquals(R.drawable.bookmark3, imageOf(root(detail), R.id.ibBookmark));

        detail.findViewById(R.id.ibBookmark).performClick();
        waitForToast(R.string.suksesdeletebookmark);
        assertEquals(R.drawable.bookmark2, imageOf(root(detail), R.id.ibBookmark));
        // With the only bookmark removed, the shortcut still starts the list, but the list shows
        // an error toast and finishes itself.
        myBookingPage().findViewById(R.id.ibBookmark).performClick();
        list = follow(Dokter.class);
        waitForToast(R.string.errorfindbookmark);
        assertTrue(list.isFinishing());

        // detailOf reopens the last search result, so the full list is loaded first to reach a
        // doctor who is no longer among the bookmarks.
        allDoctors();
        detail = detailOf("Citra Lestari");
        assertEquals(R.drawable.bookmark2, imageOf(root(detail), R.id.ibBookmark));
        detail.findViewById(R.id.ibBookmark).performClick();
        waitForToast(R.string.suksesbookmark);
        // The shortcut below builds its list from this shared bookmark list, so the test waits
        // until it holds the single entry.
        waitUntil(() -> AppConfig.bookmarkedDoctors.size() == 1);
        myBookingPage().findViewById(R.id.ibBookmark).performClick();
        assertEquals(Arrays.asList("Citra Lestari"), names(follow(Dokter.class)));
    }

    /**
     * Covers the detail screen's text fields, schedule row, weekday marks and leave rows, and
     * whether Book starts the Booking screen or refuses for each fixture doctor.
     */
    @Test
    public void detailsShowTheDoctorScheduleLeavesAndBook() throws Exception {
        allDoctors();
        DetailDokter detail = detailOf("Dewi Anggraini");
        assertEquals("dr., Sp.A|Dewi Anggraini|Anak|081230001004|dewi.anggraini@qdoc.example|Dokter spesialis anak, tumbuh kembang dan imunisasi.",
                texts(root(detail), R.id.tvGelarDokter, R.id.tvNamaDokter, R.id.tvSpesialisasi, R.id.tvTelepon, R.id.tvEmail, R.id.tvBiodata));
        View schedule = ((RecyclerView) detail.findViewById(R.id.rvJadwal)).getChildAt(0);
        assertEquals("Klinik Anak Ceria|08:00 - 12:00|Jl. Pahlawan 12, Sidoarjo", texts(schedule, R.id.tvNama, R.id.tvJam, R.id.tvAlamat));
        // the weekday marks, Sunday first, each day its own picture ("...2" drawables mark a working day)
        StringBuilder marks = new StringBuilder();
        for (int id : new int[] {R.id.ivSun, R.id.ivMon, R.id.ivTue, R.id.ivWed, R.id.ivThu, R.id.ivFri, R.id.ivSat})
            marks.append(app().getResources().getResourceEntryName(imageOf(schedule, id))).append(' ');
        // A space is appended after each of the seven resource names, which explains the trailing
        // space in the expected text.
        assertEquals("sun mon2 tue2 wed2 thu2 fri2 sat2 ", marks.toString());
        // the leave's clinic is named from the doctor's clinic list of the backend
        View leave = ((RecyclerView) detail.findViewById(R.id.rvCuti)).getChildAt(0);
        // The leave's dates are three and four days after today, so the expected text is built at
        // run time. dokter_pengganti2 is the substitute text this leave shows.
        assertEquals("Klinik Anak Ceria|Mengikuti seminar kedokteran anak|" + LocalDate.now().plusDays(3)
                + "|" + LocalDate.now().plusDays(4) + "|" + app().getString(R.string.dokter_pengganti2), row(leave));
        // tvCuti is the no-leave text; it stays hidden while at least one leave row is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.tvCuti).getVisibility());
        detail.findViewById(R.id.btnBook).performClick();
        // A doctor with work hours goes straight to Booking when Book is pressed.
        assertEquals(Booking.class.getName(), nextStarted().getComponent().getClassName());

        // a leave for all clinics without a substitute
        leave = ((RecyclerView) detailOf("Budi Santoso").findViewById(R.id.rvCuti)).getChildAt(0);
        // texts reads only these three views, so hidden or blank fields between them cannot shift
        // the comparison the way they could with row.
        assertEquals(app().getString(R.string.all_clinic) + "|Cuti tahunan|" + app().getString(R.string.dokter_pengganti3),
                texts(leave, R.id.tvNamaKlinik, R.id.tvDeskripsi, R.id.tvPengganti));
        // only an emergency leave: the no-leave text
        detail = detailOf("Citra Lestari");
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvCuti)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvCuti).getVisibility());
        // no work hour: no booking
        detailOf("Bambang Hartono").findViewById(R.id.btnBook).performClick();
        waitForToast(R.string.errorklinik);
        assertNull(nextStarted());
    }

    /**
     * Binds leave rows by hand. A leave whose work-hour id matches none of the doctor's clinics
     * must not keep the clinic name from the holder's previous binding.
     */
    @Test
    public void aLeaveAtAClinicNotInTheDoctorsListShowsNoEarlierLeavesClinic() throws Exception {
        allDoctors();
        DetailDokter detail = detailOf("Dewi Anggraini");
        PatientProfile leave = new PatientProfile();
        // leaveList is static on DetailDokter, so this leave is appended after the ones the screen
        // loaded and the adapter reads it at the last position.
        leave.setWorkHourId("99"); // a work hour that is not one of her clinics
        leave.setReplacement("0");
        DetailDokter.leaveList.add(leave);
        // Creating and binding the holder directly skips layout, which allows one holder to be
        // bound twice to mimic recycling.
        RecyclerView.ViewHolder row = detail.leaveAdapter.onCreateViewHolder((RecyclerView) detail.findViewById(R.id.rvCuti), 0);
        detail.leaveAdapter.onBindViewHolder(row, 0);
        assertEquals("Klinik Anak Ceria", text(row.itemView, R.id.tvNamaKlinik));
        detail.leaveAdapter.onBindViewHolder(row, DetailDokter.leaveList.size() - 1); // the holder recycled
        // The empty text shows the clinic field was reset instead of left as it was for the first
        // row.
        assertEquals("", text(row.itemView, R.id.tvNamaKlinik));
    }

    /**
     * The detail screen must look identical whether it is reached from the add-button list, the
     * bookmark list, the recent list or the nearby lists.
     */
    @Test
    public void detailsShowTheSameDoctorFromEveryList() throws Exception {
        allDoctors();
        // row flattens every visible text in the window, so one string compares the whole detail
        // screen. The contains check pins its leading part, from the title to the first clinic's
        // hours.
        String shown = row(root(detailOf("Citra Lestari")));
        assertTrue(shown, shown.contains("drg.|Citra Lestari|Gigi|081230001003|citra.lestari@qdoc.example|"
                + "Dokter gigi, perawatan gigi anak dan dewasa.|Klinik Gigi Senyum Sehat|09:00 - 15:00|"));

        myBookingPage().findViewById(R.id.ibBookmark).performClick();
        tap(rows(follow(Dokter.class)), 0);
        assertEquals(shown, row(root(loaded(follow(DetailDokter.class)))));

        myBookingPage().findViewById(R.id.ibRecent).performClick();
        RecyclerView recent = (RecyclerView) follow(Recent.class).findViewById(R.id.rvRecent);
        // Recent rows open the detail from their profile image rather than from the row itself.
        // The loop taps every row that shows this name.
        for (int i = 0; i < recent.getChildCount(); i++)
            if (text(recent.getChildAt(i), R.id.tvNamaDokter).equals("Citra Lestari")) recent.getChildAt(i).findViewById(R.id.ivProfile).performClick();
        assertEquals(shown, row(root(loaded(follow(DetailDokter.class)))));

        // the nearby lists, filled as Nearby fills them (the same setters as the add button's search)
        for (Doctor d : AppConfig.foundDoctors) if (d.getId().equals("3")) AppConfig.nearbyDoctors.add(d);
        for (Appointment a : AppConfig.foundWorkHours) if (a.getDoctorId().equals("3")) AppConfig.nearbyWorkHours.add(a);
        // doctorSource chooses which shared lists DetailDokter reads, here the nearby lists just
        // filled, and doctorId picks the doctor; "3" is the id whose entries were copied.
        AppConfig.doctorSource = "nearby";
        AppConfig.doctorId = "3";
        assertEquals(shown, row(root(loaded(launch(DetailDokter.class)))));
    }

    // ---- helpers ----

    /** The main screen on its My Booking page, logging the demo user in first when needed. */
    static MainActivity myBookingPage() throws Exception {
        // An empty userId means no session, so logIn supplies the intent. Otherwise a plain
        // MainActivity intent is enough.
        Intent intent = AppConfig.userId.isEmpty() ? logIn() : new Intent(app(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(1);
        waitUntil(() -> true);
        return main;
    }

    /**
     * Opens the unfiltered list through the add button. This also leaves the full search result in
     * place for later detailOf calls.
     */
    static Dokter allDoctors() throws Exception {
        myBookingPage().findViewById(R.id.btnAdd).performClick();
        return follow(Dokter.class);
    }

    /**
     * Selects spinner entries by their shown text, so the tests do not depend on positions in the
     * resource arrays.
     */
    static void search(Category category, String city, String kind) {
        select(category, R.id.spCity, city);
        select(category, R.id.spCategory, kind);
        category.findViewById(R.id.btnNext).performClick();
    }

    /** Taps the doctor in a fresh list over the last search result and waits for the details. */
    static DetailDokter detailOf(String name) throws Exception {
        Dokter list = Robolectric.buildActivity(Dokter.class).setup().get();
        // The position comes from the shown names, so the doctor must be among the laid-out rows
        // of the fresh list.
        tap(rows(list), names(list).indexOf(name));
        return loaded(follow(DetailDokter.class));
    }

    /** Waits until the clinics and then the leaves have arrived. */
    static DetailDokter loaded(DetailDokter detail) throws Exception {
        // Waits until the leave list has an adapter, then waits once more so its rows can lay out
        // before anything is read.
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.rvCuti)).getAdapter() != null);
        waitUntil(() -> true);
        return detail;
    }

    static void select(Activity activity, int spinner, String entry) {
        ((Spinner) activity.findViewById(spinner)).setSelection(entries(activity, spinner).indexOf(entry));
    }

    /**
     * Walks the whole adapter rather than only the selected item, and uses toString so the entries
     * compare directly with the string resource arrays.
     */
    static List<String> entries(Activity activity, int spinner) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) result.add(s.getItemAtPosition(i).toString());
        return result;
    }

    /**
     * The decor view spans the whole window, so text lookups and row() reach every view of the
     * activity.
     */
    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static RecyclerView rows(Dokter list) {
        return (RecyclerView) list.findViewById(R.id.rvDokterCatergory);
    }

    /** The doctors' names as the list shows them, after laying it out. */
    static List<String> names(Dokter list) throws Exception {
        waitUntil(() -> true);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < rows(list).getChildCount(); i++) result.add(text(rows(list).getChildAt(i), R.id.tvNamaDokter));
        return result;
    }

    /**
     * Joins the given views' texts with "|" in id order, keeping empty texts, unlike row.
     */
    static String texts(View parent, int... views) {
        return Arrays.stream(views).mapToObj(v -> text(parent, v)).collect(Collectors.joining("|"));
    }

    /**
     * Returns the resource id Robolectric recorded for the image's drawable. A photo loaded from
     * the network therefore gives a different value than a placeholder resource.
     */
    static int imageOf(View parent, int view) {
        return shadowOf(((ImageView) parent.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    /** The visible, non-empty texts under a view, in order. */
    static String row(View v) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view contributes nothing, and its children are not visited.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts.add(row(((ViewGroup) v).getChildAt(i)));
        // Children without text return "", and dropping them avoids doubled separators: texts [A,
        // "", B] join to "A|B".
        texts.removeIf(String::isEmpty);
        return String.join("|", texts);
    }

}
