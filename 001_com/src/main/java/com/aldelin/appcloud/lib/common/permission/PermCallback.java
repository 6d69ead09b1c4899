package com.aldelin.appcloud.lib.common.permission;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * Extends the framework permission result callback so a single object handles both the raw result
 * and these per-code outcomes.
 */
public interface PermCallback extends ActivityCompat.OnRequestPermissionsResultCallback{
    void onPermissionAllGranted();
    /**
     * perCode is the request code passed through, so callers can tell concurrent permission
     * requests apart.
     */
    void onPermissionGranted(int perCode, List<String> perms);
    void onPermissionDenied(int perCode, List<String> perms);
}
