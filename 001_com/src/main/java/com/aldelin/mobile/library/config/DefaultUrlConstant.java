/*
 * Builds the messaging and VoIP server URLs once, at class load, by filling string-resource format
 * templates with the host:port from GlobalHttpSetting and the default namespace. The fields are
 * static and set in their initialisers, so a host or port saved later is not reflected in them
 * while the class stays loaded.
 */
package com.aldelin.mobile.library.config;

import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;

public class DefaultUrlConstant {

	public static String voipAppKey =  Utils.getString(R.string.voipAppKey);
	public static String msgAppKey_115 =  Utils.getString(R.string.msgAppKey_115);
	public static String clientNameSpace_115 =  Utils.getString(R.string.clientNameSpace_115);
	/**
	 * This aliases the _115 value read just above; static initialisers run top to bottom, so this
	 * line must stay after that one.
	 */
	public static String clientNameSpace = clientNameSpace_115;

	//中间IP 所在的位置: the server setting, host:port
	public static final String Localhost =  GlobalHttpSetting.getRemoteHost() + ":" + GlobalHttpSetting.getRemoteHostPort();
	//token
	public static final String TOKEN_SERVER_URL_EXTERNAL = String.format( Utils.getString(R.string.TOKEN_SERVER_URL_EXTERNAL_PORT),Localhost);
	//call
	public static final String CMP_SERVER_URL_EXTERNAL = String.format( Utils.getString(R.string.CMP_SERVER_URL_EXTERNAL_PORT),Localhost);
	//sniffer
	public static final String SNIFFER_SERVER_URL_EXTERNAL = String.format( Utils.getString(R.string.SNIFFER_SERVER_URL_EXTERNAL_PORT),Localhost);

	//消息服务器 通道
	public static final String NAMESPACE_DEFAULT =  Utils.getString(R.string.NAMESPACE_DEFAULT);
	//消息服务器 地址
	public static final String MESSAGE_HOST = Localhost;

	//推送地址
	public static final String PUSH_SERVER_URL = String.format( Utils.getString(R.string.PUSH_SERVER_URL),MESSAGE_HOST,NAMESPACE_DEFAULT);
	//发送地址
	public static final String SEND_SERVER_URL = String.format( Utils.getString(R.string.SEND_SERVER_URL),MESSAGE_HOST);
	//呼叫地址
	public static final String CALL_SERVER_URL = String.format( Utils.getString(R.string.CALL_SERVER_URL),MESSAGE_HOST);
}
