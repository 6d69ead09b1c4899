/*
 * Exposes BinderCommonUtils under this package, adding no members of its own.
 */
package com.aldelin.appcloud.lib.common.device;

import com.aldelin.appcloud.library.deviceutils.BinderCommonUtils;

public class BinderUtils extends BinderCommonUtils {
}
