/*
 * Declares a single no-argument callback interface nested in the class.
 */
package com.aldelin.appcloud.host.lib.common.controller.picture;

public class LocalPictureViewerNew {
    public interface CallBackTackPic {
        void getFuction();
    }

}
