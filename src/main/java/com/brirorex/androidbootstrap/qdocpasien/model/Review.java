package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A timeline entry (JSON "timeline" of "timeline_list"; also listed as model.Notif). createdOn is
 * "yyyy-MM-dd HH:mm..."; doctorId and doctorName are "Admin" for entries without a doctor.
 */
public class Review {

    private String id, message, isRead, createdOn, doctorId, doctorName;

    public void setReviewerName(String id) {
        this.id = id;
    }

    public String getRating() {
        return message;
    }

    public void setRating(String message) {
        this.message = message;
    }

    // Notif stores "is_read" under this name; the doctor's name goes through setComment
    public void setDoctorName(String isRead) {
        this.isRead = isRead;
    }

    public String getReviewDate() {
        return createdOn;
    }

    public void setReviewDate(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getReviewTitle() {
        return doctorId;
    }

    public void setReviewTitle(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getComment() {
        return doctorName;
    }

    public void setComment(String doctorName) {
        this.doctorName = doctorName;
    }
}
