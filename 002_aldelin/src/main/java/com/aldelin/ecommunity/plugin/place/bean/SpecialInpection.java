package com.aldelin.ecommunity.plugin.place.bean;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * 专项安全检查的一条检查记录：一个二级检查项（twoModuleDetail，属于一级 oneModuleDetail）的
 * 风险等级、整改期限、照片，以及其下不达标的三级检查内容（moduleDetailInspections）。
 * 一次检查的各条记录中，第一条带检查日期、所属组织、检查对象和参与人。
 */
public class SpecialInpection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String checkDate;// 检查日期
    private Organization org;// 检查所属组织
    private String checkUserNames;// 参与检查人
    private SafetyCheckBasicsBean safetyCheckBasics;// 检查对象
    private ModuleDetailBean oneModuleDetail;// 一级检查项
    private ModuleDetailBean twoModuleDetail;// 二级检查项
    private RiskLevelBean riskLevel;// 风险等级
    private String rectificationDate;// 整改期限
    private List<AttachList> attachList;// 检查项的照片
    private List<ModuleDetailInspectionsBean> moduleDetailInspections;// 不达标的检查内容

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public String getCheckUserNames() {
        return checkUserNames;
    }

    public void setCheckUserNames(String checkUserNames) {
        this.checkUserNames = checkUserNames;
    }

    public SafetyCheckBasicsBean getSafetyCheckBasics() {
        return safetyCheckBasics;
    }

    public void setSafetyCheckBasics(SafetyCheckBasicsBean safetyCheckBasics) {
        this.safetyCheckBasics = safetyCheckBasics;
    }

    public ModuleDetailBean getOneModuleDetail() {
        return oneModuleDetail;
    }

    public void setOneModuleDetail(ModuleDetailBean oneModuleDetail) {
        this.oneModuleDetail = oneModuleDetail;
    }

    public ModuleDetailBean getTwoModuleDetail() {
        return twoModuleDetail;
    }

    public void setTwoModuleDetail(ModuleDetailBean twoModuleDetail) {
        this.twoModuleDetail = twoModuleDetail;
    }

    public RiskLevelBean getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(RiskLevelBean riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRectificationDate() {
        return rectificationDate;
    }

    public void setRectificationDate(String rectificationDate) {
        this.rectificationDate = rectificationDate;
    }

    public List<AttachList> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachList> attachList) {
        this.attachList = attachList;
    }

    public List<ModuleDetailInspectionsBean> getModuleDetailInspections() {
        return moduleDetailInspections;
    }

    public void setModuleDetailInspections(List<ModuleDetailInspectionsBean> moduleDetailInspections) {
        this.moduleDetailInspections = moduleDetailInspections;
    }

    /**
     * 检查对象（场所）
     */
    public static class SafetyCheckBasicsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;
        private String companyName;// 名称
        private String companyAddr;// 地址
        private String lastCheckTime;// 检查时间

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public void setCompanyAddr(String companyAddr) {
            this.companyAddr = companyAddr;
        }

        public String getLastCheckTime() {
            return lastCheckTime;
        }

        public void setLastCheckTime(String lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }
    }

    /**
     * 检查项（一级或二级）
     */
    public static class ModuleDetailBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;
        private String displayName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * 风险等级（属性字典"平安检查专项风险等级"的一项）
     */
    public static class RiskLevelBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    /**
     * 一张照片
     */
    public static class AttachList implements Serializable {

        private static final long serialVersionUID = 1L;

        private String fileUrl;// 本地路径或服务器地址

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

    /**
     * 不达标的三级检查内容
     */
    public static class ModuleDetailInspectionsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;
        private SafetyCheckModuleDetailBean safetyCheckModuleDetail;
        private List<AttachList> attachList;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public SafetyCheckModuleDetailBean getSafetyCheckModuleDetail() {
            return safetyCheckModuleDetail;
        }

        public void setSafetyCheckModuleDetail(SafetyCheckModuleDetailBean safetyCheckModuleDetail) {
            this.safetyCheckModuleDetail = safetyCheckModuleDetail;
        }

        public List<AttachList> getAttachList() {
            return attachList;
        }

        public void setAttachList(List<AttachList> attachList) {
            this.attachList = attachList;
        }

        /**
         * 检查内容
         */
        public static class SafetyCheckModuleDetailBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private long id;
            private String displayName;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }
        }
    }
}
