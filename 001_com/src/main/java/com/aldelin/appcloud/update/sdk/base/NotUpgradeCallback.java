package com.aldelin.appcloud.update.sdk.base;

/**
 *
 *         <p>
 *         无更新 聚类接口
 */

public interface NotUpgradeCallback {
     /**
     * 无更新回调接口
     */
    void  noUpdate(Throwable t);
    
   
}
