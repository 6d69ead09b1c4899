/*
 * Holds one location schedule entry as strings: weekday, allow flag, start and end times,
 * interval, mobile number and separator.
 */
package com.aldelin.mobile.library.entity;

public class LocationTerm {
    /**
     * All fields are public and also have accessors, so either path can read or change them.
     * Values are kept as raw strings with no parsing or checking.
     */
    public String weekDay;
    public String allow;//定位时间段(是否允许)
    public String startDateTime;//起始时间
    public String endDateTime;//结束时间
    public String timeInterval;//时间间隔
    /**
     * mobileNumber has no format rule here; it is stored as given.
     */
    public String mobileNumber;
    public String separator;//时间分割点



    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }


}
