/*
 * Request parameter with an immutable string name and value, plus mutable number, level and
 * checked-flag fields carried alongside. Equality, hashing and toString use only name and value,
 * so two pairs that differ only in the extra fields compare equal.
 */
package com.aldelin.appcloud.lib.common.internet.component;

import com.aldelin.appcloud.lib.common.NetwokInnerUtil;

import java.io.Serializable;

public class NameValuePair implements Cloneable, Serializable {

	private static final long serialVersionUID = -6437800749411518984L;
	private final String name;
	private final String value;
	private String number;
	private String level;
	public boolean ifChecked = false;

	public NameValuePair(final String name, final String value) {
		super();
		// A name that NetwokInnerUtil.isEmpty rejects is stored as the literal "Name".
		this.name = (NetwokInnerUtil.isEmpty(name) ? "Name" : name);
		this.value = value;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * A null value prints just the name, e.g. "id"; otherwise the result is "id=3". The builder is
	 * sized exactly for the name, "=" and the value.
	 */
	public String toString() {
		if (this.value == null) {
			return this.name;
		}
		final int len = this.name.length() + 1 + this.value.length();
		final StringBuilder buffer = new StringBuilder(len);
		buffer.append(this.name);
		buffer.append("=");
		buffer.append(this.value);
		return buffer.toString();
	}

	public boolean equals(final Object object) {
		if (this == object) {
			return true;
		}
		if (object instanceof NameValuePair) {
			final NameValuePair that = (NameValuePair) object;
			return this.name.equals(that.name)
					&& NetwokInnerUtil.equals(this.value, that.value);
		} else {
			return false;
		}
	}

	public int hashCode() {
		int hash = 17;
		// The hash starts at 17 and folds in the name and then the value through NetwokInnerUtil,
		// the same two fields that equals compares.
		hash = NetwokInnerUtil.hashCode(hash, this.name);
		hash = NetwokInnerUtil.hashCode(hash, this.value);
		return hash;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same string instances.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean isIfChecked() {
		return ifChecked;
	}

	public void setIfChecked(boolean ifChecked) {
		this.ifChecked = ifChecked;
	}

}
