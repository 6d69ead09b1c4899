/*
 * Manages an attachment grid of photos and voice recordings for an Activity and its GridView.
 * Photos live in plist and sounds in slist. resetPhotoList rebuilds photoList, the list the
 * GridImageAdapter shows, with photos first and each sound appended as an item whose photo ID is
 * -1. New photos come from camera or album activities in the tq-plugin-photo plugin, started
 * through RePlugin; the host Activity must forward onActivityResult here, which uploads the files,
 * and the uploader's onLoaded callback refreshes the grid through the Handler. Tapping a cell
 * opens the add menu, plays a sound or opens the photo viewer.
 */
package com.aldelin.ecommunity.plugin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.media.MediaPlayManager;
import com.aldelin.appcloud.lib.common.utils.SoftKey;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.adapter.GridImageAdapter;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshAttachViewEvent;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.photo.activities.ViewPagerDeleteActivity;
import com.aldelin.mobile.plugin.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ViewAddSafeCheck {
    /**
     * Request codes: the host must pass results with these codes to onActivityResult for the
     * camera, album and viewer flows to finish.
     */
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int PIC_VIEW_CODE = 2016;
    // 存放照片的文件夹
    private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
    /**
     * Created only by initImageView, which the constructors call only when given a non-null
     * GridView; the setters and most click paths use it without a null check.
     */
    private GridImageAdapter imgAdapter;
    private SelectorPopupWindow menuWindow;
    private Activity mActivity;
    private GridView gridView;
    /**
     * Display list: plist items first, then one PhotoItem per sound, so a photo's index is the
     * same here and in plist.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    /**
     * Source list of photos; deletions and uploads change it, then resetPhotoList copies it into
     * photoList.
     */
    private ArrayList<PhotoItem> plist = new ArrayList<PhotoItem>();

    private ArrayList<SoundFile> slist = new ArrayList<SoundFile>();

    /**
     * Target file of the pending camera request, set in doTakePhoto and read when CAMERA_WITH_DATA
     * returns.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * Object path for uploads, filled from a string resource in onActivityResult whenever it is
     * not yet valid.
     */
    private String ossUrl;
    private FileOssUploader uploader = new FileOssUploader() {
        @Override
        protected void onLoaded(List<PhotoItem> photoList) {
            // Uploaded items go into plist; the direct add to photoList is replaced when the
            // handler's refreshAudioStatus rebuilds it from plist and slist.
            plist.addAll(photoList);
            ViewAddSafeCheck.this.photoList.addAll(photoList);
            // 通知数据加载成功
            Message msg = handler.obtainMessage(1);
            // Posting to the handler runs the refresh on the looper of the thread that built this
            // object, not on the thread that delivers onLoaded.
            msg.sendToTarget();
        }

        // A failed upload leaves plist, photoList and the grid as they were.
        @Override
        protected void onError(String errorMsg) {

        }
    };

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The menu is dismissed before any check, so a denied permission still closes it.
            menuWindow.dismiss();

            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                // The camera entry checks READ_PHONE_STATE, and only on Android M or later; the
                // album entry below checks WRITE_EXTERNAL_STORAGE on every version. Either denial
                // shows a toast and starts nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    {
                        PluginToastUtils.showLongToast(mActivity.getString(R.string.permission_not_allowed));
                        return;
                    }
                }
                doTakePhoto();// 用户点击了从照相机获取
            } else if (id == R.id.btn_pick_photo) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PluginToastUtils.showLongToast(mActivity.getString(R.string.permission_not_allowed));
                    return;
                } else {
                    doPickPhotoFromGallery();// 从相册中去获取
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, sent from the uploader callback, is handled.
            switch (msg.what) {
                case 1:
                    refreshAudioStatus();
                    break;
            }
        }

    };

    /**
     * Shares the caller's lists by reference, so later deletions and uploads change them. The
     * photo folder is created if missing; without a GridView no menu, adapter or listeners are set
     * up.
     */
    public ViewAddSafeCheck(Activity activity,
                            ArrayList<PhotoItem> photoList, ArrayList<SoundFile> soundList, GridView view) {
        mActivity = activity;
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
        }
        if (view != null) {
            gridView = view;
            menuWindow = PopWindowSelectorUtils.popPicSelector(mActivity, gridView, itemsOnClick);
            formateData(photoList, soundList);
            initImageView();
        }
    }

    /**
     * Builds plist and slist from server attachments rather than taking lists from the caller.
     */
    public ViewAddSafeCheck(Activity activity,
                            List<AttachFile> photos, GridView view) {
        mActivity = activity;
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
        }
        if (view != null) {
            gridView = view;
            menuWindow = PopWindowSelectorUtils.popPicSelector(mActivity, gridView, itemsOnClick);
            formateData(photos);
            initImageView();
        }
    }

    /**
     * 是否显示删除按钮
     *
     * @param mShowDelete
     */
    public void setShowDelete(boolean mShowDelete) {
        imgAdapter.isShowDelete = mShowDelete;
    }

    /**
     * 设置显示最大图片的数目
     *
     * @param mcount
     */
    public void setMaxCount(int mcount) {
        this.imgAdapter.mcount = mcount;
    }

    /**
     * 是否显示加号图片
     *
     * @param mCanAddPic true显示 false不显示
     */
    public void setCanAddPic(boolean mCanAddPic) {
        this.imgAdapter.mCanAddPic = mCanAddPic;
    }

    public void formateData(ArrayList<PhotoItem> photoList, ArrayList<SoundFile> soundList) {
        // Stores the references, not copies; a null soundList only means no sound entries are
        // added.
        this.plist = photoList;
        this.slist = soundList;
        resetPhotoList();
    }

    public void formateData(List<AttachFile> photos) {
        plist = new ArrayList<>();
        slist = new ArrayList<>();
        for (AttachFile attachFile : photos) {
            // The type is decided by substring of the resolved URL: a URL containing .mp3 becomes
            // a SoundFile, one ending in .jpg a PhotoItem. Entries whose URL resolves empty are
            // dropped.
            String fileUrl = URLManager.getRealUrl(attachFile.getPhysicsFullFileName());
            if (!TextUtils.isEmpty(fileUrl)) {
                if (fileUrl.contains(".amr") || fileUrl.contains(".3gpp")
                        || fileUrl.contains(".mp3")) {
                    SoundFile soundFile = new SoundFile();
                    soundFile.setFilePath(fileUrl);
                    soundFile.setName(attachFile.getFileName());
                    slist.add(soundFile);
                } else {
                    PhotoItem p = new PhotoItem();
                    p.setPhotoPath(fileUrl);
                    p.setFileName(attachFile.getFileName());
                    plist.add(p);
                }
            }
        }
        resetPhotoList();
    }

    /**
     * Must run after any change to plist or slist, because the adapter reads only photoList.
     */
    public void resetPhotoList() {
        if (plist != null) {
            photoList.clear();
            photoList.addAll(plist);
        }
        if (slist != null && slist.size() > 0) {
            for (SoundFile file : slist) {
                PhotoItem p = new PhotoItem();
                // ID -1 marks the entry as a sound; the delete and click handlers branch on it.
                p.setPhotoID(-1);
                p.setFileName(file.getName());
                p.setPhotoPath(file.getFilePath());
                p.setOssName(file.getOssName());
                this.photoList.add(p);
            }
        }
    }

    public void refresh(ArrayList<PhotoItem> photoList, ArrayList<SoundFile> mSoundFiles) {
        formateData(photoList, mSoundFiles);
        refresh();
    }

    /**
     * Only redraws and does not rebuild photoList; after changing plist or slist use refresh(list,
     * list) or refreshAudioStatus.
     */
    public void refresh() {
        if (imgAdapter != null) {
            imgAdapter.notifyDataSetChanged();
        }
    }

    public void initImageView() {
        // The adapter holds photoList itself, so clearing and refilling it in resetPhotoList shows
        // after notifyDataSetChanged.
        imgAdapter = new GridImageAdapter(mActivity, this.photoList);
        gridView.setAdapter(imgAdapter);
        imgAdapter.deleteDoing(new GridImageAdapter.deleteOnclick() {
            @Override
            public void deleteClick(PhotoItem pItem) {
                if (pItem != null) {
                    if (-1 == pItem.getPhotoID()) {
                        // Status 1 means playing (see playSound), so a sound cannot be deleted
                        // while playback runs.
                        if (imgAdapter.getStatus() == 1) {
                            PluginToastUtils.showShortToastSafe(R.string.playing_record_delete);
                        } else {
                            int position = -1;
                            // Matches by file path and keeps the last match, so with duplicate
                            // paths the later entry is removed.
                            for (int i = 0; i < slist.size(); i++) {
                                SoundFile soundFile = slist.get(i);
                                String filePath = soundFile.getFilePath();
                                if (!TextUtils.isEmpty(filePath) && filePath.equals(pItem.getPhotoPath())) {
                                    position = i;
                                }
                            }
                            if (position != -1) {
                                slist.remove(position);
                                refreshAudioStatus();
                            }
                        }
                    } else {
                        int position = -1;
                        for (int i = 0; i < plist.size(); i++) {
                            PhotoItem photo = plist.get(i);
                            // Photos are also matched by path; refreshAudioStatus then rebuilds
                            // photoList and notifies other views.
                            if (pItem.getPhotoPath().equals(photo.getPhotoPath())) {
                                position = i;
                            }
                        }
                        if (position != -1) {
                            plist.remove(position);
                            refreshAudioStatus();
                        }
                    }
                }
            }
        });
        // 为图片注册点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position one past the last item is the add cell. With mcount 9 and 9 items, a
            // tap there shows the limit toast instead of the menu.
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // 选择图片
                if (position == photoList.size()) {

                    // 通过判断显示拍照按钮或者相册
                    if (imgAdapter.mcount > photoList.size()) {
                        // 强制隐藏键

                        SoftKey.hideSoftKeyPad(mActivity, v);

                        showPopWindow();
                    } else {
                        Toast.makeText(mActivity, "最多" + imgAdapter.mcount
                                + "张图片信息", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    PhotoItem photo = photoList.get(position);
                    if (-1 == photo.getPhotoID()) {
                        // The sound is looked up in slist by file name; if none matches, an empty
                        // path goes to playSound.
                        String filepath = "";
                        for (SoundFile soundFile : slist) {
                            if (!TextUtils.isEmpty(soundFile.getName()) && soundFile.getName().equals(photo.getFileName())) {
                                filepath = soundFile.getFilePath();
                            }
                        }
                        playSound(v, filepath);
                    } else {  //此处是点击跳转到相应的图片浏览模块
                        // 阅读图片
                        Intent intent = new Intent(mActivity,
                                ViewPagerDeleteActivity.class);
                        // position indexes photoList, and because photos come first there it is
                        // also the photo's index in plist.
                        intent.putParcelableArrayListExtra("files", plist);
                        intent.putExtra("currentIndex", position);
                        // The delete and edit flags passed to the viewer are opposite values of
                        // isShowDelete.
                        intent.putExtra("CANDELETE", imgAdapter.isShowDelete ? false : true);
                        intent.putExtra("CANEDIT", imgAdapter.isShowDelete);
                        // Indices deleted in the viewer come back under PIC_VIEW_CODE in
                        // onActivityResult.
                        mActivity.startActivityForResult(intent, PIC_VIEW_CODE);
                    }
                }
            }
        });

    }


    /**
     * 设置播放按钮的状态并且刷新界面
     *
     * @param status
     */
    private void setStatusAndRefresh(int status) {
        // Does nothing until the adapter exists.
        if (imgAdapter != null) {
            imgAdapter.setStatus(status);
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放语音
     *
     * @param filePath
     */
    private void playSound(View view, String filePath) {
        // Status cycle: 1 playing, 2 paused, 3 finished, 4 failed. A tap while playing pauses, a
        // tap while paused resumes, and any other tap starts filePath from the beginning.
        if (imgAdapter.getStatus() == 1) {
            MediaPlayManager.pause();
            imgAdapter.setCurrPlayfilePath("");
            setStatusAndRefresh(2);
        } else if (imgAdapter.getStatus() == 2) {
            // Resume continues the paused playback; only the highlighted path changes to the
            // tapped file.
            MediaPlayManager.resume();
            imgAdapter.setCurrPlayfilePath(filePath);
            setStatusAndRefresh(1);
        } else {
            imgAdapter.setCurrPlayfilePath(filePath);
            setStatusAndRefresh(1);
            // The completion and failure callbacks set status 3 or 4, so the next tap starts a
            // fresh playback.
            MediaPlayManager.playSound(mActivity, filePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ViewAddSafeCheck.this.setStatusAndRefresh(3);
                }
            }, new MediaPlayManager.OnFailListener() {
                @Override
                public void onFail(String msg) {
                    ViewAddSafeCheck.this.setStatusAndRefresh(4);
                }
            });
        }
    }

    /**
     * 是否包含附件信息
     *
     * @return
     */
    public boolean isEmptyAttach() {
        // Sound entries count too, so a grid with only recordings is not empty.
        return photoList.size() == 0;
    }

    protected void refreshAudioStatus() {
        // Rebuild, redraw, then post RefreshAttachViewEvent so other attachment views can update.
        resetPhotoList();
        imgAdapter.notifyDataSetChanged();
        // 通知附件视图刷新
        EventDispatchManager.instance().postEvent(new RefreshAttachViewEvent());
    }

    /**
     * 显示菜单
     */
    public void showPopWindow() {
        // 显示窗口
        menuWindow.showAtLocation(gridView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 照相获取图片
     */
    public void tackPhoto() {
        // Same permission rule as the camera entry of the popup menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            {
                PluginToastUtils.showLongToast(mActivity.getString(R.string.permission_not_allowed));
                return;
            }
        }

        doTakePhoto();// 用户点击了从照相机获取

    }

    /**
     * 相册中获取图片
     */
    public void pickPhotoFromGallery() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PluginToastUtils.showLongToast(mActivity.getString(R.string.permission_not_allowed));
            return;
        }
        doPickPhotoFromGallery();// 从相册中去获取
    }

    /**
     * 用随机UUID给取得的图片命名
     */
    public String getPhotoFileName() {
        // A random UUID keeps each capture from overwriting earlier files in PHOTO_DIR.
        UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    public Intent getTakePickIntent(File f) {
        Intent intent = RePlugin.createIntent(
                "tq-plugin-photo",
                "com.aldelin.appcloud.share.plugin.pluginphoto.camera.CameraActivity");
        // The output location is passed as a path string under EXTRA_OUTPUT, not as a Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());
        return intent;
    }

    /**
     * 从相机取图片
     */
    public void doTakePhoto() {
        try {
            // The file is remembered so the CAMERA_WITH_DATA result knows what to upload.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 用随机UUID给取得的图片命名
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            RePlugin.startActivityForResult(mActivity, intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "找不到相机", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 从相册中取图片
     */
    public void doPickPhotoFromGallery() {
        try {
            final ProgressDialog dialog = new ProgressDialog(mActivity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            // The dialog closes after a fixed 1000 ms, not when the album returns.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);

            // Remaining capacity for the album. When mCanAddPic is set, one is added back after
            // subtracting the adapter count. For example, mcount 9 and getCount 4 give 9 - 4 + 1 =
            // 6.
            final int imgAdapterCount = imgAdapter.getCount();
            int count;
            if (imgAdapter.mCanAddPic)
                count = imgAdapter.mcount - imgAdapterCount + 1;
            else
                count = imgAdapter.mcount - imgAdapterCount;
            Intent intent = RePlugin.createIntent("tq-plugin-photo", "com.aldelin.appcloud.share.plugin.pluginphoto.activities.PhotoAlbumActivity");
            // The limit is sent as a String under maxnum.
            intent.putExtra("maxnum", String.valueOf(count));
            RePlugin.startActivityForResult(mActivity, intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "图库中找不到照片", Toast.LENGTH_LONG)
                    .show();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (!Utils.validateString(ossUrl)) {
                ossUrl = Utils.getString(mActivity, R.string.oss_temp_object);
            }
            switch (requestCode) {
                case PIC_VIEW_CODE:
                    try {
                        // A null data or a missing list throws here, and the exception is only
                        // logged.
                        ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                        if (deleteIndex.size() > 0) {
                            // When the list is ascending, walking it from its end removes larger
                            // indices first, so earlier indices stay valid: [1, 3] removes 3, then
                            // 1. intValue() selects remove(int) rather than remove(Object).
                            for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                                photoList.remove(deleteIndex.get(i).intValue());
                                // The same index is removed from plist, which works because photos
                                // lead photoList.
                                plist.remove(deleteIndex.get(i).intValue());
                            }
                        }
                        // Only notifies; no resetPhotoList and no RefreshAttachViewEvent here.
                        imgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Logger.Log(e);
                    }
                    break;
                case CAMERA_WITH_DATA: // 拍照取得到图片
                    // mCurrentPhotoFile is set only in doTakePhoto; if the activity is recreated
                    // in the meantime it is null here and nothing is uploaded.
                    if (mCurrentPhotoFile != null) {
                        uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl), GlobalHttpSetting.getOssHeader(), mCurrentPhotoFile.getAbsolutePath());
                    }
                    break;

                case PHOTO_PICKED_WITH_DATA: // 调用Gallery返回的
                    if (data != null) {
                        ArrayList<PhotoItem> tempFiles = data.getParcelableArrayListExtra("fileNames");
                        // Extra selections are trimmed to capacity before upload; the grid changes
                        // only when the uploader calls onLoaded.
                        if (tempFiles.size() != 0) {
                            cutOutImgs(tempFiles);
                            List<String> paths = new ArrayList<>();
                            for (PhotoItem item : tempFiles) {
                                paths.add(item.getPhotoPath());
                            }
                            uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl), GlobalHttpSetting.getOssHeader(), paths);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * 获得当前的图片大小
     *
     * @return
     */
    private int getCurrSize() {
        // Includes sound entries, so recordings also use up the picture limit.
        return photoList != null ? photoList.size() : 0;
    }

    /**
     * 截取图片 超出 最大数量的 部分
     *
     * @param tempFiles
     */
    private void cutOutImgs(ArrayList<PhotoItem> tempFiles) {
        // Keeps the first mcount minus current items. With mcount 9, 7 current and 4 picked, 11
        // exceeds 9, so items 0 and 1 stay and items 2 and 3 are removed.
        if (tempFiles.size() + getCurrSize() > this.imgAdapter.mcount) {
            PluginToastUtils.showShortToastSafe(String.format(PluginInnerUtils.getString(R.string.tip_max_count_accessory), this.imgAdapter.mcount));
            Iterator<PhotoItem> iterator = tempFiles.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                iterator.next();
                // getCurrSize is re-read on each pass, but it does not change during the loop.
                if (i >= this.imgAdapter.mcount - getCurrSize()) {
                    iterator.remove();
                }
                i++;
            }
        }
    }

    /**
     * Both getters return the live lists, so callers see and can change the same data the grid
     * uses.
     */
    public ArrayList<PhotoItem> getPlist() {
        return this.plist;
    }

    public ArrayList<SoundFile> getSlist() {
        return this.slist;
    }
}
