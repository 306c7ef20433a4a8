/*
 * A plain holder for one of the user's bookings, filled through setters from JSON with every field
 * as text. Screens sort these records into upcoming and past lists by date and status, and link
 * each one to its doctor through doctorId.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * One booking of the user (JSON "service" of "user_booking_history"); doctorId is the booked
 * doctor's id. date is yyyy-MM-dd, status "0" open and "1" done.
 */
public class PatientRecord {

    /**
     * queue is the queue number as text. doctorWorkHourId names the work-hour record the booking
     * was made for, and symptom and specialNeed hold what the user typed when booking.
     */
    private String id, doctorWorkHourId, queue, date, status, estimation, symptom, specialNeed, start, finish, doctorId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorWorkHourId() {
        return doctorWorkHourId;
    }

    public void setDoctorWorkHourId(String doctorWorkHourId) {
        this.doctorWorkHourId = doctorWorkHourId;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getDate() {
        return date;
    }

    /**
     * Kept as text, so ordering or comparing with today's date relies on the fixed yyyy-MM-dd
     * width.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The "0"/"1" status is text and must be compared with equals.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setEstimation(String estimation) {
        this.estimation = estimation;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getSpecialNeed() {
        return specialNeed;
    }

    public void setSpecialNeed(String specialNeed) {
        this.specialNeed = specialNeed;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
