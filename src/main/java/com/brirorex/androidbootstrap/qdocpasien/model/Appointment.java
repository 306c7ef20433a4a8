/*
 * A plain data holder for one doctor's work-hour record at a clinic, filled through setters from
 * parsed JSON. Every value, coordinates included, is held as a String, so callers parse numbers
 * themselves.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A doctor's work hour at one clinic (JSON "doctor_work_hour"; also listed as Clinic and WorkHour).
 * name is the clinic name, address the clinic address, days seven "0"/"1" flags from Sunday.
 */
public class Appointment {

    /**
     * longitude and latitude are text, so turning them into a map position needs a numeric parse.
     * begin and end are times as text, and doctorId links the record to a Doctor's id.
     */
    private String id, doctorId, name, address, longitude, latitude, begin, end, limit;
    /**
     * days[0] is Sunday. A day is worked when its entry equals "1", so callers compare strings
     * rather than booleans. The array reference is stored and returned as it is.
     */
    private String[] days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String[] getDays() {
        return days;
    }

    /**
     * The caller's array is kept, not copied, so later changes to it show through getDays.
     */
    public void setDays(String[] days) {
        this.days = days;
    }
}
