/*
 * Runs the screen for creating a new issue. It gathers form values from mFactory, attaches photos
 * and sound recordings, and either posts everything as a form upload or stores it as a local draft
 * row for the current user. A submit passes through onOptionsItemSelected, then validation, then
 * postOss, which hands remote attachments to a download/OSS helper, then postRequestAsyc. That
 * method's worker thread finishes the parameters and signals the main-thread handler, which calls
 * doPost. The upload widget's completion callback judges the response and then either cleans up
 * and finishes, or offers to keep editing or save a draft. Drafts go through one shared
 * IssueCacheEntity from the save menu, back, view destruction and state saving, capped at
 * DB_MAX_COUNT rows per user.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventFragment;
import com.aldelin.ecommunity.plugin.issue.util.FileDownLoadAndOSSHelper;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntity;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntityDao;
import com.aldelin.mobile.library.entity.AddBasicInfoResult;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshCount;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.mobile.library.util.ViewUtil;
import com.wbtech.ums.UmsAgent;

import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses can change behaviour through the protected hooks canSaveCache, isInServer, ossWay,
 * getAction, getExtraData and onActionSuccess without touching the submit flow itself.
 */
public class EventAddFrgm extends BaseEventFragment {

    /**
     * Built fresh on each postRequestAsyc call; the VALIDATE_PARAMS handler posts through
     * whichever instance was assigned last.
     */
    OkFormDataPostWidget uploader;
    /**
     * Time in ms of the last menu click that was accepted; drives the 1500 ms double-click filter.
     */
    long lastClick;
    /**
     * Parameters last handed to the uploader, kept so the failure dialog's save-draft button
     * stores exactly what was submitted.
     */
    Map<String, String> submitParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A type module is chosen only when the launching intent carries a non-empty type name;
        // otherwise module_IssueType keeps its previous value and the generic title stays.
        String typeName = this.activity.getIntent().getStringExtra(Key_TypeName);
        daoSession = GreenDaoManager.getInstance().getDaoSession();
        if (!TextUtils.isEmpty(typeName)) {
            module_IssueType = Module_IssueType.getModule(typeName);
            module_IssueType.setTypeName(typeName);
        }
        super.onCreate(savedInstanceState);
        activity.setTitle(PluginInnerUtils.getString(R.string.event_add_issue));
        if (module_IssueType != null) {
            activity.setTitle(String.format(PluginInnerUtils.getString(R.string.event_add_for_x), module_IssueType
                    .getTypeName()));
        }
        // switchState 1 is posted here and switchState 2 in onDestroyView, so the two events
        // bracket this fragment's view lifetime.
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 1;
        EventDispatchManager.instance().postEvent(gpsSwitch);
        // Issue types are fetched only when the cached list is null or empty; ISSUE_TYPE_BACK
        // later runs initEventPop on the main thread.
        if (DataCache.LoginUser.issueTypes == null || DataCache.LoginUser.issueTypes
                .size() == 0) {
            loadIssueTypes();
        }
    }


    /**
     * Runs the two DataCache preparation calls on a plain background thread, then posts
     * ISSUE_TYPE_BACK to the main-looper handler so the popup is built on the UI thread.
     */
    private void loadIssueTypes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCache.LogType.prepareIssueType();
                DataCache.LoginUser.getCurrentIssueType();
                handler.sendEmptyMessage(ISSUE_TYPE_BACK);
            }
        }).start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses a shared submit/save/cancel menu, hiding cancel and relabelling the submit item.
        inflater.inflate(R.menu.menu_submit_save_and_cannel, menu);
        menu.findItem(R.id.menu_id_cancel).setVisible(false);
        menu.findItem(R.id.menu_id_submit).setTitle(R.string.submit);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any click within 1500 ms of the last accepted one is swallowed. For example, with
        // lastClick at 10000 a click at 11200 differs by 1200, so it is rejected; lastClick is not
        // updated, so a click at 11600 is accepted.
        if (System.currentTimeMillis() - lastClick <= 1500) {
            PluginToastUtils.showShortToastSafe(R.string.e_quickclick);
            return true;
        }
        lastClick = System.currentTimeMillis();
        // With no view there are no form fields to read, so the click is consumed without action.
        if (getView() == null) {
            return true;
        }
        int i = item.getItemId();
        if (i == R.id.menu_id_cancel) {
            if (activity instanceof BaseEventEditActi) {
                ((BaseEventEditActi) getActivity()).back();
            }
        } else if (i == R.id.menu_id_submit) {

            UmsAgent.onEvent(IssueApplication.getInstance(), "event_submit");
            // A true result from validateName counts as a failure: the subject hint is shown and
            // submission stops.
            if (validateName(((EditItemBox) getView().findViewById(R.id.sw_topic)).getText())) {
                PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_event_subject));
                return true;
            }
            if (validateParams()) {
                // clickOn is false while a post is being prepared or uploaded, so a second submit
                // in that window is silently ignored.
                if (clickOn) {
                    if (isInServer()) {
                        postRequestAsyc();
                    } else {
                        postOss();
                    }
                }
            } else {
                PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_all_request_item));
            }
        } else if (i == R.id.menu_id_save) {
            // Save-draft path. The result intent carries "add" = false. The draft is stored and
            // the screen closed only if at least one key/value pair is non-empty and the user is
            // below the draft cap; otherwise a toast explains it could not be saved.
            Intent intent = new Intent();
            intent.putExtra("add", false);
            this.activity.setResult(Activity.RESULT_OK, intent);
            Map<String, String> params = preparDataForDao();
            if (!isEmptyMap(params) && !isMaxDBCount()) {
                UmsAgent.onEvent(IssueApplication.getInstance(), "issue_draft");
                EventDispatchManager.instance().postEvent(new RefreshDataEvent());
                saveIssueCache(params);
                activity.finish();
            } else {
                PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_save_cache));
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds the parameter map used for drafts. Side effect: mAttachFiles is cleared and refilled
     * with every photo path and then every sound path, local or remote, so the shared list
     * reflects the draft's files afterwards.
     */
    private Map<String, String> preparDataForDao() {
        Map<String, String> params = mFactory.getRequestParams();
        mAttachFiles.clear();
        if (photoList != null && photoList.size() > 0) {
            List<String> list = new ArrayList<String>();
            for (PhotoItem pi : photoList) {
                list.add(pi.getPhotoPath());
            }
            mAttachFiles.addAll(list);
        }
        if (mSoundFiles != null && mSoundFiles.size() > 0) {
            List<String> list = new ArrayList<String>();
            for (SoundFile soundFile : mSoundFiles) {
                list.add(soundFile.getFilePath());
            }
            mAttachFiles.addAll(list);

        }
        putEventTypesParams(params);
        addSpecialParams(params);
        getIssueScale(params);
        return params;
    }

    /**
     * Hook that gates the automatic drafts in onDestroyView and onSaveInstanceState; the menu save
     * and back paths ignore it.
     */
    protected boolean canSaveCache() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // A draft is saved automatically on view teardown unless the activity's isNormalBack flag
        // is set, which onActionSuccess sets after a successful submit.
        if (activity instanceof BaseEventEditActi && canSaveCache()) {
            if (!((BaseEventEditActi) getActivity()).isNormalBack) {
                if (this.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
                    Map<String, String> params = preparDataForDao();
                    if (!isEmptyMap(params) && !isMaxDBCount()) {
                        saveIssueCache(params);
                    }
                }
            }
        }
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 2;
        EventDispatchManager.instance().postEvent(gpsSwitch);
        super.onDestroyView();
    }

    @Override
    protected void makeDataSource(final SparseArray<Object> data) {
        // Seeds the grid selector with the name of the logged-in user's organisation.
        data.put(R.id.sw_grid_selector, DataCache.LoginUser.getUserBelongOrg().getOrgName());
    }

    @Override
    protected boolean enableBitmapCompress() {
        return true;
    }

    @Override
    protected void addSpecialParams(Map<String, String> params) {
        super.addSpecialParams(params);
        // uniqueIdForMobile is fixed when the fragment is created, so every retry from this
        // instance, and any draft it writes, carries the same value.
        params.put("issueNew.uniqueIdForMobile", uniqueIdForMobile + "");
    }

    /**
     * Direct submit with no extra OSS names or paths appended.
     */
    public void postRequestAsyc() {
        postRequestAsyc("", "");
    }

    /**
     * Sends the issue in stages. Quick validation runs on the calling thread. Attachment and
     * location parameters are filled on a worker thread. The actual post runs on the main thread
     * through the handler. clickOn is cleared first, and each early validation return sets it back
     * to true.
     */
    public void postRequestAsyc(String ossNames, String ossPaths) {
        clickOn = false;
        final Map<String, String> params = mFactory.getRequestParams();
        if (!mFactory.validateRequestParams(params)) {
            clickOn = true;
            return;
        }
        // A true result from validateNum means the related-people count is rejected.
        if (validateNum(params.get("issueNew.relatePeopleCount"))) {
            clickOn = true;
            return;
        }
        getIssueScale(params);
        params.put("small_type", currentSmallType.toString());
        if (mFactory.validateRequestParams(params)) {
            // The completion callback decides success, cleans up, and re-enables submission.
            uploader = new OkFormDataPostWidget(this.activity, this.getFragmentManager()) {
                @Override
                public void onPreUpload() {
                    super.onPreUpload();
                }


                @Override
                public void onUploadCompletely(boolean errorMsg, String result) {
                    super.onUploadCompletely(errorMsg, result);
                    boolean isSuc = false;
                    // A true errorMsg flag means the request itself failed. A fixed network
                    // message is shown with the saved parameters and submit is re-enabled.
                    if (errorMsg) {
                        showPostFailedDialog("网络异常", submitParams);
                        clickOn = true;
                        return;
                    }

                    // Success is either a bare "true" body or a JSON object whose "result" is
                    // "success". For example, {"result":"fail"} or a body that does not parse
                    // leaves isSuc false and leads to the failure dialog.
                    if ("true".equals(result)) {
                        isSuc = true;
                    } else if (result != null) {
                        try {
                            JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                            if (object.has("result")) {
                                String resultStr = object.get("result").getAsString();
                                if ("success".equals(resultStr)) {
                                    isSuc = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (isSuc) {
                        // Local copies are removed before onActionSuccess finishes the activity.
                        deleteOldFile();
                        onActionSuccess(result);
                    } else {
                        // Falls back to the raw response body when the processor yields no
                        // message.
                        String error = HttpErrorProcessor.process4ErrMsg(result);
                        if (error == null) {
                            error = result;
                        }
                        showPostFailedDialog(error, submitParams);
                    }

                    // Submission is re-enabled after both the success and the failure branch.
                    clickOn = true;
                }
            };

            // The worker only fills params and uploader. It hands the post to the main thread
            // through VALIDATE_PARAMS rather than uploading here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The organisation picked on the form wins over the user's own organisation.
                    // The value replaces occurOrg.id only when the factory already supplied that
                    // key; it is never added.
                    if (selectOrg != null) {
                        orgId = selectOrg.getId().toString();
                    } else {
                        orgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
                    }
                    if (params.containsKey(mFactory.getControllerCorePrefix() + "occurOrg.id")) {
                        params.put(mFactory.getControllerCorePrefix() + "occurOrg.id", orgId);
                    }
                    // Coordinates are sent only when both stored values are strictly positive; a
                    // zero or negative value on either axis omits both.
                    if (GlobalApplication
                            .getInstance().longtitude > 0 && GlobalApplication
                            .getInstance().latitude > 0) {
                        params.put(mFactory.getControllerCorePrefix() + "centerLon2", GlobalApplication
                                .getInstance().longtitude + "");
                        params.put(mFactory.getControllerCorePrefix() + "centerLat2", GlobalApplication
                                .getInstance().latitude + "");
                    }
                    // In emergency mode the emergency field's text is matched against two fixed
                    // labels to set status "1" or "2"; any other text leaves the status key unset.
                    if (EventHolder.isEmergency()) {
                        params.put("forEmergencyIssue", "true");
                        if ("普通".equals(is_emergency.getText())) {
                            params.put("emergencyIssue.issueStatus", "1");
                        } else if ("紧急".equals(is_emergency.getText())) {
                            params.put("emergencyIssue.issueStatus", "2");
                        }
                    }
                    // Rebuilt here to hold only the local files that go up as file parts; in OSS
                    // mode it stays empty, because OSS references are sent as text instead.
                    mAttachFiles.clear();

                    StringBuilder otherAttatchIds = new StringBuilder();
                    StringBuilder attachFiles = new StringBuilder();
                    StringBuilder attachFileUrls = new StringBuilder();
                    //oss方式只提交文件名和 ossName!文件名,已在服务器上的附件提交其id
                    if (photoList != null && photoList.size() > 0) {
                        List<String> list = new ArrayList<String>();
                        for (PhotoItem pi : photoList) {
                            if (pi.getPhotoPath().startsWith("http")) {
                                if (isInServer()) {
                                    otherAttatchIds.append(pi.getPhotoID()).append(",");
                                }
                            } else {
                                if (ossWay()) {
                                    attachFiles.append(pi.getFileName()).append(",");
                                    attachFileUrls.append(pi.getOssName()).append("!").append(pi.getFileName()).append(",");
                                } else {
                                    list.add(pi.getPhotoPath());
                                }
                            }
                        }
                        mAttachFiles.addAll(list);
                    }

                    // Sounds follow the same rules as photos, except attachFileUrls receives only
                    // the OSS name, without the "!name" suffix.
                    if (mSoundFiles != null && mSoundFiles.size() > 0) {
                        List<String> list = new ArrayList<String>();
                        for (SoundFile soundFile : mSoundFiles) {
                            if (soundFile.getFilePath().startsWith("http")) {
                                if (isInServer()) {
                                    otherAttatchIds.append(soundFile.getId()).append(",");
                                }
                            } else {
                                if (ossWay()) {
                                    attachFiles.append(soundFile.getName()).append(",");
                                    attachFileUrls.append(soundFile.getOssName()).append(",");
                                } else {
                                    list.add(soundFile.getFilePath());
                                }
                            }
                        }
                        mAttachFiles.addAll(list);
                    }
                    // Names and paths returned by the OSS helper are appended after the entries
                    // built above.
                    if (!TextUtils.isEmpty(ossNames)) {
                        attachFiles.append(ossNames);
                    }

                    if (!TextUtils.isEmpty(ossPaths)) {
                        attachFileUrls.append(ossPaths);
                    }
                    // Every builder entry ends with a comma, which the substring trims; for
                    // example "12,15," becomes "12,15". An empty builder leaves its key out of the
                    // request.
                    if (otherAttatchIds.length() > 0) {
                        params.put("otherAttachFile", otherAttatchIds.substring(0, otherAttatchIds.length() - 1));
                    }
                    if (attachFiles.length() > 0) {
                        params.put("attachFile", attachFiles.substring(0, attachFiles.length() - 1));
                    }
                    if (attachFileUrls.length() > 0) {
                        params.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
                    }

                    // Sums the sizes of existing local files queued for upload. A total of 5 *
                    // 1024 * 1024 = 5,242,880 bytes or more shows a toast and sends nothing.
                    long sz = 0;
                    for (String s : mAttachFiles) {
                        File f = new File(s);
                        if (f != null && f.exists() && f.isFile()) {
                            sz += f.length();
                        }
                    }
                    if (sz >= 5 * 1024 * 1024) {
                        PluginToastUtils.showShortToastSafe(R.string.attachment_download_too_bigger);
                    } else {

                        // Type parameters and the special parameters, including uniqueIdForMobile,
                        // are added last so they override any factory values with the same keys.
                        putEventTypesParams(params);
                        params.put("selectedBigType", currentBigType.toString());
                        params.put("selectedTypes", currentSmallType.toString());

                        addSpecialParams(params);

                        MyUtils.showMap(params);

                        // params is stored and loaded into the uploader before the message is
                        // sent, so doPost on the main thread sees the complete map.
                        submitParams = params;
                        uploader.addMap(params);
                        clickOn = false;
                        Message message = new Message();
                        message.what = VALIDATE_PARAMS;
                        handler.sendMessage(message);

                    }
                }
            }).start();
        }
    }

    /**
     * Collects http attachments only when isInServer is false. With the default true, both stay
     * empty and the submit goes straight to postRequestAsyc. needSound keeps only the last
     * matching sound path.
     */
    private void postOss() {
        List<String> needPhoto = new ArrayList<>();
        String needSound = null;
        if (photoList != null && photoList.size() > 0) {
            for (PhotoItem pi : photoList) {
                if (pi.getPhotoPath().startsWith("http")) {
                    if (!isInServer()) {
                        needPhoto.add(pi.getPhotoPath());
                    }
                }
            }
        }
        if (mSoundFiles != null && mSoundFiles.size() > 0) {
            for (SoundFile soundFile : mSoundFiles) {
                if (soundFile.getFilePath().startsWith("http")) {
                    if (!isInServer()) {
                        needSound = soundFile.getFilePath();
                    }
                }
            }
        }
        // The helper is created once and reused; its callback re-enters postRequestAsyc with the
        // names and paths it produced.
        if (Utils.isListlegal(needPhoto) || !TextUtils.isEmpty(needSound)) {
            if (helper == null) {
                initHelper();
            }
            helper.dealAttaches(needPhoto, needSound);
        } else {
            postRequestAsyc();
        }
    }


    /**
     * On helper failure only a toast is shown; no request is sent.
     */
    private void initHelper() {
        helper = new FileDownLoadAndOSSHelper();
        helper.setCallBack(new FileDownLoadAndOSSHelper.CallBack() {
            @Override
            public void onResult(boolean success, String ossStr, String ossPath) {
                if (success) {
                    postRequestAsyc(ossStr, ossPath);
                } else {
                    ToastUtils.showShortToastSafe("附件上传失败");
                }
            }
        });

    }

    /**
     * Hook defaulting to true: existing http attachments are referenced by id instead of being
     * fetched again.
     */
    protected boolean isInServer() {
        return true;
    }

    /**
     * Hook defaulting to true: local attachments are sent as OSS name references rather than file
     * parts.
     */
    protected boolean ossWay() {
        return true;
    }

    /**
     * "Continue editing" only dismisses the dialog. The save-draft button appears only while the
     * user is below the draft cap; it sets "add" = false, stores params as a draft and closes the
     * screen.
     */
    protected void showPostFailedDialog(String errorMsg, final Map<String, String> params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.event_tip).setMessage(String.format(PluginInnerUtils.getString(R.string
                                .event_tip_submit_error),
                errorMsg)).setPositiveButton(PluginInnerUtils.getString(R.string.event_continue_to_edit), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isMaxDBCount()) {
            builder.setNegativeButton(PluginInnerUtils.getString(R.string.event_save_cache), new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("add", false);
                    activity.setResult(Activity.RESULT_OK, intent);
                    saveIssueCache(params);
                    activity.finish();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Styling is applied after show(), once the dialog's views exist.
        ViewUtil.setAlertDialogStyle(dialog);
    }

    /**
     * Deletes only the queued files whose path contains ROOT_PROJECT, leaving files elsewhere on
     * the device; a failed delete is only logged.
     */
    protected void deleteOldFile() {
        for (String s : mAttachFiles) {
            if (!s.contains(GlobalConstant.ROOT_PROJECT)) {
                continue;
            }
            File f = new File(s);
            if (f != null && f.exists() && f.isFile()) {
                boolean del = f.delete();
                if (!del) {
                    Logger.d("delete file failed!");
                }
            }
        }
    }

    /**
     * Setting isNormalBack stops onDestroyView from writing the just-submitted form back as a
     * draft.
     */
    protected void onActionSuccess(String result) {
        PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
        if (activity instanceof BaseEventEditActi) {
            ((BaseEventEditActi) getActivity()).isNormalBack = true;
        }
        try {
            RefreshDataEvent e = new RefreshDataEvent();
            e.map = new HashMap<>();
            // A bare "true" response has no body to parse. Otherwise the issue id from the
            // response drives a location upload tagged NEWISSUE, and is added as "issueid" to the
            // result intent and the refresh event.
            AddBasicInfoResult basicInfoResult = "true".equals(result) ? null : new Gson().fromJson(result, AddBasicInfoResult.class);
            IssueApplication.getInstance().refreshRemindService();//刷新提醒

            Intent intent = getExtraData(result);
            if (basicInfoResult != null && basicInfoResult.getData() != null) {
                //上传定位
                LocationUploadEvent event = new LocationUploadEvent();
                event.locationType = "NEWISSUE";
                event.positionId = basicInfoResult.getData() +"";
                EventDispatchManager.instance().postEvent(event);
                intent.putExtra("issueid", basicInfoResult.getData());
                e.map.put("issueid", basicInfoResult.getData());

            }

            getActivity().setResult(Activity.RESULT_OK, intent);
            EventDispatchManager.instance().postEvent(e);
            EventDispatchManager.instance().postEvent(new Event4RefreshCount());

            //提交成功后删除对应的草稿
            if (issueCacheEntity != null) {
                // Removes the draft row this screen loaded or wrote, so a submitted draft
                // disappears from the list. Exceptions in this block are logged, and the activity
                // still finishes below.
                daoSession.getIssueCacheEntityDao().delete(issueCacheEntity);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 提交成功,为了完成传值需求,子类需要传值使用 作为暴露接口
     */
    protected Intent getExtraData(String result) {
        // Reads data.issueId as a long into the "issueId" extra. An empty body, non-JSON text or a
        // non-object "data" yields an intent without it.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(result)) {
            try {
                JsonObject jsonResult = new JsonParser().parse(result).getAsJsonObject();
                if (jsonResult.has("data")) {
                    JsonObject object = jsonResult.getAsJsonObject("data");
                    if (object != null) {
                        if (object.has("issueId")) {
                            long issueId = jsonResult.getAsJsonObject("data").get("issueId").getAsLong();
                            intent.putExtra("issueId", issueId);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
        return intent;
    }

    /**
     * Copies the form into the single shared entity and writes it. Because insert happens only
     * when no key exists yet and update otherwise, repeated saves from one screen rewrite one
     * draft row. synchronized serialises writes to that shared entity.
     */
    protected synchronized void saveIssueCache(Map<String, String> params) {
        issueCacheEntity.setUserName(DataCache.LoginUser.getCurrentUser().getUserName());
        issueCacheEntity.setIssueContent(params.get(mFactory.getControllerCorePrefix() + "issueContent"));
        issueCacheEntity.setSubject(params.get(mFactory.getControllerCorePrefix() + "subject"));
        issueCacheEntity.setOccurOrgId(params.get(mFactory.getControllerCorePrefix() + "occurOrg.id"));
        issueCacheEntity.setIssueKindId(params.get(mFactory.getControllerCorePrefix() + "issueKind.id"));
        issueCacheEntity.setLat(params.get("latitude"));
        issueCacheEntity.setLon(params.get("longitude"));
        // Missing type selections are stored as empty strings rather than null.
        issueCacheEntity.setFirstType(params.get("issueNew.selectedBigType") == null ? "" : params.get
                ("issueNew.selectedBigType"));
        issueCacheEntity.setSecondType(params.get("issueNew.selectedTypes") == null ? "" : params.get
                ("issueNew.selectedTypes"));
        issueCacheEntity.setOccurDate(params.get("datetime"));
        issueCacheEntity.setOccurLocation(params.get(mFactory.getControllerCorePrefix() + "occurLocation"));
        issueCacheEntity.setRelatePeopleCount(params.get(mFactory.getControllerCorePrefix() + "relatePeopleCount"));
        issueCacheEntity.setIsEmergency(params.get(mFactory.getControllerCorePrefix() + "isEmergency"));
        issueCacheEntity.setImportant(params.get(mFactory.getControllerCorePrefix() + "important"));
        if (selectOrg != null) {
            issueCacheEntity.setSelectOrgId(selectOrg);
        }
        issueCacheEntity.setImgFileArray(getImgFileArray());
        issueCacheEntity.setSoundFileArray(getSoundFileArray());
        issueCacheEntity.setUniqueIdForMobile(uniqueIdForMobile.toString());
        issueCacheEntity.setFirstTypeId(currentBigType.toString());
        issueCacheEntity.setSecondTypeId(currentSmallType.toString());
        try {
            JsonObject object = new JsonObject();
            // The three related-people fields are bundled into one JSON string column.
            object.addProperty("issueRelatedPeopleNames", params.get("issueRelatedPeopleNames"));
            object.addProperty("issueRelatedPeopleTelephones", params.get("issueRelatedPeopleTelephones"));
            object.addProperty("issueRelatedPeopleFixPhones", params.get("issueRelatedPeopleFixPhones"));
            issueCacheEntity.setMainCharacters(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getKey stays null until the first insert assigns an id.
        Long id = daoSession.getIssueCacheEntityDao().getKey(issueCacheEntity);
        if (id == null) {
            daoSession.getIssueCacheEntityDao().insert(issueCacheEntity);
        } else {
            daoSession.getIssueCacheEntityDao().update(issueCacheEntity);
        }

    }

    /**
     * Serialises each sound as {path, ossName, name}; with no sounds the result is "[]".
     */
    protected String getSoundFileArray() {
        JsonArray array = new JsonArray();
        if (mSoundFiles != null && mSoundFiles.size() > 0) {
            for (SoundFile soundFile : mSoundFiles) {
                JsonObject object = new JsonObject();
                try {
                    object.addProperty("path", soundFile.getFilePath());
                    object.addProperty("ossName", soundFile.getOssName());
                    object.addProperty("name", soundFile.getName());
                } catch (Exception e) {
                    Logger.Log(e);
                }
                array.add(object);
            }
        }
        return array.toString();
    }

    /**
     * Serialises photos the same way as sounds, for restoring the draft later.
     */
    protected String getImgFileArray() {
        JsonArray array = new JsonArray();
        for (PhotoItem photoItem : photoList) {
            JsonObject object = new JsonObject();
            try {
                //photoItem 序列化 path/ossName/name
                object.addProperty("path", photoItem.getPhotoPath());
                object.addProperty("ossName", photoItem.getOssName());
                object.addProperty("name", photoItem.getFileName());
            } catch (Exception e) {
                Logger.Log(e);
            }
            array.add(object);
        }
        return array.toString();
    }

    protected void doPost(OkFormDataPostWidget uploader) {
        // The endpoint comes from the getAction string resource resolved by URLManager, so a
        // subclass changes the target by overriding getAction.
        uploader.postData(URLManager.getRealUrl(getString(this.getAction())), null, true);
    }

    protected int getAction() {
        return R.string.event_action_sa_add_issue;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isHintThree(true);
    }

    @Override
    public void back() {
        // After the base back handling, a non-empty form is stored as a draft when the user is
        // below the cap, and listeners are told to refresh.
        super.back();
        Map<String, String> params = preparDataForDao();
        if (!isEmptyMap(params) && !isMaxDBCount()) {
            saveIssueCache(params);
            EventDispatchManager.instance().postEvent(new RefreshDataEvent());
        }
    }

    /**
     * Counts every draft row stored for the current user name and reports the cap as reached at
     * DB_MAX_COUNT or more. For example, 5 existing rows return true, which blocks even an update
     * of this screen's own draft.
     */
    private boolean isMaxDBCount() {
        String userName = DataCache.LoginUser.getCurrentUser().getUserName();
        List<IssueCacheEntity> list = daoSession.getIssueCacheEntityDao().queryBuilder().where
                (IssueCacheEntityDao.Properties.UserName.eq(userName), new WhereCondition[0]).list();
        return (list == null ? 0 : list.size()) >= DB_MAX_COUNT;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Process or config teardown also saves a draft when the form holds data and the cap
        // allows it.
        if (canSaveCache()) {
            Map<String, String> params = preparDataForDao();
            if (!isEmptyMap(params) && !isMaxDBCount()) {
                saveIssueCache(params);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 判断Map map1 是否为空
     */
    private boolean isEmptyMap(Map<String, String> map1) {

        // A map is "empty" unless some entry has both a non-empty key and a non-empty value;
        // {"a":"", "b":"x"} is therefore not empty.
        boolean isEmpty = true;
        if (map1 == null || map1.size() == 0) {

            return isEmpty;
        }
        Set<Map.Entry<String, String>> sets = map1.entrySet();
        Iterator<Map.Entry<String, String>> it = sets.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            //如果map1 里面都没有一个value为非空就将map1识别为 空map1
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }
    /**
     * Message codes handled by the handler below; 111 is a literal code that opens the progress
     * dialog.
     */
    final int VALIDATE_PARAMS = 12;
    final int ISSUE_TYPE_BACK = 14;

    /**
     * Bound to the main looper so messages sent from the worker threads run view and upload work
     * on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VALIDATE_PARAMS:
                    doPost(uploader);
                    break;
                case 111:
                    DialogUtils.showProgressDialog(activity,false);
                    break;
                case ISSUE_TYPE_BACK:
                    initEventPop();
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Written on the submit worker thread just before it goes into params.
     */
    protected String orgId = "";
    public static final String Key_TypeName = "typeName";
    private DaoSession daoSession;
    private boolean clickOn = true;
    /**
     * One entity per fragment, reused by every draft save and deleted after a successful submit.
     */
    private IssueCacheEntity issueCacheEntity = new IssueCacheEntity();
    /**
     * Maximum number of draft rows kept per user name.
     */
    private static final int DB_MAX_COUNT = 5;
    /**
     * Creation time in ms, sent with submits and stored with drafts.
     */
    protected Long uniqueIdForMobile = System.currentTimeMillis();
    private FileDownLoadAndOSSHelper helper;

}
