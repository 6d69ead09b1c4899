/*
 * Models one safety check record decoded from JSON with Gson: check number, dates and users, two
 * boolean flags, deduction totals, the linked issue as an IssueListItem, an Organization, a risk
 * level and the checked company's basics. Each class here offers a static objectFromData that
 * builds a fresh Gson and maps a JSON string onto the class's fields by name. Nested objects such
 * as checkType or safetyCheckBasics are filled the same way through their field types. Apart from
 * that parsing, the classes hold plain fields behind getters and setters, with no checks or
 * derived values.
 */
package com.aldelin.ecommunity.plugin.place.entity.safety_check;

import com.google.gson.Gson;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

public class SafetyCheckInfo implements Serializable {

    /**
     * These string fields keep the raw JSON text; nothing in this class parses the dates or splits
     * the user values.
     */
    private String checkDate;
    private String checkModuleDetailName;
    private String checkNo;
    private CheckTypeBean checkType;
    private String checkUserNames;
    private String checkUsers;
    private String createDate;
    private String createUser;
    /**
     * A key missing from the JSON leaves its field at the default, so id reads 0, booleans false
     * and object fields null.
     */
    private int id;
    /**
     * Gson binds the JSON key isQualified to this field. The bean accessors are isIsQualified and
     * setIsQualified, and isTurn follows the same pattern.
     */
    private boolean isQualified;
    private boolean isTurn;
    /**
     * Gson fills this with an IssueListItem, so a numeric status in the JSON lands there as a
     * Double. For example, 2 becomes 2.0, which that class's getStatus reads back as 2.
     */
    private IssueListItem issue;
    private String moduleDetailInspectionsStr;
    /**
     * Parsed into the shared Organization model, unlike safetyCheckBasics.org, which uses the
     * local OrgBeanX with only id and orgInternalCode.
     */
    private Organization org;
    private String rectificationDate;
    private String rectifyStateStr;
    private RiskLevelBean riskLevel;
    private SafetyCheckBasicsBean safetyCheckBasics;
    /**
     * Both totals are int, so a fractional JSON value such as 2.5 makes parsing fail with
     * JsonSyntaxException. Nothing here ties the two totals together.
     */
    private int totalActualDeduction;
    private int totalPreDeduction;
    private String updateDate;
    private String updateUser;

