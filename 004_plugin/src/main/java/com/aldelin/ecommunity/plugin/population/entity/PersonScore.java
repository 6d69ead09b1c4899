/*
 * Carries one person's score breakdown as a Serializable bean of String fields with a getter and
 * setter for each field and no logic. Factor scores, add-on scores, totals and percentages are all
 * stored as text exactly as set. No field is computed from another, so any sums or grades must be
 * filled in by whoever builds the object. The class declares no serialVersionUID, so Java derives
 * one from the class structure; adding, removing or retyping a field changes it, and streams
 * written before such a change no longer deserialize.
 */
package com.aldelin.ecommunity.plugin.population.entity;

import java.io.Serializable;

public class PersonScore implements Serializable {

    /**
     * A String id, unlike the long id in BasicPopulation. Without an equals or hashCode override,
     * two instances with the same id stay distinct in sets and maps, because Object's identity
     * comparison applies.
     */
    private String id;
    private String name;//姓名
    /**
     * Spelled with a lowercase c, so its accessors are getIdcardNo and setIdcardNo rather than the
     * getIdCardNo used by BasicPopulation; property-name-based mapping sees different names.
     */
    private String idcardNo;	//身份证号码
    /**
     * The factor scores from here through druggyval are plain text; setting any of them never
     * updates aall or aallPercent, which are stored separately.
     */
    private String sexval;//	性别得分
    private String ageval;//	年龄得分
    private String houseval;//	住房得分
    private String employval;//	就业得分
    private String healthval;//	健康状况得分
    private String marival;//	婚姻状况得分
    private String schoolval;//	教育得分
    private String mentval;//	精神状况得分
    private String sflfval;//	社会救助得分
    private String familyval;//	家庭状况得分
    private String druggyval;//	吸毒状况得分
    private String aall;//	风险得分
    /**
     * Not derived from aall here, so the two can disagree, and whatever number or percent format
     * the text uses is not checked.
     */
    private String aallPercent;//	风险得分百分比
    private String dangerGradeJsval;//	危险级别加分
    /**
     * Kept apart from dangerGradeJsval and from jsdanger; each of the three has its own accessors,
     * and setting one leaves the others unchanged.
     */
    private String dangerJsval;
    private String indexGrade;//	危险级别
    /**
     * Like aall, this total is not summed from the Jsval fields, so callers that need a consistent
     * total must set it to match.
     */
    private String jsaall;//	加分总计
    private String jsaallpercent;//	加分百分比
    /**
     * Separate from sexval and sexJsval; the three hold different values and are read through
     * different accessors.
     */
    private String genderVal;//	性别状况
    /**
     * Stored as a String here, while BasicPopulation keeps age as an int; callers converting
     * between them must parse and handle null or non-numeric text.
     */
    private String age;//	年龄
    private String ishavehouse;//	住房状况
    private String ment;//	精神状态
    private String base;//	基础得分
    private String jsbase;//	基础加分
    private String employJsval;//	就业加分
    private String jssocial;//	社会救助加分
    private String familyJsval;//	家庭状况加分
    private String attentionJsval;//	重点关注群体生活状态、经济情况
    private String sexJsval;//	性别加分
    private String ageJsval;//	年龄加分
    private String careerJsval;//	职业类别加分
    private String schoolJsval;//	教育程度加分
    private String houseJsval;//	住房状况加分
    private String mariJsval;//	婚姻状态加分
    private String sqjzryJsval;//	社区矫正人员加分
    /**
     * A plain add-on value with its own accessors; nothing in this class reads or combines it.
     */
    private String treatmentJsval;
    private String xdryJsval;//	吸毒人员加分
    private String zdsfryJsval;//	重点上访人员加分
    private String xmsfryJsval;
    private String xsjjJsval;
    private String zdqsnJsval;
    private String importantPostJsval;//	重点位置从业人员加分
    private String jsdanger;
    private String jsdisease;//	有疾病人员加分
    /**
     * life and jslife, like median and jsmedian below, are separate fields; writing one member of
     * a pair never changes the other.
     */
    private String life;
    private String jslife;//	生活状态加分
    private String median;
    private String jsmedian;

