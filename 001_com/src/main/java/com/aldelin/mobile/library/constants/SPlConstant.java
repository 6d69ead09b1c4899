package com.aldelin.mobile.library.constants;

/**
 * SharedPreference常量池
 */
public class SPlConstant {
	/**LoginActivity name*/
	public static final String LOGIN_SP_NAME = "LoginActivity";
	/**checkBoxState key(有记住密码相关的state)*/
	public static final String CHECKBOXSTATE_KEY = "checkBoxState";
	/**accounts key(账户列表)*/
	public static final String ACCOUNTS_KEY = "accounts";
	/**accounts key(总是显示的账户列表)*/
	public static final String ACCOUNTS_KEY_ALWAYS = "accountsAlways";
	/**总是显示时的密码列表*/
	public static final String ACCOUNTS_PASSWORD_KEY_ALWAYS = "passwordAlways";
	/**有锁状态标志*/
	public static final String HAVE_LOCK_KEY = "haveLock";
	/**锁的key*/
	public static final String LOCK_KEY = "lockKey";
	/**是否第一次加载*/
	public static final String IS_FIRST_LOAD_KEY = "isFirstLoad";
	/**认证中心域名或者IP*/
	public static final String HOST_KEY = "host";
	/**认证中心端口号*/
	public static final String PORT_KEY = "port";
	/**是否允许接收通知*/
	public static final String preferences_key_notification = "preferences_key_notification";
	/**带有锁的账户列表(与账户列表必须保持同样长度)*/
	public static final String ACCOUNTS_WITH_LOCK_KEY = "accounts_with_lock_key";
	/**地区key*/
	public static final String AREA_KEY = "area_login";
}
