/*
 * Serializable bar entry with a display name, a sequence number, a monthly count and two separate
 * today fields.
 */
package com.aldelin.mobile.library.entity;

import java.io.Serializable;

public class Histogram implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dispalyName;

    private int sequence;

    private int thisMonthCount;

    private int todayData;

    /**
     * tadayData starts at -1 while todayData starts at 0, so -1 shows that setTadayData was never
     * called, unless -1 was set explicitly.
     */
    private int tadayData = -1;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getThisMonthCount() {
        return thisMonthCount;
    }

    public void setThisMonthCount(int thisMonthCount) {
        this.thisMonthCount = thisMonthCount;
    }

    /**
     * Static accessor for the serialization id, which is always 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDispalyName() {
        return dispalyName;
    }

    public void setDispalyName(String dispalyName) {
        this.dispalyName = dispalyName;
    }

    public int getTodayData() {
        return todayData;
    }

    public void setTodayData(int todayData) {
        this.todayData = todayData;
    }

    public int getTadayData() {
        return tadayData;
    }

    public void setTadayData(int tadayData) {
        this.tadayData = tadayData;
    }

}
