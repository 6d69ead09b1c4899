/*
 * Region tree node holding a display name, a value and a child list that starts empty rather than
 * null. toString gives the name, and equality is checked on the value first, then on the name.
 */
package com.aldelin.mobile.library.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

import java.util.ArrayList;
import java.util.List;

public class AdministrativeRegions extends BaseDomain {

	private String privince;
	private String val;
	private List<AdministrativeRegions> items = new ArrayList<AdministrativeRegions>();

	public String getPrivince() {
		return privince;
	}

	public void setPrivince(String privince) {
		this.privince = privince;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public List<AdministrativeRegions> getItems() {
		return items;
	}

	public void setItems(List<AdministrativeRegions> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return privince;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;

		}

		if (obj == this) {
			return true;
		}

		if (obj instanceof AdministrativeRegions) {
			// Two regions with the same val are equal even if their names differ, and regions with
			// different vals are still equal when their names match.
			if (this.val.equals(((AdministrativeRegions) obj).getVal())) {
				return true;

			}
			if (this.privince.equals(((AdministrativeRegions) obj).getPrivince())) {
				return true;

			}
		}
		return false;
	}
	
}
