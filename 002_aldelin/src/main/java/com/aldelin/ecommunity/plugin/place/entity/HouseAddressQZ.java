/*
 * Holds eight address values with plain getters and setters, and is Serializable with a fixed
 * serialVersionUID of 1L.
 */
package com.aldelin.ecommunity.plugin.place.entity;

import java.io.Serializable;

/** 
 * 购房者地址二 
 * @ClassName: HouseAddressQZ 
 *  
 */
public class HouseAddressQZ implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ROWNUM, X and Y are doubles and FJID is a long, so unset values read as 0 or 0.0 rather than
     * null; a stored zero cannot be told apart from a value that was never set.
     */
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
     * The lower-case parameter x does not shadow the field X, so the assignment needs no this;
     * setY works the same way.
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
