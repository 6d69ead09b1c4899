package com.aldelin.ecommunity.plugin.issue.interfaces;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;

import java.util.ArrayList;

/**
 * 持有所选照片列表的页面
 */
public interface IPhotoPick {

    /**
     * @return 当前已选（含已上传）的照片
     */
    ArrayList<PhotoItem> getPhotoList();
}
