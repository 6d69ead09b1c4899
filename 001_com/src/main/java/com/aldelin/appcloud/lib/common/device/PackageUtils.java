/*
 * Exposes PackageCommonUtils in this package; DeviceUtils reads the app version and name through
 * it.
 */
package com.aldelin.appcloud.lib.common.device;

import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;

public class PackageUtils extends PackageCommonUtils {
}
