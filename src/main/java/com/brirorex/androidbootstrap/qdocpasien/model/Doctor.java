/*
 * A plain data holder for one doctor, filled through setters from JSON. Every field is a String.
 * availableToday starts at "0", so a doctor that is never marked reads as unavailable instead of
 * null.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * A doctor (JSON "doctor"); availableToday is "1" once one of the doctor's work days is today.
 */
public class Doctor {

    /**
     * id is matched against the doctorId of work-hour, booking and timeline records to link them
     * to this doctor.
     */
    private String id, email, degree, name, phone, birthdate, city, category, bio;
    /**
     * The "0"/"1" flag is kept as text. Callers test it with equals rather than as a boolean.
     */
    private String availableToday = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getAvailableToday() {
        return availableToday;
    }

    /**
     * Any string is accepted. Only "0" and "1" carry the meaning given above.
     */
    public void setAvailableToday(String availableToday) {
        this.availableToday = availableToday;
    }
}
