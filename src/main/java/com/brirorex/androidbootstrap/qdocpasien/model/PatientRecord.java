package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * One booking of the user (JSON "service" of "user_booking_history"); doctorId is the booked
 * doctor's id. date is yyyy-MM-dd, status "0" open and "1" done.
 */
public class PatientRecord {

    private String id, doctorWorkHourId, queue, date, status, estimation, symptom, specialNeed, start, finish, doctorId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String id) {
        this.id = id;
    }

    public void setDoctorWorkHourId(String doctorWorkHourId) {
        this.doctorWorkHourId = doctorWorkHourId;
    }

    public String getName() {
        return doctorWorkHourId;
    }

    public void setName(String doctorWorkHourId) {
        this.doctorWorkHourId = doctorWorkHourId;
    }

    public String b() {
        return doctorWorkHourId;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public void setEmail(String queue) {
        this.queue = queue;
    }

    public String h() {
        return queue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBloodType() {
        return date;
    }

    public void setBloodType(String date) {
        this.date = date;
    }

    public String g() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOccupation() {
        return status;
    }

    public void setOccupation(String status) {
        this.status = status;
    }

    public void setEstimation(String estimation) {
        this.estimation = estimation;
    }

    public void setAvatar(String estimation) {
        this.estimation = estimation;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getEmergencyContact() {
        return symptom;
    }

    public void setEmergencyContact(String symptom) {
        this.symptom = symptom;
    }

    public String f() {
        return symptom;
    }

    public void setSpecialNeed(String specialNeed) {
        this.specialNeed = specialNeed;
    }

    public void setAllergies(String specialNeed) {
        this.specialNeed = specialNeed;
    }

    public String e() {
        return specialNeed;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setMedicalHistory(String start) {
        this.start = start;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setInsuranceNumber(String finish) {
        this.finish = finish;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPhone() {
        return doctorId;
    }

    public void setPhone(String doctorId) {
        this.doctorId = doctorId;
    }

    public String a() {
        return doctorId;
    }
}
