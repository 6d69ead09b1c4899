/*
 * Turns an issue's image URLs and optional sound URL into uploaded OSS objects and reports the
 * outcome through CallBack. dealAttaches starts the chain: images are taken from the image
 * loader's disk cache and renamed, the sound is downloaded, then all collected paths go to one OSS
 * upload. Success carries comma-joined file and OSS names, and every failure path reports false
 * with empty strings. setCallBack should come before dealAttaches, since a null callback drops
 * each result.
 */
package com.aldelin.ecommunity.plugin.issue.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.EventWaitDialog;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.internet.FileDownloader;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileDownLoadAndOSSHelper {

    /**
     * Single receiver for results; every report checks it for null first.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void dealAttaches(List<String> imageAttaches, String soundAttach) {
        // With no images and no sound there is nothing to upload, so failure is reported at once
        // without touching the cache or network.
        if (Utils.isListlegal(imageAttaches) || !TextUtils.isEmpty(soundAttach)) {
            downloaderFiles(imageAttaches, soundAttach);
        } else {
            if (callBack != null) {
                callBack.onResult(false, "", "");
            }
        }
    }

    private void downloaderFiles(List<String> imageAttaches, String soundAttach) {
        final List<String> files = new ArrayList<String>();
        //重命名图片文件
        if (Utils.isListlegal(imageAttaches)) {
            for (String imageAttach : imageAttaches) {
                // Only images already in the disk cache are used; one that is missing, empty or
                // fails to rename is skipped without error, so fewer images than passed can be
                // uploaded.
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(imageAttach);
                if (cacheFile != null && cacheFile.isFile() && cacheFile.length() > 0) {
                    File parentFile = cacheFile.getParentFile();
                    if (parentFile != null) {
                        // The random UUID name keeps the file in the same directory, so renameTo
                        // moves the cached file rather than copying it.
                        File reNameFile = new File(parentFile, getPhotoFileName());
                        boolean result = cacheFile.renameTo(reNameFile);
                        if (result) {
                            files.add(reNameFile.getPath());
                        }
                    }
                }
            }
        }
        //下载录音文件
        if (!TextUtils.isEmpty(soundAttach)) {
            FileDownloader downloader = new FileDownloader() {
                @Override
                public void onDownloadProcessUpdated(long l, long l1, int i) {

                }

                @Override
                public void onPreDownload(int i) {
                    showDialog();
                }

                @Override
                public void onError(int i) {
                    dismissDialog();
                    if (callBack != null) {
                        callBack.onResult(false, "", "");
                    }
                }

                @Override
                public void onDownloadCompletely(String s, int i, boolean b) {
                    dismissDialog();
                    // The sound path follows the image paths and is uploaded in the same batch.
                    files.add(s);
                    uploadOss(files);
                }
            };
            downloader.downloadFile(soundAttach, GlobalConstant.IMAGE_CACHE_PATH + getSoundFileName());
        } else {
            // Without a sound file the upload starts at once with whatever images were renamed.
            uploadOss(files);
        }
    }

    private void showDialog() {
        EventWaitDialog eventWaitDialog = new EventWaitDialog();
        // The event bus gets what 1 from here, sent by onPreDownload, and what 0 from
        // dismissDialog, sent by both download outcomes.
        eventWaitDialog.what = 1;
        eventWaitDialog.msg = "请稍后";
        EventDispatchManager.instance().postEvent(eventWaitDialog);
    }

    private void dismissDialog() {
        EventWaitDialog eventWaitDialog = new EventWaitDialog();
        eventWaitDialog.what = 0;
        EventDispatchManager.instance().postEvent(eventWaitDialog);
    }

    private void uploadOss(List<String> files) {
        // An empty list, for example when no image was in the cache and there was no sound, ends
        // in a failure report.
        if (Utils.isListlegal(files)) {
            FileOssUploader fileOssUploader = new FileOssUploader() {
                @Override
                protected void onLoaded(List<PhotoItem> photoItems) {
                    parseResult(photoItems);
                }

                // Upload errors reach the callback as a failure result with empty names.
                @Override
                protected void onError(String errorMsg) {
                    if (callBack != null) {
                        callBack.onResult(false, "", "");
                    }
                }
            };
            // The target URL is built from the module's temporary-object string resource, using
            // the current activity for the lookup.
            fileOssUploader.uploadFile(GlobalHttpSetting.getOssUrl(Utils.getString(Utils.getCurrentActivity(), R.string.oss_temp_object)), GlobalHttpSetting.getOssHeader(), files);
        } else {
            if (callBack != null) {
                callBack.onResult(false, "", "");
            }
        }
    }

    private String getPhotoFileName() {
        UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    private String getSoundFileName() {
        UUID uuid = UUID.randomUUID();
        return uuid + ".mp3";
    }

    private void parseResult(List<PhotoItem> resultList) {
        if (Utils.isListlegal(resultList)) {
            StringBuilder ossNames = new StringBuilder();
            StringBuilder fileNames = new StringBuilder();
            for (PhotoItem photoItem : resultList) {
                // Each name is followed by a comma, so two items give strings such as
                // "a.jpg,b.mp3,", and any non-empty list passes the length check below.
                fileNames.append(photoItem.getFileName()).append(",");
                ossNames.append(photoItem.getOssName()).append(",");
            }
            if (ossNames.length() > 0 && callBack != null) {
                callBack.onResult(true, fileNames.toString(), ossNames.toString());
                return;
            }
        }
        // A result list that fails the check falls through to a failure report.
        if (callBack != null) {
            callBack.onResult(false, "", "");
        }
    }


    public interface CallBack {
        void onResult(boolean success, String fileNames, String ossNames);
    }
}
