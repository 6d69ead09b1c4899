/*
 * Single-method listener that receives a TqPatchResult through onPatchResult.
 */
package com.aldelin.appcloud.update.sdk.patch;

import com.aldelin.appcloud.update.sdk.patch.model.TqPatchResult;

public interface IPatchResultCallBack {
    public void onPatchResult(TqPatchResult result);
}
