/*
 * Shows a date picker that opens on today's date and writes the picked date into a text field
 * owned by another screen. The target is chosen by the static targetField, which the caller must
 * set before showing the dialog. Any value other than 1, 2 or 3 leaves every field untouched.
 */
package com.brirorex.androidbootstrap.qdocpasien.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.brirorex.androidbootstrap.qdocpasien.Booking;
import com.brirorex.androidbootstrap.qdocpasien.KonfirmasiBookingLocation;
import com.brirorex.androidbootstrap.qdocpasien.SignUp;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog. The chosen date is written as yyyy-MM-dd into the field named by
 * targetField: 1 SignUp's birthday, 2 Booking's date button, 3 KonfirmasiBookingLocation's date.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * This is static, so it is shared by all instances. It keeps its last value until a caller
     * sets it again.
     */
    public static int targetField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // The dialog reports its result to this fragment through onDateSet.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The dialog's month is 0-based, hence month + 1, so month 0 prints as "01". Locale.US
        // keeps the digits ASCII whatever the device locale is.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        if (targetField == 1) {
            SignUp.birthdayField.setText(date);
        } else if (targetField == 2) {
            Booking.dateButton.setText(date);
        } else if (targetField == 3) {
            KonfirmasiBookingLocation.dateInput.setText(date);
        }
    }
}
