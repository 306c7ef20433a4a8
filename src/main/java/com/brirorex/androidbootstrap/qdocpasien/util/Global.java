package com.brirorex.androidbootstrap.qdocpasien.util;

import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;

import java.util.ArrayList;

/**
 * The names the nearby screen uses; each refers to the value AppConfig keeps, except the device
 * position.
 */
public class Global {

    public static final String baseUrl = AppConfig.apiBaseUrl;
    public static final int timeout = AppConfig.readTimeout;
    // the nearby doctors and their work hours
    public static final ArrayList<Doctor> doctorList = AppConfig.patientFavorites;
    public static final ArrayList<Appointment> workHourList = AppConfig.doctorFavorites;
    // the device's last known position
    public static double latitude, longitude;
}
