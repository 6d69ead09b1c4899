/*
 * Gson-mapped result from the portal backend. It holds the error code, message and result as
 * strings, along with weekday, today, month and lastMonth strings and a nested bean of two string
 * lists. Every method reads or writes one field, and the nested class adds objectFromData to parse
 * that bean from a JSON string. Unlike the entity beans, neither class implements Serializable, so
 * instances cannot go into an intent as Serializable extras.
 */
package com.aldelin.patrol.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * Portal后台返回结果
 */

public class PortalResult {

    private String errorMessage;
    private String result;
    private String weekday;
    /**
     * errorCode is a String, so a numeric JSON code arrives as its text and must be compared as a
     * string.
     */
    private String errorCode;
    private String month;
    private String today;
    private String lastMonth;
    private StaticsDayAndTimeBean staticsDayAndTime;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getToday() {
        return today;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public StaticsDayAndTimeBean getStaticsDayAndTime() {
        return staticsDayAndTime;
    }

    public void setStaticsDayAndTime(StaticsDayAndTimeBean staticsDayAndTime) {
        this.staticsDayAndTime = staticsDayAndTime;
    }

    /**
     * Both lists stay null when their keys are absent, and nothing here keeps them the same
     * length.
     */
    public static class StaticsDayAndTimeBean {


        private List<String> text;
        private List<String> data;

        public static StaticsDayAndTimeBean objectFromData(String str) {

            // Creates a new Gson per call; a null string yields null.
            return new Gson().fromJson(str, StaticsDayAndTimeBean.class);
        }

        public List<String> getText() {
            return text;
        }

        public void setText(List<String> text) {
            this.text = text;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }

}
