/*
 * Serializable holder for a grid user as Gson maps it from JSON, with nested organization and
 * menu-tree beans that keep only an id. objectFromData parses a JSON string into a new instance by
 * field name. Keys with no matching field are ignored, and fields with no matching key keep the
 * Java defaults of null, 0 or false. Every other method reads or writes one field directly.
 * Implementing Serializable at both levels lets an instance be put in an intent extra.
 */
package com.aldelin.patrol.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills these private fields by reflection, so each field name is the JSON key it expects,
 * and renaming a field breaks that mapping.
 */
public class GridUser implements Serializable{

    private String name;
    private String mobile;
    private String workPhone;
    /**
     * Numeric ids are int, so a missing or null key leaves 0, which cannot be told apart from a
     * real 0.
     */
    private int organizationId;
    private int id;
    private String orgInternalCode;
    /**
     * Only the id of the nested organization object is mapped; organizationId above is a separate
     * top-level key.
     */
    private OrganizationBean organization;
    /**
     * userName and name are separate keys, mapped independently of each other.
     */
    private String userName;
    private String password;
    private boolean admin;
    private boolean syncCms;
    private boolean shutDown;
    private MenuTreeBean menuTree;
    private String lastLoginTime;
    private String createDate;
    private int credits1;
    private int credits2;
    private boolean changePassword;
    private String fullPinyin;
    private String simplePinyin;
    private int failureTimes;
    /**
     * Named with its is prefix, so the JSON key must be isLock and the accessors become isIsLock
     * and setIsLock.
     */
    private boolean isLock;
    private boolean hasNewMessage;
    private boolean messageSender;
    private boolean mobileusable;
    /**
     * pcusable and mobileusable are parsed as booleans, unlike the int ignore fields that follow.
     */
    private boolean pcusable;
    private boolean activationMobile;
    /**
     * These four are ints rather than booleans, so a JSON true or false here fails to parse.
     */
    private int ignoreMobileusable;
    private int ignorePcusable;
    private int ignoreIsAdminOrNot;
    private int ignoreIsShutDownOrNot;
    private boolean taskCenterPermission;
    /**
     * Gson reads the key by this exact spelling, so the field name must match the server's key as
     * written.
     */
    private boolean isFristWorkBench;
    private String createUser;
    /**
     * An int, not a flag, so the JSON value must be numeric.
     */
    private int gridManager;
    private boolean weChatPermission;
    private boolean connectVpdn;//是否需要vpdn连接
    private String vpdnConnectState;//vpdn连接状态
    private boolean hainingLogin;
    private boolean fireControlLogin;
    private boolean evaluateIssuePermission;
    private boolean hzpajcApp;
    /**
     * Declared with wildcard element types, so Gson fills these with generic values: maps for JSON
     * objects, doubles for numbers and strings for text.
     */
    private List<?> multiZone;
    private List<?> orgLevel;
    private List<?> roles;


    /**
     * Creates a new Gson per call. Malformed JSON throws JsonSyntaxException, and a null string
     * yields null.
     */
    public static GridUser objectFromData(String str) {

        return new Gson().fromJson(str, GridUser.class);
    }


    public boolean isActivationMobile() {
        return activationMobile;
    }

