package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A doctor's leave (JSON "leave" of "doctor_leave_list"; also listed as Leave). start and end are
 * yyyy-MM-dd, doctorWorkHourId "null" means every clinic, isSubstituted "1" when a substitute works.
 */
public class PatientProfile {

    private String id, doctorId, doctorWorkHourId, start, end, description, isEmergency, isSubstituted;

    public void e(String id) {
        this.id = id;
    }

    public void b(String doctorId) {
        this.doctorId = doctorId;
    }

    public void c(String doctorWorkHourId) {
        this.doctorWorkHourId = doctorWorkHourId;
    }

    public String b() {
        return doctorWorkHourId;
    }

    public String getWorkHourId() {
        return doctorWorkHourId;
    }

    public String getBirthPlace() {
        return doctorWorkHourId;
    }

    public void h(String start) {
        this.start = start;
    }

    public String e() {
        return start;
    }

    public String getStartDate() {
        return start;
    }

    public String getAddress() {
        return start;
    }

    public void g(String end) {
        this.end = end;
    }

    public String d() {
        return end;
    }

    public String getEndDate() {
        return end;
    }

    public String getPhone() {
        return end;
    }

    public void f(String description) {
        this.description = description;
    }

    public String getGender() {
        return description;
    }

    public void d(String isEmergency) {
        this.isEmergency = isEmergency;
    }

    public void a(String isSubstituted) {
        this.isSubstituted = isSubstituted;
    }

    public String a() {
        return isSubstituted;
    }

    public String getReplacement() {
        return isSubstituted;
    }

    public String getBloodType() {
        return isSubstituted;
    }
}
