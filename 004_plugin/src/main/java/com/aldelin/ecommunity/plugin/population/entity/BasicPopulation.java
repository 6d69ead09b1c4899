/*
 * Holds one person's basic record as a Serializable bean whose equality is keyed on the numeric
 * id. The unset id of -1 never matches another instance, and hashCode is folded from the same id,
 * so records that compare equal also hash alike. Logout details sit in the inner LogDetail class.
 * The record carries two separate logout flags and two separate death flags, and each flag has its
 * own accessors.
 */
package com.aldelin.ecommunity.plugin.population.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.Date;

public class BasicPopulation implements Serializable {
    /**
     * A fixed value keeps earlier serialized records readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String attentionPopulationType;

    private PhotoItem photoItem;
    private static final short IS_NOT_LOGOUT = 0;

    private Date birthday;
    private String name;
    private String idCardNo;
    private Organization organization;
    private String baseInfoId;
    private String addressInfoId;
    /**
     * Starts at IS_NOT_LOGOUT, so a new record reads as not logged out until setLogOut changes it.
     */
    private short logOut = IS_NOT_LOGOUT;
    public String imageUrl;
    public boolean death;
    /**
     * Separate from logOut and reached through getLogout and setLogout; writing one of the two
     * leaves the other unchanged.
     */
    private short logout;

    private PropertyDict gender;

    /**
     * Set only through setAge; nothing here derives it from birthday, so the two can disagree.
     */
    private int age = 0;// 年龄

    /**
     * -1 marks a record without an id, and equals treats such a record as matching no other
     * instance.
     */
    private long id = -1;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddressInfoId() {
        return addressInfoId;
    }

    public void setAddressInfoId(String addressInfoId) {
        this.addressInfoId = addressInfoId;
    }

    public String getBaseInfoId() {
        return baseInfoId;
    }

    /**
     * As a non-static inner class, each LogDetail holds a reference to the BasicPopulation it was
     * created from and needs such an instance to be constructed; serializing it also writes that
     * enclosing record.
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

        @Override public String toString() {
            return "LogDetail [logout=" + logout + ", logoutDate=" + logoutDate + ", logoutReason="
                    + logoutReason + "]";
        }
    }

    /**
     * Independent of the public death field: isDeath() and setDeath use death, while getIsDeath
     * and setIsDeath use this field.
     */
    private boolean isDeath;

    private LogDetail logoutDetail;

    public boolean getIsDeath() {
        return isDeath;
    }

    public void setIsDeath(boolean isDeath) {
        this.isDeath = isDeath;
    }

    public short getLogout() {
        return logout;
    }

    public void setLogout(short logout) {
        this.logout = logout;
    }

    public PhotoItem getPhotoItem() {
        return photoItem;
    }

    public void setPhotoItem(PhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public LogDetail getLogoutDetail() {
        return logoutDetail;
    }

    public void setLogoutDetail(LogDetail logoutDetail) {
        this.logoutDetail = logoutDetail;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * 人口唯一标识id主键
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * 获取人口注销状态
     *
     * @return logout
     */
    public short getLogOut() {
        return logOut;
    }

    /**
     * 人口注销状态
     *
     * @param logOut
     */
    public void setLogOut(short logOut) {
        this.logOut = logOut;
    }

    public boolean isDeath() {
        return death;
    }

    public void setDeath(boolean death) {
        this.death = death;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAttentionPopulationType() {
        return attentionPopulationType;
    }

    public void setAttentionPopulationType(String attentionPopulationType) {
        this.attentionPopulationType = attentionPopulationType;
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

    /**
     * 获取身份证号码
     *
     * @return idcardNo
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * 设置身份证号码
     *
     * @param idCardNo
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public PropertyDict getGender() {
        return gender;
    }

    public void setGender(PropertyDict gender) {
        this.gender = gender;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BasicPopulation))
            return false;
        // Example: two records that both have id 7 are equal, but two new records still at -1 are
        // not, unless they are the same object. A subclass instance passes the instanceof test and
        // can equal a BasicPopulation.
        BasicPopulation o = (BasicPopulation) obj;
        // hashCode is derived from the id, so equal objects hash alike in hash-based
        // collections.
        if (o.getId() == this.getId() && getId() != -1) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the id the same way Long.hashCode does, XORing the high 32 bits into the low ones.
        // Example: id 5 gives 5, and id -1 gives 0 because its two halves cancel.
        return (int) (id ^ (id >>> 32));
    }
}
