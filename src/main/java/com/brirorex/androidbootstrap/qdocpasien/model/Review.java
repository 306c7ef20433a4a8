/*
 * A plain holder for one timeline entry, filled through setters from JSON. createdOn is kept as
 * raw text, so screens cut out the date or the time by its position.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A timeline entry (JSON "timeline" of "timeline_list"; also listed as model.Notif). createdOn is
 * "yyyy-MM-dd HH:mm..."; doctorId and doctorName are "Admin" for entries without a doctor.
 */
public class Review {

    /**
     * In createdOn the first ten characters are the yyyy-MM-dd date and the first sixteen reach
     * the minutes.
     */
    private String id, message, isRead, createdOn, doctorId, doctorName;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getDoctorId() {
        return doctorId;
    }

    /**
     * "Admin" here marks an entry with no doctor, so it must not be looked up as a doctor id.
     */
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
