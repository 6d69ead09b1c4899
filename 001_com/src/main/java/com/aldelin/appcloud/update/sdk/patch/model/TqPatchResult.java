package com.aldelin.appcloud.update.sdk.patch.model;

import com.aldelin.appcloud.update.sdk.model.TqUpdate;

/**
 * 补丁检测结果：与应用升级结果（TqUpdate）相同的字段，下载地址指向补丁包
 */
public class TqPatchResult extends TqUpdate {
}
