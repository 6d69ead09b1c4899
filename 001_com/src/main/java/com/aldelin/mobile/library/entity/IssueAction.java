/*
 * Serializable action entry identified by mobileCode: equality and hashing use only that code.
 * cent, code and increase have getters but no setters, so they keep their defaults of 0, 0 and
 * false.
 */
package com.aldelin.mobile.library.entity;

import java.io.Serializable;

public class IssueAction implements Serializable {

	private int cent = 0;

	private int code = 0;
	private String desc = null;

	private boolean increase = false;

	private String mobileCode = null;



	public int getCent() {
		return cent;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isIncrease() {
		return increase;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		// A String equal to mobileCode also counts as equal, e.g. an entry with code "1003" equals
		// "1003".
		if (obj instanceof String && ((String) obj).equals(mobileCode)) {
			return true;
		}

		if (obj instanceof IssueAction) {
			return ((IssueAction) obj).getMobileCode().equals(this.mobileCode)
					? true
					: false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null mobileCode hashes to 0.
		return mobileCode == null ? 0 : mobileCode.hashCode();
	}
}
