/*
 * Package-private class whose static methods forward name, special-character, mobile, telephone
 * and business-license checks to ValidateUtil and return its Result; ID card checks go to
 * IDCardUtil.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol;

import com.aldelin.appcloud.plugin.lib.common.utils.IDCardUtil;
import com.aldelin.appcloud.plugin.lib.common.utils.ValidateUtil;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.Result;

class Validate {
	public static Result validatePersonName(String personName) {
		return ValidateUtil.validatePersonName(personName);
	}
	
	public static Result validateSpecialChar(String str) {
		return ValidateUtil.validateSpecialChar(str);
	}
	
	public static Result validateMobile(String input) {
		return ValidateUtil.validateMobile(input);
	}
	
	public static Result validateTelephone(String input) {
		return ValidateUtil.validateTelephone(input);
	}
	
	public static Result validateBusinessLicense(String input) {
		return ValidateUtil.validateBusinessLicense(input);
	}
	
	/**
	 * Unlike the other checks, this one is an instance method, so callers need a Validate object.
	 */
	public Result iDCardValidate(String input) {
		return IDCardUtil.validateIDNum(input);
	}
}
