/*
 * Adds the project's setting area, read once from a string resource at class load, to the shared
 * GlobalVariable set.
 */
package com.aldelin.mobile.library.config;

import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;

public class MyGlobalVariable extends GlobalVariable {
	public static String SETTING_AREA = Utils
			.getString(R.string.setting_area_project);

}