    /**
     * The accessors for sflfval come before those for id. Accessor order does not follow field
     * order, which has no effect on Java serialization because fields are matched by name.
     */
    public String getSflfval() {
        return sflfval;
    }
    public void setSflfval(String sflfval) {
        this.sflfval = sflfval;
    }

    /**
     * Each getter returns the stored reference unchanged, so it yields null for any field that was
     * never set, and an empty string stays empty rather than becoming null.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIdcardNo() {
        return idcardNo;
    }
    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }
    public String getSexval() {
        return sexval;
    }
    public void setSexval(String sexval) {
        this.sexval = sexval;
    }
    public String getAgeval() {
        return ageval;
    }
    public void setAgeval(String ageval) {
        this.ageval = ageval;
    }
    public String getHouseval() {
        return houseval;
    }
    public void setHouseval(String houseval) {
        this.houseval = houseval;
    }
    public String getEmployval() {
        return employval;
    }
    public void setEmployval(String employval) {
        this.employval = employval;
    }
    public String getHealthval() {
        return healthval;
    }
    public void setHealthval(String healthval) {
        this.healthval = healthval;
    }
    public String getMarival() {
        return marival;
    }
    public void setMarival(String marival) {
        this.marival = marival;
    }
    public String getSchoolval() {
        return schoolval;
    }
    public void setSchoolval(String schoolval) {
        this.schoolval = schoolval;
    }
    public String getMentval() {
        return mentval;
    }
    public void setMentval(String mentval) {
        this.mentval = mentval;
    }
    public String getFamilyval() {
        return familyval;
    }
    public void setFamilyval(String familyval) {
        this.familyval = familyval;
    }
    public String getDruggyval() {
        return druggyval;
    }
    public void setDruggyval(String druggyval) {
        this.druggyval = druggyval;
    }
    public String getAall() {
        return aall;
    }
    public void setAall(String aall) {
        this.aall = aall;
    }
    public String getAallPercent() {
        return aallPercent;
    }
    public void setAallPercent(String aallPercent) {
        this.aallPercent = aallPercent;
    }
    public String getDangerGradeJsval() {
        return dangerGradeJsval;
    }
    public void setDangerGradeJsval(String dangerGradeJsval) {
        this.dangerGradeJsval = dangerGradeJsval;
    }
    public String getDangerJsval() {
        return dangerJsval;
    }
    public void setDangerJsval(String dangerJsval) {
        this.dangerJsval = dangerJsval;
    }
    public String getIndexGrade() {
        return indexGrade;
    }
    public void setIndexGrade(String indexGrade) {
        this.indexGrade = indexGrade;
    }
    public String getJsaall() {
        return jsaall;
    }
    public void setJsaall(String jsaall) {
        this.jsaall = jsaall;
    }
    public String getJsaallpercent() {
        return jsaallpercent;
    }
    public void setJsaallpercent(String jsaallpercent) {
        this.jsaallpercent = jsaallpercent;
    }
    public String getGenderVal() {
        return genderVal;
    }
    public void setGenderVal(String genderVal) {
        this.genderVal = genderVal;
    }
    /**
     * Returns the text form of the age; no parsing or range check happens here.
     */
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getIshavehouse() {
        return ishavehouse;
    }
    public void setIshavehouse(String ishavehouse) {
        this.ishavehouse = ishavehouse;
    }
    public String getMent() {
        return ment;
    }
    public void setMent(String ment) {
        this.ment = ment;
    }
    public String getBase() {
        return base;
    }
    public void setBase(String base) {
        this.base = base;
    }
    public String getJsbase() {
        return jsbase;
    }
    public void setJsbase(String jsbase) {
        this.jsbase = jsbase;
    }
    public String getEmployJsval() {
        return employJsval;
    }
    public void setEmployJsval(String employJsval) {
        this.employJsval = employJsval;
    }
    public String getJssocial() {
        return jssocial;
    }
    public void setJssocial(String jssocial) {
        this.jssocial = jssocial;
    }
    public String getFamilyJsval() {
        return familyJsval;
    }
    public void setFamilyJsval(String familyJsval) {
        this.familyJsval = familyJsval;
    }
    public String getAttentionJsval() {
        return attentionJsval;
    }
    public void setAttentionJsval(String attentionJsval) {
        this.attentionJsval = attentionJsval;
    }
    public String getSexJsval() {
        return sexJsval;
    }
    public void setSexJsval(String sexJsval) {
        this.sexJsval = sexJsval;
    }
    public String getAgeJsval() {
        return ageJsval;
    }
    public void setAgeJsval(String ageJsval) {
        this.ageJsval = ageJsval;
    }
    public String getCareerJsval() {
        return careerJsval;
    }
    public void setCareerJsval(String careerJsval) {
        this.careerJsval = careerJsval;
    }
    public String getSchoolJsval() {
        return schoolJsval;
    }
    public void setSchoolJsval(String schoolJsval) {
        this.schoolJsval = schoolJsval;
    }
    public String getHouseJsval() {
        return houseJsval;
    }
    public void setHouseJsval(String houseJsval) {
        this.houseJsval = houseJsval;
    }
    public String getMariJsval() {
        return mariJsval;
    }
    public void setMariJsval(String mariJsval) {
        this.mariJsval = mariJsval;
    }
    public String getSqjzryJsval() {
        return sqjzryJsval;
    }
    public void setSqjzryJsval(String sqjzryJsval) {
        this.sqjzryJsval = sqjzryJsval;
    }
    public String getTreatmentJsval() {
        return treatmentJsval;
    }
    public void setTreatmentJsval(String treatmentJsval) {
        this.treatmentJsval = treatmentJsval;
    }
    public String getXdryJsval() {
        return xdryJsval;
    }
    public void setXdryJsval(String xdryJsval) {
        this.xdryJsval = xdryJsval;
    }
    public String getZdsfryJsval() {
        return zdsfryJsval;
    }
    public void setZdsfryJsval(String zdsfryJsval) {
        this.zdsfryJsval = zdsfryJsval;
    }
    public String getXmsfryJsval() {
        return xmsfryJsval;
    }
    public void setXmsfryJsval(String xmsfryJsval) {
        this.xmsfryJsval = xmsfryJsval;
    }
    public String getXsjjJsval() {
        return xsjjJsval;
    }
    public void setXsjjJsval(String xsjjJsval) {
        this.xsjjJsval = xsjjJsval;
    }
    public String getZdqsnJsval() {
        return zdqsnJsval;
    }
    public void setZdqsnJsval(String zdqsnJsval) {
        this.zdqsnJsval = zdqsnJsval;
    }
    public String getImportantPostJsval() {
        return importantPostJsval;
    }
    public void setImportantPostJsval(String importantPostJsval) {
        this.importantPostJsval = importantPostJsval;
    }
    public String getJsdanger() {
        return jsdanger;
    }
    public void setJsdanger(String jsdanger) {
        this.jsdanger = jsdanger;
    }
    public String getJsdisease() {
        return jsdisease;
    }
    public void setJsdisease(String jsdisease) {
        this.jsdisease = jsdisease;
    }
    public String getJslife() {
        return jslife;
    }
    public void setJslife(String jslife) {
        this.jslife = jslife;
    }
    /**
     * The accessors for jsmedian precede those for median, and getLife begins on the same line
     * that closes setMedian; both behave like every other plain accessor here.
     */
    public String getJsmedian() {
        return jsmedian;
    }
    public void setJsmedian(String jsmedian) {
        this.jsmedian = jsmedian;
    }
    public String getMedian() {
        return median;
    }
    public void setMedian(String median) {
        this.median = median;
    }public String getLife() {
        return life;
    }
    public void setLife(String life) {
        this.life = life;
    }
}
