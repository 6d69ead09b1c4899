/*
 * Default update checker: getEntity points a POST request at the dispatch URL from
 * AppUpgradeConfig, and parse turns the JSON reply into a TqUpdate. A reply with code 0 fills the
 * update from its data object, or posts its errorMsg to errorTip on the main thread. Any other
 * code becomes an exception for the caller. errorTip and noUpdate do nothing here and are left for
 * subclasses to override.
 */
package com.aldelin.appcloud.update.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.aldelin.appcloud.library.deviceutils.CheckNullUtil;
import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.custom.BaseCheckWorker;
import com.aldelin.appcloud.update.sdk.model.TqUpdate;
import com.aldelin.messagecenter.api.util.StringUtil;

import org.json.JSONObject;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 处理升级的详细逻辑
 * <p>
 * getEntity:生成检测url，及请求方法
 * <p>
 * parse：解析检测结果，用于返回Update对象
 */
public class DefaultAppCheckwork extends BaseCheckWorker {

    /**
     * Main-thread handler shared by all instances, so errorTip runs on the UI thread even when
     * parse runs in the background.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());


    @Override
    public Update parse(String checkResult) throws Exception {
        TqUpdate mUpdate = new TqUpdate();
        try {
            JSONObject jsonObject = new JSONObject(checkResult);
            // getInt throws when code is missing or not a number, and that exception leaves parse.
            int code = jsonObject.getInt("code");
            if (code == 0) {  //成功了
                try {
                    // Missing or null data returns an empty TqUpdate with no fields set.
                    if (jsonObject.isNull("data")) {
                        return mUpdate;
                    }
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject == null) {
                        return mUpdate;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return mUpdate;
                }
                final String errMsg = jsonObject.optString("errorMsg");
                // optString turns a JSON null into the text "null", which is why that literal also
                // counts as no error.
                if (!StringUtil.isEmpty(errMsg) && !"null".equals(errMsg)) {
                    // With an error message present, the returned update keeps its defaults, and
                    // the message reaches errorTip later on the main thread.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DefaultAppCheckwork.this.errorTip(errMsg);
                        }
                    });
                } else {
                    String updateUrl = jsonObject.optString("updateUrl");
                    int vCode = jsonObject.optInt("versionCode");
                    String vName = jsonObject.optString("versionName");
                    String updateContent = jsonObject.optString("updateContent");
                    String areaCode = jsonObject.optString("areaCode");
                    String md5 = jsonObject.optString("md5", "");
                    // A literal "null" md5, in any letter case, becomes a real null; missing
                    // forced and ignore flags default to false.
                    md5 = md5 != null && md5.toLowerCase().equals("null") ? null : md5;
                    boolean forced = jsonObject.optBoolean("forced", false);
                    boolean ignored = jsonObject.optBoolean("ignore", false);   //这个版本忽略升级
                    mUpdate.setUpdateUrl(updateUrl);
                    mUpdate.setVersionCode(vCode);
                    mUpdate.setVersionName(vName);
                    mUpdate.setUpdateContent(updateContent);
                    mUpdate.setAreaCode(areaCode);
                    mUpdate.setMd5(md5);
                    mUpdate.setForced(forced);
                    mUpdate.setIgnore(ignored);
                }
            } else {
                // A non-zero code is the server's refusal: reported as a check error with its message.
                throw new Exception("code " + code + ": " + jsonObject.optString("msg"));
            }
        } catch (Throwable t) {
            // Anything thrown above, including the exception for a non-zero code, reaches the
            // caller unchanged.
            throw t;
        }
        return mUpdate;
    }

    @Override
    public CheckEntity getEntity() {

        // With no dispatch URL set, the error is only logged and null is returned instead of an
        // entity.
        String checkerUrl = AppUpgradeConfig.getInstance().getDispatchUrl();
        if (CheckNullUtil.isEmpty(checkerUrl)) {
            DeviceLog.e("", new Exception("You must set checkerUrl by AppUpgradeConfig.setDispatchUrl(url) first!"));
            return null;
        }
        CheckEntity checkEntity = new CheckEntity();
        checkEntity.setUrl(checkerUrl);
        checkEntity.setMethod("POST");
        return checkEntity;
    }

    /**
     * Empty hooks; a subclass overrides them to show the tip or to react when there is no update.
     */
    @Override
    public void errorTip(String tips) {

    }

    @Override
    public void noUpdate() {

    }
}
