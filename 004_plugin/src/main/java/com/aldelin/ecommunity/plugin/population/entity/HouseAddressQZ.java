/*
 * Serializable bean holding eight values under their uppercase names: ROWNUM, X and Y as doubles,
 * FJID as a long, and four Strings, each with a plain getter and setter.
 */
package com.aldelin.ecommunity.plugin.population.entity;

import java.io.Serializable;

public class HouseAddressQZ implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private double ROWNUM;

    private long FJID;

    private String DZMC;

    private String XZQH;

    private String PCSDM;

    private String PCSMC;

    private double X;
    private double Y;

    public double getROWNUM() {
        return ROWNUM;
    }

    public void setROWNUM(double ROWNUM) {
        this.ROWNUM = ROWNUM;
    }

    public long getFJID() {
        return FJID;
    }

    public void setFJID(long FJID) {
        this.FJID = FJID;
    }

    public String getDZMC() {
        return DZMC;
    }

    public void setDZMC(String DZMC) {
        this.DZMC = DZMC;
    }

    public String getXZQH() {
        return XZQH;
    }

    public void setXZQH(String XZQH) {
        this.XZQH = XZQH;
    }

    public String getPCSDM() {
        return PCSDM;
    }

    public void setPCSDM(String PCSDM) {
        this.PCSDM = PCSDM;
    }

    public String getPCSMC() {
        return PCSMC;
    }

    public void setPCSMC(String PCSMC) {
        this.PCSMC = PCSMC;
    }

    public double getX() {
        return X;
    }

    /**
     * The lowercase parameter differs from the field name X, so the assignment needs no this
     * qualifier; setY works the same way.
     */
    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }
}
