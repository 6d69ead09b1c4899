/*
 * Serializable base record for a person: id, name, organization, identity number, birthday, gender
 * and age, plus logout and death state. Equality and hashing rest on id alone, with -1 marking a
 * record that has no id yet. Logout and death are each held in two independent fields, and
 * LogDetail pairs a logout value with a date and a reason.
 */
package com.aldelin.ecommunity.plugin.issue.entity.population;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.Date;

public class BasicPopulation implements Serializable {
    public String getAddressInfoId() {
        return addressInfoId;
    }

    public void setAddressInfoId(String addressInfoId) {
        this.addressInfoId = addressInfoId;
    }

    private String addressInfoId;
    /**
     * Reads the isDeath field, which is separate from the death field read by isDeath(); setting
     * one leaves the other unchanged.
     */
    public boolean getIsDeath() {
        return isDeath;
    }

    public void setIsDeath(boolean isDeath) {
        this.isDeath = isDeath;
    }

    private boolean isDeath;
    /**
     * Defaults to 0 and is independent of logOut further down, which has its own accessors.
     */
    private short logout;
    private LogDetail logoutDetail;

    public short getLogout() {
        return logout;
    }

    public void setLogout(short logout) {
        this.logout = logout;
    }

    public LogDetail getLogoutDetail() {
        return logoutDetail;
    }

    public void setLogoutDetail(LogDetail logoutDetail) {
        this.logoutDetail = logoutDetail;
    }

    /**
     * Inner, non-static class, so each instance is created from and refers to a BasicPopulation;
     * serializing it also writes that enclosing record.
     */
    public class LogDetail implements Serializable {
        private short logout;
        private String logoutDate;
        private String logoutReason;

        public short getLogout() {
            return logout;
        }

        public void setLogout(short logout) {
            this.logout = logout;
        }

        public String getLogoutDate() {
            return logoutDate;
        }

        public void setLogoutDate(String logoutDate) {
            this.logoutDate = logoutDate;
        }

        public String getLogoutReason() {
            return logoutReason;
        }

        public void setLogoutReason(String logoutReason) {
            this.logoutReason = logoutReason;
        }

        @Override
        public String toString() {
            return "LogDetail [logout=" + logout + ", logoutDate=" + logoutDate + ", logoutReason="
                    + logoutReason + "]";
        }
    }
    private static final long serialVersionUID = 1L;

    private static final short IS_NOT_LOGOUT = 0;

    private Organization organization;
    private String idCardNo;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Stored, not derived from birthday; stays 0 until set.
     */
    private int age = 0;
    private Date birthday;
    private PropertyDict gender;

    public short getLogOut() {
        return logOut;
    }

    public void setLogOut(short logOut) {
        this.logOut = logOut;
    }

    /**
     * Starts at IS_NOT_LOGOUT (0) and is reached through getLogOut/setLogOut, not
     * getLogout/setLogout.
     */
    private short logOut = IS_NOT_LOGOUT;
    private String name;
    private boolean death;
    /**
     * -1 means no id; equals treats such a record as equal only to itself.
     */
    private long id = -1;
    private String imageUrl;
    private String attentionPopulationType;

    public String getAttentionPopulationType() {
        return attentionPopulationType;
    }

    public void setAttentionPopulationType(String attentionPopulationType) {
        this.attentionPopulationType = attentionPopulationType;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Organization getOrganization() {

        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * Package-private, like setBirthday and setGender, so only code in this package can assign
     * these three fields.
     */
    void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public boolean isDeath() {
        return death;
    }

    public void setDeath(boolean death) {
        this.death = death;
    }

    public Date getBirthday() {
        return birthday;
    }

    void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public PropertyDict getGender() {
        return gender;
    }

    void setGender(PropertyDict gender) {
        this.gender = gender;
    }

    /**
     * Two distinct objects are equal only when their ids match and are not -1; ids 7 and 7 give
     * true, while -1 and -1 give false unless both references point to the same object.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof BasicPopulation)) {
            return false;
        } else {
            BasicPopulation basicPopulation = (BasicPopulation) object;
            return basicPopulation.getId() == this.getId() && (this.getId() == -1 ? false : true);
        }
    }

    /**
     * Folds the 64-bit id into an int by XORing its high and low halves; id 5 gives 5, id -1 gives
     * 0, and equal ids always hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
