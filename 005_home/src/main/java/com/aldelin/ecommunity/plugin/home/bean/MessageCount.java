/*
 * Plain holder for a result that has error fields and per-day figures: two string inspection
 * values and two int issue counts, each split into a day variant and a last-day variant, read and
 * written only through getters and setters.
 */
package com.aldelin.ecommunity.plugin.home.bean;

public class MessageCount {
	private String errorMessage;
	private String result;
	private String inspect_lastDay;
	private String inspectTime_day;
	private String errorCode;
	/**
	 * Int fields start at 0 and string fields at null until they are set, so an unset count reads
	 * as zero rather than as missing.
	 */
	private int addIssueCount_day;
	private int addIssueCount_lastDay;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getAddIssueCount_day() {
		return addIssueCount_day;
	}

	public void setAddIssueCount_day(int addIssueCount_day) {
		this.addIssueCount_day = addIssueCount_day;
	}

	public String getInspectTime_day() {
		return inspectTime_day;
	}

	public void setInspectTime_day(String inspectTime_day) {
		this.inspectTime_day = inspectTime_day;
	}

	public String getInspect_lastDay() {
		return inspect_lastDay;
	}

	public void setInspect_lastDay(String inspect_lastDay) {
		this.inspect_lastDay = inspect_lastDay;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getAddIssueCount_lastDay() {
		return addIssueCount_lastDay;
	}

	public void setAddIssueCount_lastDay(int addIssueCount_lastDay) {
		this.addIssueCount_lastDay = addIssueCount_lastDay;
	}
}
