package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A doctor's work hour at one clinic (JSON "doctor_work_hour"; also listed as Clinic and WorkHour).
 * name is the clinic name, address the clinic address, days seven "0"/"1" flags from Sunday.
 * A one-letter getter and the setter of the same letter mostly mean different fields.
 */
public class Appointment {

    private String id, doctorId, name, address, longitude, latitude, begin, end, limit;
    private String[] days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientName() {
        return id;
    }

    public void setPatientName(String id) {
        this.id = id;
    }

    public String getSpecialty() {
        return id;
    }

    public void c(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getBookingCode() {
        return doctorId;
    }

    public void setBookingCode(String doctorId) {
        this.doctorId = doctorId;
    }

    public void a(String doctorId) {
        this.doctorId = doctorId;
    }

    public String a() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoctorName() {
        return name;
    }

    public void setDoctorName(String name) {
        this.name = name;
    }

    public String getClinicName() {
        return name;
    }

    public String getLicenseNumber2() {
        return name;
    }

    public void h(String name) {
        this.name = name;
    }

    public String f() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClinicName(String address) {
        this.address = address;
    }

    public void f(String address) {
        this.address = address;
    }

    public String g() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNotes(String longitude) {
        this.longitude = longitude;
    }

    public void e(String longitude) {
        this.longitude = longitude;
    }

    public String d() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setStatus(String latitude) {
        this.latitude = latitude;
    }

    public void d(String latitude) {
        this.latitude = latitude;
    }

    public String c() {
        return latitude;
    }

    public String[] getSlots() {
        return days;
    }

    public void setDays(String[] days) {
        this.days = days;
    }

    public void setSlots(String[] days) {
        this.days = days;
    }

    public void a(String[] days) {
        this.days = days;
    }

    public String[] e() {
        return days;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getBookingDate() {
        return begin;
    }

    public void setBookingDate(String begin) {
        this.begin = begin;
    }

    public String getStartTime() {
        return begin;
    }

    public void g(String begin) {
        this.begin = begin;
    }

    public String h() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getBookingTime() {
        return end;
    }

    public void setBookingTime(String end) {
        this.end = end;
    }

    public String getEndTime() {
        return end;
    }

    public void i(String end) {
        this.end = end;
    }

    public String i() {
        return end;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setReference(String limit) {
        this.limit = limit;
    }

    public void b(String limit) {
        this.limit = limit;
    }
}
