/*
 * Groups a list of Histogram entries with two name strings and a display name.
 */
package com.aldelin.mobile.library.entity;

import java.util.ArrayList;

public class HistogramInfo {
	private String histogramFirstName;

	private String histogramSecondName;

	/**
	 * Has no initial value, so getHistogram returns null until it is set. The setter keeps the
	 * caller's list itself, so later changes to that list show through here.
	 */
	private ArrayList<Histogram> histogram;

	private String displayname;

	public String getHistogramFirstName() {
		return histogramFirstName;
	}

	public void setHistogramFirstName(String histogramFirstName) {
		this.histogramFirstName = histogramFirstName;
	}

	public String getHistogramSecondName() {
		return histogramSecondName;
	}

	public void setHistogramSecondName(String histogramSecondName) {
		this.histogramSecondName = histogramSecondName;
	}

	public ArrayList<Histogram> getHistogram() {
		return histogram;
	}

	public void setHistogram(ArrayList<Histogram> histogram) {
		this.histogram = histogram;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
}
