/*
 * A serializable user record filled from JSON by Gson through objectFromData. Gson matches each
 * JSON key to the field of the same name. A missing key leaves Java defaults: false, 0 or null.
 * The nested MenuTreeBean and OrganizationBean each carry only an id. Every accessor reads or
 * writes its field with no checks or conversion.
 */
package com.aldelin.ecommunity.plugin.home.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no transient fields, so Java serialization writes every field, including
 * password and the nested beans.
 */
public class GridUser implements Serializable {

	private boolean activationMobile;
	private boolean admin;
	private boolean changePassword;
	private boolean connectVpdn;
	private String createDate;
	private String createUser;
	/**
	 * Plain int. A JSON value outside int range or with a fraction makes Gson's parse fail.
	 */
	private int credits1;
	private int credits2;
	private boolean evaluateIssuePermission;
	private int failureTimes;
	private boolean fireControlLogin;
	private String fullPinyin;
	/**
	 * An int rather than a boolean, unlike most flags here, so the JSON must carry a number.
	 */
	private int gridManager;
	private boolean hainingLogin;
	private boolean hasNewMessage;
	private boolean hzpajcApp;
	private int id;
	/**
	 * The four ignore fields are ints, while their counterparts admin, shutDown, mobileusable and
	 * pcusable are booleans. The two sets are parsed independently and never cross-checked.
	 */
	private int ignoreIsAdminOrNot;
	private int ignoreIsShutDownOrNot;
	private int ignoreMobileusable;
	private int ignorePcusable;
	/**
	 * The field name keeps the "is" prefix, so the JSON key must be "isFristWorkBench", not
	 * "fristWorkBench".
	 */
	private boolean isFristWorkBench;
	private boolean isLock;
	private String lastLoginTime;
	/**
	 * Null when the JSON has no menuTree key. Callers must check before reading its id.
	 */
	private MenuTreeBean menuTree;
	private boolean messageSender;
	private String mobile;
	private boolean mobileusable;
	private String name;
	private String orgInternalCode;
	private OrganizationBean organization;
	/**
	 * Kept separately from organization.id. Nothing here keeps the two equal.
	 */
	private int organizationId;
	/**
	 * Holds whatever string the JSON supplied, and it is returned by getPassword as is.
	 */
	private String password;
	private boolean pcusable;
	private boolean shutDown;
	private String simplePinyin;
	private boolean syncCms;
	private boolean taskCenterPermission;
	private String userName;
	private String vpdnConnectState;
	private boolean weChatPermission;
	private String workPhone;
	/**
	 * The element type is unknown, so Gson fills these lists with its generic types. JSON objects
	 * become LinkedTreeMap, numbers become Double, and strings stay String.
	 */
	private List<?> multiZone;
	private List<?> orgLevel;
	private List<?> roles;

	/**
	 * Builds a new Gson on each call. A null or empty string returns null, and malformed JSON
	 * throws JsonSyntaxException.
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

	/**
	 * Returns 0 both when the key was absent and when it was sent as 0.
	 */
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

	/**
	 * Zero means either an id of 0 or no id key in the JSON; the field cannot tell these apart.
	 */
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
	 * The accessor is named isIsFristWorkBench because the field itself starts with "is".
	 */
	public boolean isIsFristWorkBench() {
		return isFristWorkBench;
	}

	public void setIsFristWorkBench(boolean isFristWorkBench) {
		this.isFristWorkBench = isFristWorkBench;
	}

	/**
	 * Same double prefix as above. The JSON key must be "isLock".
	 */
	public boolean isIsLock() {
		return isLock;
	}

	public void setIsLock(boolean isLock) {
		this.isLock = isLock;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * Returns the bean held by this object, not a copy, so changes through it affect this user.
	 */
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
	 * Also returns the held bean directly; it is null if the key was absent.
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
	 * Returns the list held by this object. Its elements need casting to Gson's generic types
	 * described at the field.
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
	 * Maps only the id key of the nested menuTree object; other keys in that object are dropped.
	 */
	public static class MenuTreeBean implements Serializable {

		private int id;

		/**
		 * Parses a standalone menuTree JSON string with the same null, empty and error behaviour
		 * as GridUser.objectFromData.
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

	/**
	 * Maps only the id key of the nested organization object.
	 */
	public static class OrganizationBean implements Serializable {

		private int id;

		/**
		 * Parses a standalone organization JSON string in the same way. A missing id leaves 0.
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
}
