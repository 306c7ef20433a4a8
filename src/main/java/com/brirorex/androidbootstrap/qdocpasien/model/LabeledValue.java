/*
 * A plain holder for one queue row. Only status is numeric; queue and time stay as text.
 */
package com.brirorex.androidbootstrap.qdocpasien.model;

/**
 * One row of a doctor's queue (also listed as QueueItem): the queue number, status 0 waiting or 1
 * started, and the time shown ("closed" or HH:mm:ss).
 */
public class LabeledValue {

    private String queue, time;
    /**
     * An int, unlike the String flags in the other models, so callers compare it with ==.
     */
    private int status;

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
