/*
 * Maps one person-registration JSON record onto flat String fields, covering identity, documents,
 * family, residence, work, organization and move-in or move-out details. objectFromData is the
 * entry point: it hands the text to Gson, which fills fields by exact key name through reflection,
 * so setters never run during parsing. After that the object is read and changed only through
 * plain getters and setters, which do no validation or conversion. Because every field is a
 * String, numbers, flags and dates all arrive as text, and a key absent from the JSON leaves its
 * field null.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape;
 * adding, removing or retyping a field changes it, and instances serialized before such a change
 * no longer deserialize.
 */
public class GeneralCollectionOfNewPeople implements Serializable {

    /**
     * id : ed4ead8838e9450e8e71441c2bfa21ab
     * intodate : 2016-11-06
     * intoreason : 3
     * enddate : 2016-11-08
     */

    private String id;
    /**
     * 入境任务
     */
    private String intodate;
    /**
     * 签证类型
     */
    private String intoreason;
    /**
     * 签证截止日期
     */
    private String enddate;
    /**
     * 登记日期
     */
    private String registerdate;
    /////////////////////////////////////////////////////
    /**
     * 签证号码
     */
    private String cartnum;
    /**
     * 签证种类
     */
    private String cardtype;
    /**
     * 死亡日期
     */
    private String death;
    /**
     * 手机号码
     */
    private String telephone;
    //////////////////////////////////////////////////////
    /**
     * 宗教信仰
     */
    private String religious;
    /**
     * 政治面貌
     */
    private String polit;
    /**
     * 婚姻状况
     */
    private String martial;
    /**
     * 文化程度
     */
    private String education;

    /**
     * 血型
     */
    private String bloodtype;
    /**
     * 身高
     */
    private String height;
    /**
     * 工作单位
     */
    private String workplace;
    /**
     * 职业
     */
    private String occupation;
    /** 中文姓 */
    private String cname;
    /** 姓 */
    private String esurname;
    /** 名 */
    private String ename;

    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 出生地
     */
    private String residenceplace;
    /**
     * 户主关系
     */
    private String householdname;
    ////////////
    /**
     * 家庭住址
     */
    private String residenceaddr;
    /**
     * 工作类型
     */
    private String shifougongzuo;
    /**
     * 同户户主id
     */
    private String householdid;
    /**
     * 户主关系
     */
    private String relationship;
    /**
     * 进房号
     */
    private String doornum;
    /**
     * 居住场所
     */
    private String inhabitedarea;
    /**
     * 居住性质
     */
    private String shifoujuzhudi;
    /**
     * 新增原因
     */
    private String ppltype;
    /**
     * 房屋名称
     */
    private String housename;
    /**
     * 标签名
     */
    private String tablename;
    /**
     * 证件类型
     */
    private String cardid;
    /**
     * 证件号码
     */
    private String idtype;
    /**
     * 性别
     */
    private String sex;
    /** 民族 */
    private String national;
    /** 出生地 */
    private String birthplace;

    ///////////
    private String orgId;
    /**
     * 所在区域
     */
    private String orgInternalCode;
    /**
     * 所在网格
     */
    private String orgCode;
    /**
     * 户主姓名
     */
    private String name;
    /**
     * 批注
     */
    private String pic;

    /**
     * 出租房的签订入住日期
     */
    private String moveindate;
    /**
     * 入住原因
     */
    private String movefrom;
    /**
     * 离开日期
     */
    private String moveoutdate;
    /**
     * 外省入口
     */
    private String shifourenkou;
    /**
     * 预计离开日期
     */
    private String yjleavedate;
    /**
     * 拟请示群入境族入境目的
     */
    private String goaltochina;
    /**
     * 临时抵达日期
     */
    private String arrivaldate;

    /**
     * Has no label or sample key; Gson fills it only from a JSON key spelled exactly tempUUID, and
     * otherwise it stays null until setTempUUID is called.
     */
    private String tempUUID;

    /**
     * Like every getter here, returns the raw field, which is null when the JSON had no such key
     * and an empty string when the JSON sent one.
     */
    public String getHousename() {
        return housename;
    }

    /**
     * Like every setter here, stores the value as given, null included, without trimming or
     * checking it.
     */
    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getGoaltochina() {
        return goaltochina;
    }

    public void setGoaltochina(String goaltochina) {
        this.goaltochina = goaltochina;
    }

    public String getYjleavedate() {
        return yjleavedate;
    }

    public void setYjleavedate(String yjleavedate) {
        this.yjleavedate = yjleavedate;
    }

    public String getArrivaldate() {
        return arrivaldate;
    }

    public void setArrivaldate(String arrivaldate) {
        this.arrivaldate = arrivaldate;
    }

    /**
     * cname, esurname and ename are kept apart; no combined display name is built anywhere in this
     * class.
     */
    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEsurname() {
        return esurname;
    }

    public void setEsurname(String esurname) {
        this.esurname = esurname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getIntodate() {
        return intodate;
    }

    public void setIntodate(String intodate) {
        this.intodate = intodate;
    }

    /**
     * Held as text even when the JSON carries a number: Gson reads a numeric value such as 3 into
     * this String field as "3", so compare it with string equality, not numerically.
     */
    public String getIntoreason() {
        return intoreason;
    }

    public void setIntoreason(String intoreason) {
        this.intoreason = intoreason;
    }

    /**
     * No date parsing anywhere in the class; date strings such as this one and intodate are never
     * compared, so an end before a start is accepted.
     */
    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }


