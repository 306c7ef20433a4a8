/*
 * Shows a camera QR scanner whose handleResult accepts only text that starts with
 * AppConfig.apiBaseUrl, ignoring case. It splits the rest at "/" into a code and a location,
 * stores them in static fields, finishes and starts KonfirmasiBookingLocation. Any other text, or
 * a failure while parsing, shows erroraddqrcode. The camera is stopped on back press and in
 * onDestroy.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.google.zxing.Result;

import java.util.StringTokenizer;

public class BookingLokasi extends AppCompatActivity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    me.dm7.barcodescanner.zxing.ZXingScannerView scanner;

    /**
     * Static, so the values outlive this activity after it finishes.
     */
    static String scannedCode = "";
    static String scannedLocation = "";

    @Override
    public void handleResult(Result result) {
        if (scanner != null) {
            try {
                // If the text is the base URL followed by "AB/12/x", the code becomes "AB" and the
                // location "12", and the rest is ignored. Text shorter than the base URL throws in
                // substring, which the catch reports.
                if (result.getText().substring(0, AppConfig.apiBaseUrl.length()).equalsIgnoreCase(AppConfig.apiBaseUrl)) {
                    String Rslt = result.getText().substring(AppConfig.apiBaseUrl.length());
                    StringTokenizer st = new StringTokenizer(Rslt, "/");

                    // a missing token throws and is reported by the catch below
                    st.hasMoreTokens();
                    scannedCode = st.nextToken();

                    st.hasMoreTokens();
                    scannedLocation = st.nextToken();

                    // finish is called before startActivity, and the new activity still starts, so
                    // this scanner does not stay on the back stack.
                    finish();

                    startActivity(new Intent(BookingLokasi.this.getApplicationContext(), KonfirmasiBookingLocation.class));
                } else
                    Toast.makeText(BookingLokasi.this.getApplicationContext(), BookingLokasi.this.getString(R.string.erroraddqrcode), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(BookingLokasi.this.getApplicationContext(), BookingLokasi.this.getString(R.string.erroraddqrcode), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (scanner != null)
            scanner.stopCamera();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_lokasi);
        scanner = new me.dm7.barcodescanner.zxing.ZXingScannerView(this);
        // This replaces the inflated layout with the scanner view, so the scanner fills the
        // screen.
        setContentView(scanner);
        scanner.setResultHandler(this);
        // The result handler is set before startCamera is called, so a result has a receiver.
        scanner.startCamera();
    }

    @Override
    protected void onDestroy() {
        if (scanner != null)
            scanner.stopCamera();

        super.onDestroy();
    }
}
