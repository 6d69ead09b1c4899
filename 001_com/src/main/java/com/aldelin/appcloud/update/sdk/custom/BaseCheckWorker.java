/*
 * Abstract update checker built on UpdateParser: a subclass supplies the request target through
 * getEntity, turns the response body into an Update in parse, and receives error-tip and no-update
 * notices.
 */
package com.aldelin.appcloud.update.sdk.custom;

import org.garrotra.framework.updatepluginlib.base.UpdateParser;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;
import org.garrotra.framework.updatepluginlib.model.Update;

public abstract class BaseCheckWorker extends UpdateParser {
    public abstract Update parse(String checkResult) throws Exception;

    public abstract CheckEntity getEntity();

    public abstract void errorTip(String tips);//升级检测时，有错误提示

    public abstract void noUpdate();
}