    public String getCartnum() {
        return cartnum;
    }

    public void setCartnum(String cartnum) {
        this.cartnum = cartnum;
    }


    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }


    /**
     * Treated as plain text, not a flag: an empty string and null are different values, and
     * nothing here derives a state from it.
     */
    public String getDeath() {
        return death;
    }

    public void setDeath(String death) {
        this.death = death;
    }


    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public String getReligious() {
        return religious;
    }

    public void setReligious(String religious) {
        this.religious = religious;
    }


    public String getPolit() {
        return polit;
    }

    public void setPolit(String polit) {
        this.polit = polit;
    }


    public String getMartial() {
        return martial;
    }

    public void setMartial(String martial) {
        this.martial = martial;
    }


    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }


    public String getBloodtype() {
        return bloodtype;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }


    /**
     * A height such as "170" stays text; callers that need arithmetic must parse it and handle
     * non-numeric input themselves.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }


    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Builds a new default Gson on every call and parses the whole string into a fresh instance.
     * Keys must match field names exactly, case included; unknown keys are ignored and missing
     * keys leave fields null. Null or empty input returns null, malformed JSON throws a
     * JsonSyntaxException, and a JSON object or array where a String field is expected also
     * throws. Example: {"sex":"1","height":170} gives sex "1", height "170" and null in every
     * other field.
     */
    public static GeneralCollectionOfNewPeople objectFromData(String str) {

        return new Gson().fromJson(str, GeneralCollectionOfNewPeople.class);
    }


    public String getResidenceaddr() {
        return residenceaddr;
    }

    public void setResidenceaddr(String residenceaddr) {
        this.residenceaddr = residenceaddr;
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public String getResidenceplace() {
        return residenceplace;
    }

    public void setResidenceplace(String residenceplace) {
        this.residenceplace = residenceplace;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


    public String getShifougongzuo() {
        return shifougongzuo;
    }

    public void setShifougongzuo(String shifougongzuo) {
        this.shifougongzuo = shifougongzuo;
    }


    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }


    /**
     * orgId, orgInternalCode and orgCode are three independent strings; setting one never updates
     * or checks the others.
     */
    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public void setOrgInternalCode(String orgInternalCode) {
        this.orgInternalCode = orgInternalCode;
    }


    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }


    /**
     * Filled only from the key cardid; idtype is a separate field from its own key, and nothing
     * ties the two together.
     */
    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }


    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }


    public String getShifoujuzhudi() {
        return shifoujuzhudi;
    }

    public void setShifoujuzhudi(String shifoujuzhudi) {
        this.shifoujuzhudi = shifoujuzhudi;
    }


    public String getResidencepolice() {
        return residencepolice;
    }

    public void setResidencepolice(String residencepolice) {
        this.residencepolice = residencepolice;
    }

    /**
     * Declared after its accessors, which changes nothing: Java fields are visible to the whole
     * class and Gson matches them by name, not position.
     */
    private String residencepolice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }


    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }


    /**
     * Not compared with moveoutdate or yjleavedate; any mix of these dates is stored as sent.
     */
    public String getMoveindate() {
        return moveindate;
    }

    public void setMoveindate(String moveindate) {
        this.moveindate = moveindate;
    }


    public String getInhabitedarea() {
        return inhabitedarea;
    }

    public void setInhabitedarea(String inhabitedarea) {
        this.inhabitedarea = inhabitedarea;
    }


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getPpltype() {
        return ppltype;
    }

    public void setPpltype(String ppltype) {
        this.ppltype = ppltype;
    }


    public String getMoveoutdate() {
        return moveoutdate;
    }

    public void setMoveoutdate(String moveoutdate) {
        this.moveoutdate = moveoutdate;
    }


    public String getShifourenkou() {
        return shifourenkou;
    }

    public void setShifourenkou(String shifourenkou) {
        this.shifourenkou = shifourenkou;
    }


    /**
     * Only an id string; nothing in this class looks up the record it names.
     */
    public String getHouseholdid() {
        return householdid;
    }

    public void setHouseholdid(String householdid) {
        this.householdid = householdid;
    }


    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }


    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }


    public String getDoornum() {
        return doornum;
    }

    public void setDoornum(String doornum) {
        this.doornum = doornum;
    }


    public String getMovefrom() {
        return movefrom;
    }

    public void setMovefrom(String movefrom) {
        this.movefrom = movefrom;
    }


    /**
     * Independent of householdname and of the cname, esurname and ename parts; each holds whatever
     * its own key supplied.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getHouseholdname() {
        return householdname;
    }

    public void setHouseholdname(String householdname) {
        this.householdname = householdname;
    }

    /**
     * Included in Gson parsing and Java serialization like the other fields, since it is neither
     * static nor transient.
     */
    public String getTempUUID() {
        return tempUUID;
    }

    public void setTempUUID(String tempUUID) {
        this.tempUUID = tempUUID;
    }
}
