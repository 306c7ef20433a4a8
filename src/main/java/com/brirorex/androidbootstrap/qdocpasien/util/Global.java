/*
 * Two mutable statics shared by all screens; both read 0.0 until set.
 */
package com.brirorex.androidbootstrap.qdocpasien.util;

/**
 * The device's last known position, as the nearby screen reads it.
 */
public class Global {

    public static double latitude, longitude;
}
