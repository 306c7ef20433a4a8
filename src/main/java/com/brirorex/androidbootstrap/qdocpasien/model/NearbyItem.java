/*
 * A plain holder for one row of the nearby list, built from a work hour and, when one matches, its
 * doctor. The place and hours come from the work hour, and the name, degree and category come from
 * the doctor.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * One row of the nearby list (also listed as model.Nearby): a work hour joined with its doctor.
 * The doctor's fields stay "" when no doctor matches.
 */
public class NearbyItem {

    private String id, doctorId, placeName, hours;
    /**
     * Only the three doctor fields start as "". id, doctorId, placeName and hours stay null until
     * they are set.
     */
    private String doctorName = "";
    private String degree = "";
    private String category = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    /**
     * This is the key used to look up the matching doctor. When nothing matches, the "" defaults
     * remain.
     */
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
