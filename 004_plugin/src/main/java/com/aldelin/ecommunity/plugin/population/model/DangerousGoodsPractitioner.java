package com.aldelin.ecommunity.plugin.population.model;

import java.util.Date;

/**
 * 危险品从业人员：从业资格证、法人及其电话、有效期；从业类别见
 * {@link MPeople#getDangerousWorkingType()}。
 */
public class DangerousGoodsPractitioner extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 从业资格证 */
    private String workingCertificate;
    /** 从业资格证号 */
    private String workingCertificateNo;
    /** 有效期开始日期 */
    private Date periodOfValidityStart;
    /** 有效期结束日期 */
    private Date periodOfValidityEnd;
    /** 法人 */
    private String legalPerson;
    /** 法人电话 */
    private String legalPersonTelephone;
    /** 法人手机 */
    private String legalPersonMobileNumber;

    public String getWorkingCertificate() {
        return workingCertificate;
    }

    public void setWorkingCertificate(String workingCertificate) {
        this.workingCertificate = workingCertificate;
    }

    public String getWorkingCertificateNo() {
        return workingCertificateNo;
    }

    public void setWorkingCertificateNo(String workingCertificateNo) {
        this.workingCertificateNo = workingCertificateNo;
    }

    public Date getPeriodOfValidityStart() {
        return periodOfValidityStart;
    }

    public void setPeriodOfValidityStart(Date periodOfValidityStart) {
        this.periodOfValidityStart = periodOfValidityStart;
    }

    public Date getPeriodOfValidityEnd() {
        return periodOfValidityEnd;
    }

    public void setPeriodOfValidityEnd(Date periodOfValidityEnd) {
        this.periodOfValidityEnd = periodOfValidityEnd;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalPersonTelephone() {
        return legalPersonTelephone;
    }

    public void setLegalPersonTelephone(String legalPersonTelephone) {
        this.legalPersonTelephone = legalPersonTelephone;
    }

    public String getLegalPersonMobileNumber() {
        return legalPersonMobileNumber;
    }

    public void setLegalPersonMobileNumber(String legalPersonMobileNumber) {
        this.legalPersonMobileNumber = legalPersonMobileNumber;
    }
}
