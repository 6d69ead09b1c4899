/*
 * Plugin application that makes sure the host context is set before the base class starts, then
 * begins database setup in the background.
 */
package com.aldelin.ecommunity.plugin;

import android.content.Context;

import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;
import com.aldelin.mobile.library.dao.GreenDaoManager;

public class MyBasePluginApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // If the host context lookup throws or yields null, this application itself is installed
        // as the host.
        try{
            Context context = Utils.getHostContext();
            if(context == null){
                Utils.initHost(this);
            }

        }catch (Throwable e){
            Utils.initHost(this);
        }
        super.onCreate();
        GreenDaoManager.getInstance().initInBackground();
    }
}
