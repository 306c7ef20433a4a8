/*
 * Collects a booking request for one doctor. onCreate binds the views, prefills name and phone
 * from AppConfig, and fills the clinic spinner with that doctor's work-hour entries, taken from
 * the list that AppConfig.doctorSource selects. btnclicked checks the date, name, phone and clinic
 * list in that order, then writes the chosen entry and form values into static AppConfig fields
 * and starts KonfirmasiBooking2. The values pass on only through those static fields, and the
 * intent carries no extras.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import cz.msebera.android.httpclient.util.TextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirorex.androidbootstrap.qdocpasien.adapter.ClinicSpinnerAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;

import java.util.ArrayList;

public class Booking extends AppCompatActivity {

    /**
     * Static, so it refers to the button of the most recently created Booking; btnclicked reads
     * its text as the booking date.
     */
    public static Button dateButton;
    @Bind(R.id.btnBook)
    Button btnbook;
    @Bind(R.id.spKlinik)
    Spinner spklinik;
    @Bind(R.id.etSympton)
    EditText etsympton;
    @Bind(R.id.etSpecial)
    EditText etspecial;
    @Bind(R.id.etPatientID)
    EditText etpatientid;
    @Bind(R.id.etName)
    EditText etname;
    @Bind(R.id.etPhone)
    EditText etphone;

    ClinicSpinnerAdapter clinicAdapter;
    /**
     * Holds the same entries, in the same order, as the spinner adapter, so the spinner's selected
     * position indexes this list directly.
     */
    ArrayList<Appointment> clinics = new ArrayList<Appointment>();

    @OnClick(R.id.btnBook)
    void btnclicked() {
        // A label that still equals choose_a_date, ignoring case, means no date was picked.
        if (dateButton.getText().toString().equalsIgnoreCase(getString(R.string.choose_a_date)))
            Toast.makeText(Booking.this, getString(R.string.errortanggal), Toast.LENGTH_LONG).show();
        else {
            // Only name and phone are required; symptom, special need and patient ID may be left
            // empty.
            if (TextUtils.isEmpty(etname.getText().toString()) || TextUtils.isEmpty(etphone.getText().toString()))
                Toast.makeText(Booking.this, getString(R.string.errorisiankosong), Toast.LENGTH_LONG).show();
            else {
                // With no entries the spinner has no valid selected position, so indexing clinics
                // is skipped and an error is shown instead.
                if (clinics.size() > 0) {
                    AppConfig.workHourId = clinics.get(spklinik.getSelectedItemPosition()).getId();
                    AppConfig.bookingDate = dateButton.getText().toString();
                    AppConfig.symptom = etsympton.getText().toString();
                    AppConfig.specialNeed = etspecial.getText().toString();
                    // For example, begin "08:00" and end "12:00" give "08:00 - 12:00".
                    AppConfig.bookingTime = clinics.get(spklinik.getSelectedItemPosition()).getBegin() + " - " + clinics.get(spklinik.getSelectedItemPosition()).getEnd();
                    AppConfig.clinicName = clinics.get(spklinik.getSelectedItemPosition()).getName();
                    // The patient ID line is added only when TextUtils.isEmpty does not hold for it;
                    // the lines are joined with newlines.
                    if (TextUtils.isEmpty(etpatientid.getText().toString()))
                        AppConfig.note = etname.getText().toString() + "\n" + etphone.getText().toString();
                    else
                        AppConfig.note = etpatientid.getText().toString() + "\n" + etname.getText().toString() + "\n" + etphone.getText().toString();

                    // The next screen gets no intent extras, so every AppConfig field above must
                    // be written before this call.
                    startActivity(new Intent(Booking.this, KonfirmasiBooking2.class));
                } else
                    Toast.makeText(Booking.this, getString(R.string.errorklinikkosong), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        ButterKnife.bind(this);

        // The date button is not bound by ButterKnife, so it is looked up by hand after the bind.
        dateButton = (Button) findViewById(R.id.btnDate);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brirorex.androidbootstrap.qdocpasien.fragment.DatePickerFragment.targetField = 2;
                com.brirorex.androidbootstrap.qdocpasien.fragment.DatePickerFragment newFragment = new com.brirorex.androidbootstrap.qdocpasien.fragment.DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        // Both fields are prefilled from the stored user and may be edited before booking.
        etname.setText(AppConfig.userName);
        etphone.setText(AppConfig.userPhone);

        // doctorSource picks the source list, and only entries whose doctor id matches
        // doctorId, ignoring case, are kept. An unmatched doctorSource leaves clinics empty,
        // so booking then shows errorklinikkosong.
        if (AppConfig.doctorSource.equalsIgnoreCase("category")) {
            for (int i = 0; i < AppConfig.foundWorkHours.size(); i++) {
                if (AppConfig.foundWorkHours.get(i).getDoctorId().equalsIgnoreCase(AppConfig.doctorId)) {
                    clinics.add(AppConfig.foundWorkHours.get(i));
                }
            }
        } else if (AppConfig.doctorSource.equalsIgnoreCase("bookmark")) {
            for (int i = 0; i < AppConfig.bookmarkedWorkHours.size(); i++) {
                if (AppConfig.bookmarkedWorkHours.get(i).getDoctorId().equalsIgnoreCase(AppConfig.doctorId)) {
                    clinics.add(AppConfig.bookmarkedWorkHours.get(i));
                }
            }
        } else if (AppConfig.doctorSource.equalsIgnoreCase("nearby")) {
            for (int i = 0; i < AppConfig.nearbyWorkHours.size(); i++) {
                if (AppConfig.nearbyWorkHours.get(i).getDoctorId().equalsIgnoreCase(AppConfig.doctorId)) {
                    clinics.add(AppConfig.nearbyWorkHours.get(i));
                }
            }
        } else if (AppConfig.doctorSource.equalsIgnoreCase("hisrec")) {
            // Unlike the other branches, entries whose id is already in clinics, ignoring case,
            // are skipped, so ids "7", "7", "9" give two spinner entries.
            for (int i = 0; i < AppConfig.bookingWorkHours.size(); i++) {
                if (AppConfig.bookingWorkHours.get(i).getDoctorId().equalsIgnoreCase(AppConfig.doctorId)) {
                    Boolean addToList = true;
                    for (int j = 0; j < clinics.size(); j++) {
                        if (clinics.get(j).getId().equalsIgnoreCase(AppConfig.bookingWorkHours.get(i).getId())) {
                            addToList = false;
                            break;
                        }
                    }
                    if (addToList)
                        clinics.add(AppConfig.bookingWorkHours.get(i));
                }
            }
        }


        // The adapter is created after clinics is filled, so the spinner shows the filtered
        // entries.
        clinicAdapter = new ClinicSpinnerAdapter(this, clinics);
        spklinik.setPrompt("Select your Clinic!");
        spklinik.setAdapter(clinicAdapter);
    }
}
