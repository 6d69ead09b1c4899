/*
 * Plain record of a courier tied to a user and an express company branch. It holds ids, the
 * company key, the branch's id, name, address, mobile, contact name and number, and a Long
 * lastdate. It has no logic beyond three constructors and paired getters and setters.
 */
package com.aldelin.mobile.library.entity;

public class Courier{

    /**
     * Every field is an object type, so each may be null and any getter can return null; unboxing
     * id, userid or lastdate needs a null check first.
     */
    private Long id;
    private Long userid;
    private String expresscompanykey;
    private String expressbranchid;
    private String expressbranchname;
    private String expressbranchaddress;
    private String expressbranchmobile;
    private String expressbranchcontactname;
    private String expressbranchno;
    /**
     * No unit or format for lastdate is fixed here; the value passes through unchanged.
     */
    private Long lastdate;

    /**
     * Leaves all ten fields null.
     */
    public Courier(){}

    /**
     * Sets only id, leaving the other nine fields null.
     */
    public Courier(Long id){
        this.id = id;
    }

    /**
     * Assigns all ten fields in declaration order with no checks. Because several String
     * parameters sit side by side, swapped arguments such as name and address compile without
     * error.
     */
    public Courier(Long id, Long userid, String expresscompanykey, String expressbranchid, String expressbranchname, String expressbranchaddress, String expressbranchmobile, String expressbranchcontactname, String expressbranchno, Long lastdate){
        this.id = id;
        this.userid = userid;
        this.expresscompanykey = expresscompanykey;
        this.expressbranchid = expressbranchid;
        this.expressbranchname = expressbranchname;
        this.expressbranchaddress = expressbranchaddress;
        this.expressbranchmobile = expressbranchmobile;
        this.expressbranchcontactname = expressbranchcontactname;
        this.expressbranchno = expressbranchno;
        this.lastdate = lastdate;
    }

    /**
     * Accessors store and return references as given, with no validation.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getExpresscompanykey() {
        return expresscompanykey;
    }

    public void setExpresscompanykey(String expresscompanykey) {
        this.expresscompanykey = expresscompanykey;
    }

    public String getExpressbranchid() {
        return expressbranchid;
    }

    public void setExpressbranchid(String expressbranchid) {
        this.expressbranchid = expressbranchid;
    }

    public String getExpressbranchname() {
        return expressbranchname;
    }

    public void setExpressbranchname(String expressbranchname) {
        this.expressbranchname = expressbranchname;
    }

    public String getExpressbranchaddress() {
        return expressbranchaddress;
    }

    public void setExpressbranchaddress(String expressbranchaddress) {
        this.expressbranchaddress = expressbranchaddress;
    }

    public String getExpressbranchmobile() {
        return expressbranchmobile;
    }

    public void setExpressbranchmobile(String expressbranchmobile) {
        this.expressbranchmobile = expressbranchmobile;
    }

    public String getExpressbranchcontactname() {
        return expressbranchcontactname;
    }

    public void setExpressbranchcontactname(String expressbranchcontactname) {
        this.expressbranchcontactname = expressbranchcontactname;
    }

    public String getExpressbranchno() {
        return expressbranchno;
    }

    public void setExpressbranchno(String expressbranchno) {
        this.expressbranchno = expressbranchno;
    }

    public Long getLastdate() {
        return lastdate;
    }

    public void setLastdate(Long lastdate) {
        this.lastdate = lastdate;
    }
}
