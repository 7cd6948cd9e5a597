/*
 * Plain holder for one row of the push table: id, read flag, type, value and time, each with a
 * getter and a setter and no validation.
 */
package com.nd.hilauncherdev.push.model;

/**
 * One stored row of the push table.
 */
public class PushRecord {

    private long id;
    /**
     * Starts false, so a new record counts as unread until setRead(true).
     */
    private boolean read;
    private String type;
    private String value;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
