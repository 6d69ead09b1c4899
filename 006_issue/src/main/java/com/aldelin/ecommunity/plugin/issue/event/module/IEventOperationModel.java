/*
 * Contract for the operation model. One call posts an already filled uploader to the edit or
 * non-edit action. The other fetches handling data for an issue action id and reports through the
 * listener.
 */
package com.aldelin.ecommunity.plugin.issue.event.module;

import android.content.Context;

import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;

public interface IEventOperationModel {
    public void setDealWithPost(OkFormDataPostWidget uploader,
                                BitmapCompressor bitmapCompressor,
                                boolean isEdit,
                                Context mContext);

    public void getDataForHandle(String id,final EventOperationModel.OnGetHandleDataListener listener);

}
