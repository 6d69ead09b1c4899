/*
 * Posts the issue operation form and fetches the data needed before handling an issue.
 * setDealWithPost takes an uploader the caller has already filled and sends it to one of two
 * server actions with the compressor. getDataForHandle asks RemoteServiceActBase for preparatory
 * data and passes the outcome to a listener, which EventOperationPresenter implements.
 */
package com.aldelin.ecommunity.plugin.issue.event.module;

import android.content.Context;

import com.android.volley.VolleyError;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;

public class EventOperationModel implements IEventOperationModel{
    @Override
    public void setDealWithPost(OkFormDataPostWidget uploader, BitmapCompressor bitmapCompressor, boolean isEdit, Context mContext) {
        // isEdit true posts to the handle action and false to the log-message update action; the
        // compressor and the final true are the same in both cases.
        if (isEdit) {
            uploader.postData(URLManager.getRealUrl(mContext.getString(R.string.event_action_sa_do_handle)), bitmapCompressor, true);
        } else {
            uploader.postData(URLManager.getRealUrl(mContext.getString(R.string.event_action_update_issue_log_message)), bitmapCompressor, true);
        }
    }

    public  interface OnGetHandleDataListener{
        void onGetHandleDataSuccess(String result);
        void onGetHandleDataFailure(VolleyError error);
    }
    public void getDataForHandle(String id,final OnGetHandleDataListener listener){
        new RemoteServiceActBase().getExtraActionPreparatoryData(id,new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String s, int i) {
                listener.onGetHandleDataSuccess(s);

            }

            @Override
            public void onErrorResponseAccept(String s, int i) {
                // The listener always gets null here, not a VolleyError, and the error text s is
                // not passed on, so onGetHandleDataFailure must accept a null argument.
                listener.onGetHandleDataFailure(null);

            }
        });
    }
}
