/*
 * Tile for the SAT plugin's login page. At construction time it copies the session cookie named
 * sid from the shared HTTP client's cookie jar for the remote host and hands it to the plugin.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

public class SafeCheckModule extends PluginActivityModule {
    public SafeCheckModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_safe_h);
        setModuleNameRes(R.string.home_title_sat);
        setModuleTopRes(R.drawable.home_safe_index);
        setPluginPkName(PluginList.SATPlugin.pkName);
        setInnerPage(PluginList.SATPlugin.innerPage_LoginActivity);
        // The Bundle is created even when no cookie matches, so the plugin then receives an empty
        // extras set rather than none.
        if (this.extraInfo == null) {
            this.extraInfo = new Bundle();
            List<Cookie> cookies = HttpClientManager.getCookieJar().loadAll(GlobalHttpSetting.getRemoteHost());
            // Only the first cookie named sid is used; its domain, name and value go in as
            // separate strings. The return just ends the constructor, since the loop is its last
            // step.
            if (cookies != null && cookies.size() > 0) {
                Iterator<Cookie> iterator = cookies.iterator();

                while(iterator.hasNext()) {
                    Cookie cookie = iterator.next();
                    if ("sid".equals(cookie.name())) {
                        this.extraInfo.putString("domain", cookie.domain());
                        this.extraInfo.putString("name", cookie.name());
                        this.extraInfo.putString("value", cookie.value());
                        return;
                    }
                }
            }
        }
    }
}
