/*
 * A plain holder for one leave period of a doctor, filled through setters from JSON, with every
 * value kept as text. Callers decide whether a date or a clinic falls inside the leave by
 * comparing these strings.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A doctor's leave (JSON "leave" of "doctor_leave_list"; also listed as Leave). startDate and
 * endDate are yyyy-MM-dd, workHourId "null" means every clinic, replacement "1" when a substitute
 * works.
 */
public class PatientProfile {

    /**
     * Dates in yyyy-MM-dd form have a fixed width, so a String comparison orders them by date.
     */
    private String id, doctorId, workHourId, startDate, endDate, description, emergency, replacement;

    public void setId(String id) {
        this.id = id;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getWorkHourId() {
        return workHourId;
    }

    /**
     * The "every clinic" case is the four-letter text "null", not a Java null, so it must be
     * tested with equals.
     */
    public void setWorkHourId(String workHourId) {
        this.workHourId = workHourId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        // "1" marks that a substitute works. Any other text means there is none.
        this.replacement = replacement;
    }
}
