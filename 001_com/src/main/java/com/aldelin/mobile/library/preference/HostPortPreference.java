package com.aldelin.mobile.library.preference;

import android.content.Context;

import com.aldelin.mobile.library.constants.SPlConstant;

/**
 * 保存在登录页设置中的服务器地址和端口(认证中心域名或 IP、端口号)。
 * getHost / getPort return null when nothing is saved, so callers can fall back to the resources.
 */
public class HostPortPreference extends UserPreferences {

    public HostPortPreference(Context context) {
        super(context);
    }

    @Override
    protected String getPreferencesName() {
        return SPlConstant.LOGIN_SP_NAME;
    }

    public String getHost() {
        return readString(SPlConstant.HOST_KEY, null);
    }

    public String getPort() {
        return readString(SPlConstant.PORT_KEY, null);
    }
}
