/*
 * Identifies a related object by a type key and an id, with a name carried along that plays no
 * part in equality or hashing.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

public class IssueRelateObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeKey;

	private String name;

	private Long id;

	private String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		// Starts from the runtime class's identity hash, so values may differ between runs; id is
		// mixed in only when typeKey is non-null, matching equals.
		int hashCode = this.getClass().hashCode();
		if (this.typeKey != null) {
			hashCode = 31 * hashCode + this.typeKey.hashCode();
			if (this.id != null) {
				hashCode = hashCode * 31 + this.id.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || !obj.getClass().equals(this.getClass())) {
			return false;
		}
		IssueRelateObject target = (IssueRelateObject) obj;
		// With both typeKeys null, objects are equal whatever their ids; with equal typeKeys, ids
		// must match, so ("a",5,"x") equals ("a",5,"y").
		if (this.getTypeKey() == null) {
			if (target.getTypeKey() != null) {
				return false;
			}
		} else {
			if (target.getTypeKey() == null
					|| !this.getTypeKey().equals(target.getTypeKey())) {
				return false;
			} else {
				if (this.getId() == null) {
					if (target.getId() != null) {
						return false;
					}
				} else {
					if (target.getId() == null
							|| !this.getId().equals(target.getId())) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