    /**
     * Creates a new Gson on each call and maps the string onto a SafetyCheckInfo, including every
     * nested object. Null input gives null, and malformed JSON throws JsonSyntaxException. For
     * example, {"checkNo":"A1","riskLevel":{"id":3}} gives checkNo A1, getRiskLevel().getId() 3
     * and a null safetyCheckBasics.
     */
    public static SafetyCheckInfo objectFromData(String str) {

        return new Gson().fromJson(str, SafetyCheckInfo.class);
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckModuleDetailName() {
        return checkModuleDetailName;
    }

    public void setCheckModuleDetailName(String checkModuleDetailName) {
        this.checkModuleDetailName = checkModuleDetailName;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public CheckTypeBean getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckTypeBean checkType) {
        this.checkType = checkType;
    }

    public String getCheckUserNames() {
        return checkUserNames;
    }

    public void setCheckUserNames(String checkUserNames) {
        this.checkUserNames = checkUserNames;
    }

    public String getCheckUsers() {
        return checkUsers;
    }

    public void setCheckUsers(String checkUsers) {
        this.checkUsers = checkUsers;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * The getter and setter pairs in this class add no checks, so any value, including a null
     * object, passes straight through.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsQualified() {
        return isQualified;
    }

    public void setIsQualified(boolean isQualified) {
        this.isQualified = isQualified;
    }

    public boolean isIsTurn() {
        return isTurn;
    }

    public void setIsTurn(boolean isTurn) {
        this.isTurn = isTurn;
    }

    public IssueListItem getIssue() {
        return issue;
    }

    public void setIssue(IssueListItem issue) {
        this.issue = issue;
    }

    public String getModuleDetailInspectionsStr() {
        return moduleDetailInspectionsStr;
    }

    public void setModuleDetailInspectionsStr(String moduleDetailInspectionsStr) {
        this.moduleDetailInspectionsStr = moduleDetailInspectionsStr;
    }

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public String getRectificationDate() {
        return rectificationDate;
    }

    public void setRectificationDate(String rectificationDate) {
        this.rectificationDate = rectificationDate;
    }

    public String getRectifyStateStr() {
        return rectifyStateStr;
    }

    public void setRectifyStateStr(String rectifyStateStr) {
        this.rectifyStateStr = rectifyStateStr;
    }

    public RiskLevelBean getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(RiskLevelBean riskLevel) {
        this.riskLevel = riskLevel;
    }

    public SafetyCheckBasicsBean getSafetyCheckBasics() {
        return safetyCheckBasics;
    }

    public void setSafetyCheckBasics(SafetyCheckBasicsBean safetyCheckBasics) {
        this.safetyCheckBasics = safetyCheckBasics;
    }

    public int getTotalActualDeduction() {
        return totalActualDeduction;
    }

    public void setTotalActualDeduction(int totalActualDeduction) {
        this.totalActualDeduction = totalActualDeduction;
    }

    public int getTotalPreDeduction() {
        return totalPreDeduction;
    }

    public void setTotalPreDeduction(int totalPreDeduction) {
        this.totalPreDeduction = totalPreDeduction;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Keeps only the id of the check type object in the JSON; Gson ignores any other keys in that
     * object.
     */
    public static class CheckTypeBean implements Serializable {

        private int id;

        /**
         * Parses a JSON string holding just this object, in the same way as the outer
         * objectFromData.
         */
        public static CheckTypeBean objectFromData(String str) {

            return new Gson().fromJson(str, CheckTypeBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Flat copy of a few issue fields. Unlike in IssueListItem, issueId and attachFilesCount are
     * plain ints here, so missing keys give 0 instead of null.
     */
    public static class IssueBean {

        private int attachFilesCount;
        private String currentOrgDisplayName;
        private boolean isSearchSolr;

        private boolean isdelete;
        private int issueId;

        private String occurDateString;

        public static IssueBean objectFromData(String str) {

            // Parses a JSON string into an IssueBean; keys without a matching field are skipped.
            return new Gson().fromJson(str, IssueBean.class);
        }

        public int getAttachFilesCount() {
            return attachFilesCount;
        }

        public void setAttachFilesCount(int attachFilesCount) {
            this.attachFilesCount = attachFilesCount;
        }

        public String getCurrentOrgDisplayName() {
            return currentOrgDisplayName;
        }

        public void setCurrentOrgDisplayName(String currentOrgDisplayName) {
            this.currentOrgDisplayName = currentOrgDisplayName;
        }

        public boolean isIsSearchSolr() {
            return isSearchSolr;
        }

        public void setIsSearchSolr(boolean isSearchSolr) {
            this.isSearchSolr = isSearchSolr;
        }

        public boolean isIsdelete() {
            return isdelete;
        }

        public void setIsdelete(boolean isdelete) {
            this.isdelete = isdelete;
        }

        public int getIssueId() {
            return issueId;
        }

        public void setIssueId(int issueId) {
            this.issueId = issueId;
        }

        public String getOccurDateString() {
            return occurDateString;
        }

        public void setOccurDateString(String occurDateString) {
            this.occurDateString = occurDateString;
        }


    }

    /**
     * Holds an organization's id and orgInternalCode, the same two fields as OrgBeanX inside
     * SafetyCheckBasicsBean.
     */
    public static class OrgBean {

        private int id;
        private String orgInternalCode;

        public static OrgBean objectFromData(String str) {

            return new Gson().fromJson(str, OrgBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrgInternalCode() {
            return orgInternalCode;
        }

        public void setOrgInternalCode(String orgInternalCode) {
            this.orgInternalCode = orgInternalCode;
        }
    }

    /**
     * Keeps only the risk level's id. RiskLevelBean and LastRiskLevelBean have the same shape but
     * are separate types.
     */
    public static class RiskLevelBean implements Serializable {

        private int id;

        public static RiskLevelBean objectFromData(String str) {

            return new Gson().fromJson(str, RiskLevelBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Basic data of the checked company: name, address, type, last check time and risk level,
     * coordinates and organization. It is filled from the safetyCheckBasics object when the outer
     * record is parsed.
     */
    public static class SafetyCheckBasicsBean implements Serializable {

        private String companyAddr;
        private String companyName;
        private CompanyTypeBean companyType;
        private int id;
        /**
         * Kept as text, like the outer dates.
         */
        private String lastCheckTime;
        private LastRiskLevelBean lastRiskLevel;
        /**
         * Doubles default to 0.0 when the JSON omits them, which cannot be told apart from a real
         * 0.0 coordinate.
         */
        private double latitude;
        private double longitude;
        private OrgBeanX org;

        public static SafetyCheckBasicsBean objectFromData(String str) {

            return new Gson().fromJson(str, SafetyCheckBasicsBean.class);
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public void setCompanyAddr(String companyAddr) {
            this.companyAddr = companyAddr;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public CompanyTypeBean getCompanyType() {
            return companyType;
        }

        public void setCompanyType(CompanyTypeBean companyType) {
            this.companyType = companyType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLastCheckTime() {
            return lastCheckTime;
        }

        public void setLastCheckTime(String lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }

        public LastRiskLevelBean getLastRiskLevel() {
            return lastRiskLevel;
        }

        public void setLastRiskLevel(LastRiskLevelBean lastRiskLevel) {
            this.lastRiskLevel = lastRiskLevel;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public OrgBeanX getOrg() {
            return org;
        }

        public void setOrg(OrgBeanX org) {
            this.org = org;
        }

        /**
         * Holds only the company type's id. Each of the three nested classes below has its own
         * objectFromData for parsing its JSON fragment alone.
         */
        public static class CompanyTypeBean implements Serializable {

            private int id;

            public static CompanyTypeBean objectFromData(String str) {

                return new Gson().fromJson(str, CompanyTypeBean.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Keeps only an id, read from the lastRiskLevel object of the company basics.
         */
        public static class LastRiskLevelBean implements Serializable {

            private int id;

            public static LastRiskLevelBean objectFromData(String str) {

                return new Gson().fromJson(str, LastRiskLevelBean.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Same fields as OrgBean, but a distinct type, so a value of one cannot be used as the
         * other without copying.
         */
        public static class OrgBeanX implements Serializable {

            private int id;
            private String orgInternalCode;

            public static OrgBeanX objectFromData(String str) {

                return new Gson().fromJson(str, OrgBeanX.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrgInternalCode() {
                return orgInternalCode;
            }

            public void setOrgInternalCode(String orgInternalCode) {
                this.orgInternalCode = orgInternalCode;
            }
        }
    }
}
