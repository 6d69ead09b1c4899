/*
 * Collects a client's device, system, location and session details as plain strings and sends them
 * through AbsDomain as Gson JSON whose keys are these field names. The setters only store values,
 * with no checks or conversion.
 */
package com.aldelin.appcloud.razor.sdk.domain;

/**
 * 客户端基本信息
 */
public class ClientdataDomain extends AbsDomain {

	/**
	 * Gson uses each field name as its JSON key, so renaming a field, osaddtional included,
	 * changes the key in the output.
	 */
	private String appkey;

	private String platform;

	private String osversion;

	private String osaddtional;

	private String language;

	private String resolution;

	/**
	 * This field and the have fields are Strings, not booleans, so whatever text the caller sets
	 * is emitted as a JSON string.
	 */
	private String ismobiledevice;

	private String devicename;

	private String deviceid;


	private String modulename;

	private String imei;

	private String imsi;

	private String salt;

	private String havegps;

	private String havebt;

	private String havewifi;

	private String havegravity;

	private String wifimac;

	/**
	 * Coordinates are kept as text; no number format or range is checked here.
	 */
	private String latitude;

	private String longitude;

	/**
	 * The date text is stored as given; nothing here sets its format.
	 */
	private String date;

	private String network;

	/**
	 * Null fields are left out of the Gson output by default, so unset values produce no key at
	 * all.
	 */
	private String useridentifier;

	private String sessionId;

	private String libVersion;

	/**
	 * version and packageName have their getters ahead of their setters, unlike the rest; the JSON
	 * is unaffected, since Gson reads fields, not methods.
	 */
	private String version;
	private String packageName;

	/**
	 * Setters assign the reference directly; an empty string is kept as an empty JSON value and
	 * differs from null, which is omitted.
	 */
	public void setAppkey(final String str) {
		appkey = str;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setPlatform(final String str) {
		platform = str;
	}

	public String getPlatform() {
		return platform;
	}

	public void setOsversion(final String str) {
		osversion = str;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsaddtional(final String str) {
		osaddtional = str;
	}

	public String getOsaddtional() {
		return osaddtional;
	}

	public void setLanguage(final String str) {
		language = str;
	}

	public String getLanguage() {
		return language;
	}

	public void setResolution(final String str) {
		resolution = str;
	}

	public String getResolution() {
		return resolution;
	}

	public void setIsmobiledevice(final String str) {
		ismobiledevice = str;
	}

	public String getIsmobiledevice() {
		return ismobiledevice;
	}

	public void setDevicename(final String str) {
		devicename = str;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDeviceid(final String str) {
		deviceid = str;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setModulename(final String str) {
		modulename = str;
	}

	public String getModulename() {
		return modulename;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImei() {
		return imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return imsi;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getSalt() {
		return salt;
	}

	public void setHavegps(String havegps) {
		this.havegps = havegps;
	}

	public String getHavegps() {
		return havegps;
	}

	public void setHavebt(String havebt) {
		this.havebt = havebt;
	}

	public String getHavebt() {
		return havebt;
	}

	public void setHavewifi(String havewifi) {
		this.havewifi = havewifi;
	}

	public String getHavewifi() {
		return havewifi;
	}

	public void setHavegravity(String havegravity) {
		this.havegravity = havegravity;
	}

	public String getHavegravity() {
		return havegravity;
	}

	public void setWifimac(String wifimac) {
		this.wifimac = wifimac;
	}

	public String getWifimac() {
		return wifimac;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getNetwork() {
		return network;
	}

	public void setUseridentifier(String useridentifier) {
		this.useridentifier = useridentifier;
	}

	public String getUseridentifier() {
		return useridentifier;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setLibVersion(String libVersion) {
		this.libVersion = libVersion;
	}

	public String getLibVersion() {
		return libVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Adding a field needs only the field itself for it to appear in toString output, since Gson
	 * reflects over fields.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
