/*
 * Generic serializable name/value holder with the same content-based equality as NameValueObject:
 * equal when both names and both values match, null-safely. The hash combines both fields only
 * when neither is null.
 */
package com.aldelin.appcloud.lib.common.internet.component;

import java.io.Serializable;

public class OkNameValueObject<K, V> implements Serializable {

	private static final long serialVersionUID = 7963744112709777748L;
	private K mName = null;
	private V mValue = null;

	public OkNameValueObject(K name, V value) {
		mName = name;
		mValue = value;
	}

	public K getName() {
		return mName;
	}

	public V getValue() {
		return mValue;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (!(obj instanceof OkNameValueObject)) {
			return false;
		}
		OkNameValueObject<K, V> entry = (OkNameValueObject<K, V>)getClass().cast(obj);

		return !(!equals(mName, entry.getName()) || !equals(mValue, entry.getValue())) ||
				super.equals(obj);
	}

	@Override
	public int hashCode() {
		if ((mName == null) || (mValue == null)) {
			return super.hashCode();
		} else {
			// Example: a name hash of 5 and a value hash of 0 give (31 + 5) * 31 + 0 = 1116.
			return ((31 + mName.hashCode()) * 31) + mValue.hashCode();
		}
	}

	private boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

}
