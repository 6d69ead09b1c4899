package com.aldelin.appcloud.lib.common.phone.sms;

import com.aldelin.appcloud.lib.common.phone.PhoneNumberUtil;

import java.io.Serializable;

public class SmsEntity implements Serializable{

	/**
	 * 短信ID NOT NULL PRIMARY KEY AUTOINCREMENT
	 */
	public long id;
	/**
	 * 对方的phone NULL 短信类型为发送时，本项为接收方手机号 短信类型为接收时，本项为发送方手机号
	 */
	public String address;
	/**
	 * 消息正文 NULL 消息正文
	 */
	public String body;
	/**
	 * 人名 NULL 人名
	 */
	public String name;
	/**
	 * 收件日期
	 */
	public long date;
	/**
	 * 阅读状态 INTEGER 0 表示未读，1 为已读
	 */
	public int read;
	/**
	 * 短信类型 INTEGER 1 为接收，2 为发送
	 */
	public int type;
	/**
	 * 聊天信息ID INTEGER 和真正的短信内容无任何关系。同一个发送或接收人，该项相同，可作为同一个聊天的对象
	 */
	public long threadId;
	/**
	 * SMSC的地址 NULL 信息中心号码
	 */
	public String service_center;
	/**
	 * 已锁住 INTEGER DEFAULT 0 0:未锁 1 锁定(可以防误操作时删除)
	 */
	public int locked;
	/**
	 * 协议类型
	 */
	public int protocol;
	/**
	 * 1:收件箱 2:发件箱
	 */
	public int inBox;
	/**
	 * 彩信标题
	 */
	public String subject;
	/**
	 * 短信状态
	 */
	public int status;
	/**
	 * 是否被保存
	 */
	public boolean checked;
	/**
	 * 是否通过服务端回复
	 */
	public int reply_path_present;
	/**
	 * 彩信内容地址
	 */
	public String url;
	public boolean isNotice;

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		// Two messages are equal only when both addresses match after PhoneNumberUtil.formatPhone
		// and both bodies match exactly. Id, date and type are ignored. A null address or body on
		// this side makes the result false, even against the same object.
		if (o != null && o instanceof SmsEntity) {
			SmsEntity s = (SmsEntity) o;
			if (address != null && body != null
					&& PhoneNumberUtil.formatPhone(address).equals(PhoneNumberUtil.formatPhone(s.address))
					&& body.equals(s.body)) {
				equal = true;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		if (address == null || body == null) {
			return 0;
		}
		return 31 * PhoneNumberUtil.formatPhone(address).hashCode() + body.hashCode();
	}

	@Override
	public String toString() {
		// Lists every field so that two messages that compare equal can still be told apart in
		// logs.
		return "SmsEntity{" + "id=" + id + ", address='" + address + '\'' + ", body='" + body + '\'' + ", name='" + name + '\'' + ", date="
				+ date + ", read=" + read + ", type=" + type + ", threadId=" + threadId + ", service_center='" + service_center + '\''
				+ ", locked=" + locked + ", protocol=" + protocol + ", inBox=" + inBox + ", subject='" + subject + '\'' + ", status=" + status
				+ ", checked=" + checked + ", reply_path_present=" + reply_path_present + ", url='" + url + '\'' + ", isNotice=" + isNotice + '}';
	}
}
