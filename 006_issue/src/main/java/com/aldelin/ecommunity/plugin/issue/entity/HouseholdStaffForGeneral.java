/*
 * Maps one household member JSON record, parsed by objectFromData with Gson, onto strings plus a
 * few nested objects: a nation holder, a logout detail holder, a relationship-to-head holder and
 * an Organization. Fields are filled by exact key name through reflection, so their declaration
 * order, partly after the accessors, does not matter and setters do not run while parsing. The
 * nested holders each carry one string and have their own objectFromData for parsing them alone.
 * Afterwards every accessor reads or writes its field with no checks.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import com.google.gson.Gson;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, and its nested holders are too, so changing any
 * of their fields changes the derived serial version.
 */
public class HouseholdStaffForGeneral implements Serializable{

    private String id;
    private String birthday;
    private String fullPinyin;
    private String idCardNo;
    private String mobileNumber;
    private String name;
    private String nativePlaceAddress;
    /**
     * 迁移到
     */
    private String actualPopulationType;

    private String simplePinyin;
    private String uuid;
    private String detailNativeAddress;
    private String detailOutAddress;
    private String orgInternalCode;
    /**
     * Expects a JSON object with an id key under nation; a bare string there makes Gson throw
     * instead of filling the id.
     */
    private NationBean nation;

    /**
     * Gson fills the Organization by reflection like the rest, so its shape must match the JSON
     * object sent under organization.
     */
    private Organization organization;
    private String createDate;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * New default Gson per call; null or empty input returns null, malformed JSON throws a
     * JsonSyntaxException, and missing keys leave fields null or, for outGone, false.
     */
    public static HouseholdStaffForGeneral objectFromData(String str) {
        return new Gson().fromJson(str, HouseholdStaffForGeneral.class);
    }

    public String getActualPopulationType() {
        return actualPopulationType;
    }

    public void setActualPopulationType(String actualPopulationType) {
        this.actualPopulationType = actualPopulationType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDeath() {
        return death;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public String getDetailNativeAddress() {
        return detailNativeAddress;
    }

    public void setDetailNativeAddress(String detailNativeAddress) {
        this.detailNativeAddress = detailNativeAddress;
    }

    public String getDetailOutAddress() {
        return detailOutAddress;
    }

    public void setDetailOutAddress(String detailOutAddress) {
        this.detailOutAddress = detailOutAddress;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    /**
     * logOut and logoutDetail.logout are separate values from separate keys; setting one never
     * updates the other.
     */
    public String getLogOut() {
        return logOut;
    }

    public void setLogOut(String logOut) {
        this.logOut = logOut;
    }

    public LogoutDetailBean getLogoutDetail() {
        return logoutDetail;
    }

    public void setLogoutDetail(LogoutDetailBean logoutDetail) {
        this.logoutDetail = logoutDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NationBean getNation() {
        return nation;
    }

    public void setNation(NationBean nation) {
        this.nation = nation;
    }

    public String getNativePlaceAddress() {
        return nativePlaceAddress;
    }

    public void setNativePlaceAddress(String nativePlaceAddress) {
        this.nativePlaceAddress = nativePlaceAddress;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public void setOrgInternalCode(String orgInternalCode) {
        this.orgInternalCode = orgInternalCode;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * Primitive, so a missing outGone key leaves it false rather than null; use this is-style
     * getter, as no getOutGone exists.
     */
    public boolean isOutGone() {
        return outGone;
    }

    public void setOutGone(boolean outGone) {
        this.outGone = outGone;
    }

    /**
     * 死亡
     */
    private String death;
    /**
     * 注销
     */
    private String logOut;
    /**
     * 注销详情
     */
    private LogoutDetailBean logoutDetail;
    /**
     * 搬出 true
     */
    private boolean outGone;

    /**
     * {"id":"05ba6b8844c94f8b99270cdc50b806d6"}
     */

    private RelationShipWithHeadBean relationShipWithHead;

    public String getSimplePinyin() {
        return simplePinyin;
    }

    public void setSimplePinyin(String simplePinyin) {
        this.simplePinyin = simplePinyin;
    }

    public RelationShipWithHeadBean getRelationShipWithHead() {
        return relationShipWithHead;
    }

    public void setRelationShipWithHead(RelationShipWithHeadBean relationShipWithHead) {
        this.relationShipWithHead = relationShipWithHead;
    }

    /**
     * A String, so a JSON number 0 arrives as "0"; compare with "0".equals rather than as an int.
     */
    public String getSourcesState() {
        return sourcesState;
    }

    public void setSourcesState(String sourcesState) {
        this.sourcesState = sourcesState;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 镇村工作认领信息属于再沟通认领的信息，再沟通为0，其他情况为1
     */
    private String sourcesState;

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    /**
     * 工作单位
     */
    private String workUnit;

    /**
     * Static nested, so it holds no hidden reference to an outer instance and Gson can build it on
     * its own; it carries only the id.
     */
    public static class RelationShipWithHeadBean implements Serializable {
        private String id;

        public static RelationShipWithHeadBean objectFromData(String str) {
            return new Gson().fromJson(str, RelationShipWithHeadBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class NationBean implements Serializable {
        /**
         * id : 5AEc04Ad815fFf8f015fFf902A1d0017
         */

        private String id;

        /**
         * Parses just a nation object, for example {"id":"x"} gives id "x"; extra keys are
         * ignored.
         */
        public static NationBean objectFromData(String str) {
            return new Gson().fromJson(str, NationBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * logout is a String, so a numeric JSON value is stored as its text; nothing here interprets
     * it.
     */
    public static class LogoutDetailBean implements Serializable {
        /**
         * logout : 2
         */

        private String logout;

        /**
         * Same parsing rules as the outer objectFromData: null or empty input returns null.
         */
        public static LogoutDetailBean objectFromData(String str) {
            return new Gson().fromJson(str, LogoutDetailBean.class);
        }

        public String getLogout() {
            return logout;
        }

        public void setLogout(String logout) {
            this.logout = logout;
        }
    }
}
