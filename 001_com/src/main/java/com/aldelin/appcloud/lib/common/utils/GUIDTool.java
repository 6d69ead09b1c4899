/*
 * Returns a fresh random UUID in its standard hyphenated text form.
 */
package com.aldelin.appcloud.lib.common.utils;

import java.util.UUID;

public class GUIDTool {

    public static String guid() {
        return UUID.randomUUID().toString();
    }
}
