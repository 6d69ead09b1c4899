/*
 * Holds the request code for the image request.
 */
package com.aldelin.appcloud.host.lib.common.controller.picture;

public class IssueImageManager {
    public static final int IMAGE_REQUEST_CODE = 2;

}
