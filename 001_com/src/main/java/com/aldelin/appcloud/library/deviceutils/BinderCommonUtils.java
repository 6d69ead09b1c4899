package com.aldelin.appcloud.library.deviceutils;

/**
 * Base of the binder helpers (BinderUtils in lib.common.device extends it). No caller in this
 * program uses a binder helper, so it declares none.
 */
public class BinderCommonUtils {
}
