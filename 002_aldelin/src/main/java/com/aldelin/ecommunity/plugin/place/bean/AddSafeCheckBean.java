/*
 * Holds a safety-check id and a check number as package-private strings, with no accessors.
 */
package com.aldelin.ecommunity.plugin.place.bean;

public class AddSafeCheckBean {
	
	String safetyCheckBasics＿id;
	
	String checkNo;

}