    public void setActivationMobile(boolean activationMobile) {
        this.activationMobile = activationMobile;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

    public boolean isConnectVpdn() {
        return connectVpdn;
    }

    public void setConnectVpdn(boolean connectVpdn) {
        this.connectVpdn = connectVpdn;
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

    public int getCredits1() {
        return credits1;
    }

    public void setCredits1(int credits1) {
        this.credits1 = credits1;
    }

    public int getCredits2() {
        return credits2;
    }

    public void setCredits2(int credits2) {
        this.credits2 = credits2;
    }

    public boolean isEvaluateIssuePermission() {
        return evaluateIssuePermission;
    }

    public void setEvaluateIssuePermission(boolean evaluateIssuePermission) {
        this.evaluateIssuePermission = evaluateIssuePermission;
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    public boolean isFireControlLogin() {
        return fireControlLogin;
    }

    public void setFireControlLogin(boolean fireControlLogin) {
        this.fireControlLogin = fireControlLogin;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public int getGridManager() {
        return gridManager;
    }

    public void setGridManager(int gridManager) {
        this.gridManager = gridManager;
    }

    public boolean isHainingLogin() {
        return hainingLogin;
    }

    public void setHainingLogin(boolean hainingLogin) {
        this.hainingLogin = hainingLogin;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public boolean isHzpajcApp() {
        return hzpajcApp;
    }

    public void setHzpajcApp(boolean hzpajcApp) {
        this.hzpajcApp = hzpajcApp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIgnoreIsAdminOrNot() {
        return ignoreIsAdminOrNot;
    }

    public void setIgnoreIsAdminOrNot(int ignoreIsAdminOrNot) {
        this.ignoreIsAdminOrNot = ignoreIsAdminOrNot;
    }

    public int getIgnoreIsShutDownOrNot() {
        return ignoreIsShutDownOrNot;
    }

    public void setIgnoreIsShutDownOrNot(int ignoreIsShutDownOrNot) {
        this.ignoreIsShutDownOrNot = ignoreIsShutDownOrNot;
    }

    public int getIgnoreMobileusable() {
        return ignoreMobileusable;
    }

    public void setIgnoreMobileusable(int ignoreMobileusable) {
        this.ignoreMobileusable = ignoreMobileusable;
    }

    public int getIgnorePcusable() {
        return ignorePcusable;
    }

    public void setIgnorePcusable(int ignorePcusable) {
        this.ignorePcusable = ignorePcusable;
    }

    /**
     * The accessor names add is to a field that already starts with is.
     */
    public boolean isIsFristWorkBench() {
        return isFristWorkBench;
    }

    public void setIsFristWorkBench(boolean isFristWorkBench) {
        this.isFristWorkBench = isFristWorkBench;
    }

    public boolean isIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public MenuTreeBean getMenuTree() {
        return menuTree;
    }

    public void setMenuTree(MenuTreeBean menuTree) {
        this.menuTree = menuTree;
    }

    public boolean isMessageSender() {
        return messageSender;
    }

    public void setMessageSender(boolean messageSender) {
        this.messageSender = messageSender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isMobileusable() {
        return mobileusable;
    }

    public void setMobileusable(boolean mobileusable) {
        this.mobileusable = mobileusable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public void setOrgInternalCode(String orgInternalCode) {
        this.orgInternalCode = orgInternalCode;
    }

    /**
     * Returns the nested bean itself, which is null when the key is absent.
     */
    public OrganizationBean getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationBean organization) {
        this.organization = organization;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPcusable() {
        return pcusable;
    }

    public void setPcusable(boolean pcusable) {
        this.pcusable = pcusable;
    }

    public boolean isShutDown() {
        return shutDown;
    }

    public void setShutDown(boolean shutDown) {
        this.shutDown = shutDown;
    }


    public String getSimplePinyin() {
        return simplePinyin;
    }

    public void setSimplePinyin(String simplePinyin) {
        this.simplePinyin = simplePinyin;
    }

    public boolean isSyncCms() {
        return syncCms;
    }

    public void setSyncCms(boolean syncCms) {
        this.syncCms = syncCms;
    }

    public boolean isTaskCenterPermission() {
        return taskCenterPermission;
    }

    public void setTaskCenterPermission(boolean taskCenterPermission) {
        this.taskCenterPermission = taskCenterPermission;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getVpdnConnectState() {
        return vpdnConnectState;
    }

    public void setVpdnConnectState(String vpdnConnectState) {
        this.vpdnConnectState = vpdnConnectState;
    }

    public boolean isWeChatPermission() {
        return weChatPermission;
    }

    public void setWeChatPermission(boolean weChatPermission) {
        this.weChatPermission = weChatPermission;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * These getters return the stored lists themselves, so changes a caller makes show up in this
     * object.
     */
    public List<?> getMultiZone() {
        return multiZone;
    }

    public void setMultiZone(List<?> multiZone) {
        this.multiZone = multiZone;
    }

    public List<?> getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(List<?> orgLevel) {
        this.orgLevel = orgLevel;
    }

    public List<?> getRoles() {
        return roles;
    }

    public void setRoles(List<?> roles) {
        this.roles = roles;
    }

    /**
     * Maps just the id of the organization object; any other keys inside it are dropped during
     * parsing.
     */
    public static class OrganizationBean implements Serializable {

        private int id;

        /**
         * Parses a standalone organization JSON object the same way the outer objectFromData does.
         */
        public static OrganizationBean objectFromData(String str) {

            return new Gson().fromJson(str, OrganizationBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Like OrganizationBean, keeps only the menu tree's id.
     */
    public static class MenuTreeBean implements Serializable {

        private int id;

        /**
         * Separate entry point for parsing a menu tree JSON object on its own.
         */
        public static MenuTreeBean objectFromData(String str) {

            return new Gson().fromJson(str, MenuTreeBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
