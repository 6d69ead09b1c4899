/*
 * Runs the dialog for acting on an issue: accepting it, handling it by closing, reporting upward
 * or assigning, or, when isEdit is false, changing an earlier opinion and its photos. doHandle
 * parses the server JSON (canDoList, stepId or keyId, target org lists or a skip rule, an optional
 * issueLog and attachments) into mActionType and into mTargetOrgs, keyed by a bit flag. The chosen
 * action type and department radio button build FLAG_RESULT, and that value picks which org list
 * fills the target box. On submit the inputs are checked, a form map is built from the fields and
 * photoList, and OkFormDataPostWidget posts it. The result goes to the OperationCallBack if one is
 * set, otherwise to toasts and a refresh of the host activity; setMode must run before doHandle
 * because doIt reads isEdit.
 */
package com.aldelin.ecommunity.plugin.issue.event.component.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.EventIncidentSizeDialog;
import com.aldelin.appcloud.host.lib.common.view.IListAction;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.CommonUtils;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.dialog.ChoosePictureDialog;
import com.aldelin.ecommunity.plugin.issue.dialog.EventSelectorHandlerPeopleDialog;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.entity.IssueSkiprule;
import com.aldelin.ecommunity.plugin.issue.event.Constants;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.SentimentsLogListActivity;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于处理事件业务的操作，例如:接单，结案，上报，分派等等.<br>
 *
 */
public class EventOperation implements View.OnClickListener, HttpExecutor.Callback, Constants, HttpExecutor.OnMessageAcceptListener{
    /**
     * Actions parsed from canDoList, kept in server order; mTypeIndex points into this list, and
     * each entry's mobile code decides which controls show (1000, 1002, 1003 and 1004 are handled
     * in doTypeSelectedAction).
     */
    private ArrayList<IssueAction> mActionType = new ArrayList<IssueAction>();

    /**
     * Host of every dialog; the uploaders cast it to FragmentActivity, so a posting host must be
     * one, and its type also decides which refresh runs after a post.
     */
    private Activity mActivity;

    /**
     * Holds the department radios and target boxes; it is shown only for the assign (1002) and
     * report (1004) codes.
     */
    private LinearLayout mExtraActionArea = null;

    /**
     * Opens the action type list when tapped; validateInput needs its content to be non-empty in
     * handle mode.
     */
    private ButtonItemBox mActionTypeSelector = null;

    /**
     * Main target box (sponsor unit or person); validateInput rejects an empty text only while it
     * is visible.
     */
    private ButtonItemBox mActionTarget = null;

    /**
     * Co-organizer box; it is made visible only in coordinated assignment (specialAssignType 2),
     * and then must not be empty.
     */
    private ButtonItemBox mOrganizer = null;

    /**
     * Builder of the dialog now on screen; doAccept and doIt each replace it, and onResponseAccept
     * dismisses it.
     */
    private BaseDialog.Builder mDialog;

    /**
     * Read from resources when the object is built; it is compared with the first canDoList code
     * to detect accepting, and it is sent as dealType when accepting.
     */
    private final String ACCEPT_TYPE_CODE = PluginInnerUtils.getString(R.string.event_ACCEPT_CODE);

    /**
     * Index into mActionType. It is 0 until a type is picked, and setStatusOfDepartmentView sets
     * it to INVALID_OPERATION when report or assign finds no organization list, which makes
     * validateInput refuse the submit.
     */
    private int mTypeIndex = 0;

    /**
     * Sent as issueLog.issue.id with every handling request.
     */
    private String mIssueId;

    /**
     * Taken from the accept payload, or from stepId (else keyId) in the handle payload;
     * validateInput refuses to submit without it.
     */
    private String mStepId;

    /**用于存储是否是接单操作或者处理操作**/
    private boolean mIsHandleMode;

    /**
     * Keyed by action bit OR department bit: 5 report/organization, 6 report/function, 9
     * assign/organization, 10 assign/function. It stays null until parseOrgsForForwarded finds the
     * skip rule key or the target orgs key.
     */
    private SparseArray<ArrayList<Organization>> mTargetOrgs;
    //用于专门针对浙江处理
    private SparseArray<ArrayList<Organization>> defaultTargetOrgs;
    /**
     * Marker stored in mTypeIndex when the chosen report or assign has nothing to pick.
     */
    private final int INVALID_OPERATION = -1;
    /**
     * Bits 2 and 3 of FLAG_RESULT select report or assign; bits 0 and 1 (FLAG_TYPE_ORG,
     * FLAG_TYPE_FUN) select organization or functional department.
     */
    private int FLAG_REPORT = 1 << 2;
    private int FLAG_ASSIGN = 1 << 3;
    private int FLAG_TYPE_ORG = 1;
    private int FLAG_TYPE_FUN = 1 << 1;
    /**
     * Current key into mTargetOrgs; it is rebuilt by doTypeSelectedAction (action bit) and
     * mOnRaidoBtnClick (department bit).
     */
    private int FLAG_RESULT = 0;

    /**
     * 4 * 3 = 12, the two action bits, so FLAG_RESULT & MASK_DEPARTMENT keeps report/assign and
     * drops the department type.
     */
    private int MASK_DEPARTMENT = FLAG_REPORT * 3;

    /**
     * These three values are keys into defaultTargetOrgs only, never into mTargetOrgs.
     */
    private int defaultTheMainSubmitFun = 1;// 主责主报职能部门key
    private int defaultTheMainAssignFun = 2;// 主责主交主办职能部门key
    private int defaultSecondAssignFun = 3;// 第二责任职能部门key

    // 分派主办时选中的部门id
    private long mTargetDepartmentId = -1;
    // 主责单位(人)
    private String mSponsorId = null;
    // 协助机构(人)
    private String mCoRganizerId = null;
    // 选择主办单位的特殊类型 1 常办主办 2协办主办
    private int specialAssignType = 0;

    // true为选择机构，false为选择职能部门
    private boolean isSelectOrg = true;

    // true为上报 false为分派
    private boolean isReport = true;

    /** handle dialog **/
    private View handleView;

    /**
     * Photo entry box; its badge shows the photo count through UpdateCount, and tapping it opens
     * ChoosePictureDialog.
     */
    public ButtonItemBox mImageView;

    /**
     * Opinion text captured by canSendIdea; sendIdea posts it and hands it to the callback on
     * success, and onResponseAccept also reports it.
     */
    private String mContent;

    /**
     * Optional receiver of upload results; when it is null, postRequest shows toasts and refreshes
     * the host instead.
     */
    private OperationCallBack operationCallBack;

    /**
     * Organization radio; clicks and checkRadioButton both go through mOnRaidoBtnClick to set bit
     * 0 of FLAG_RESULT.
     */
    private RadioButton mCKOrg;

    /**
     * Functional department radio; it sets bit 1 of FLAG_RESULT through mOnRaidoBtnClick.
     */
    private RadioButton mCKFun;

    /**
     * Coordinated handling checkbox; checking it sets specialAssignType to 2 and unchecks
     * mCommonHandle.
     */
    private CheckBox mCoordinationHandle;

    /**
     * Common handling checkbox (specialAssignType 1); doIt hides it as soon as it is bound.
     */
    private CheckBox mCommonHandle;

    /**
     * Row holding the two handling checkboxes; it is shown only for assign in the ZheJiang area.
     */
    private LinearLayout mHandleType;

    // 解析数据使用的key
    private String mKeyTargetOrgs;

    /**
     * Payload key for the skip rule; when present it is used instead of mKeyTargetOrgs.
     */
    private String mIssueSkipRule;

    /***
     * 存放意见对象
     */
    private IssueLog log = null;

    /**
     * true: normal handling, posted to the do-handle URL after validateInput. false: fields are
     * locked and only the opinion text and photos go to the update-log URL, with issueLogId.
     */
    private boolean isEdit=true;

    /**
     * Inflates one content view that both the accept dialog and the handle dialog reuse, and fills
     * the handler name and mobile from the logged-in user before any payload is parsed.
     */
    @SuppressLint("InflateParams")
    public EventOperation(Activity mContext, String issueId) {
        mIssueId = issueId;
        mActivity = mContext;
        // Starts empty; attachments from the payload and ChoosePictureDialog both add to this same
        // list.
        photoList = new ArrayList<PhotoItem>();
        handleView = LayoutInflater.from(mActivity).inflate(R.layout.sentiment_dialog_follow_up_operation, null);
        fillBaseInformation();
        // 配置数据
        mKeyTargetOrgs = mContext.getString(R.string.event_targetOrgs);
        mIssueSkipRule = mContext.getString(R.string.event_issueSkiprule);
    }

    protected ArrayList<PhotoItem> photoList;

    /**
     * Stores the caller's list itself, so later additions from attachments or the picture dialog
     * show up in it, and postRequest and sendIdea read it.
     */
    public void setPhotoList(ArrayList<PhotoItem> list) {
        photoList = list;
    }

    /**
     * 处理是否显示意见夹控件
     *
     * @param preData
     */
    public void doHandle(final String preData) {
       // Call setMode first: doIt reads isEdit to decide the locking, which fields show and which
       // URL receives the submit.
       doIt(preData);
    }
    /**
     * false selects opinion editing: locked fields, sendIdea, and the update-log URL in doPost.
     */
    public void setMode(boolean isEditLabel){
       isEdit=isEditLabel;
    }
    /***
     * 是显示意见夹 还是意见编辑
     * @param preData
     */
    private void doIt(String preData){
        // Fields are disabled before either dialog is built, so both dialogs show them locked.
        if(!isEdit){
            setUnClickable();
        }
        // Stays null when preData is empty; control then falls to handle mode and putDataForIdea
        // does nothing.
        JsonObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(preData)) {
                jsonObject = new JsonParser().parse(preData).getAsJsonObject();
                // Only the first canDoList entry is compared. When it is the accept code, only the
                // accept dialog is shown, and for the handle dialog to load, the payload must
                // still reach that element.
                if(jsonObject.getAsJsonArray("canDoList").get(0).getAsJsonObject().get("code").getAsString().equals(ACCEPT_TYPE_CODE)) {
                    // The accept dialog is shown before the read-only opinion and photos are
                    // filled in, so they appear in a dialog that is already visible.
                    doAccept(jsonObject.get("stepId").getAsString());
                    //控制dialog 中控件配置
                   if(!isEdit){
                        //1)获取到数据并显示数据
                       String content=jsonObject.getAsJsonObject("issueLog").get("content").getAsString();
                       // Kept so that sendIdea can send issueLogId for the existing log entry.
                       log = new Gson().fromJson(jsonObject.get("issueLog"), IssueLog.class);

                           ((EditItemBox) handleView
                                .findViewById(R.id.ss_handle_views)).setText(content);
                        //2 获取处理后的图片信息，并且显示出来
                       if(jsonObject.has("issueAttachFiles")) {
                           // Each attachment becomes a PhotoItem with the resolved URL as its
                           // path, plus the file name and the server id, and is appended to
                           // photoList.
                           List<IssueAttachFile> afs = new Gson().fromJson(jsonObject.get("issueAttachFiles"), new TypeToken<List<IssueAttachFile>>() {
                           }.getType());
                           if (afs.size() > 0) {
                               for (IssueAttachFile af : afs) {
                                   PhotoItem item = new PhotoItem();
                                   item.setPhotoPath(URLManager.getRealUrl(af
                                           .getFileActualUrl()));
                                   item.setFileName(af.getFileName());
                                   item.setPhotoID(af.getId().intValue());
                                   photoList.add(item);
                               }
                               if (photoList.size() == 0) {
                                   UpdateCount(null, mImageView);
                               } else {
                                   // The badge shows the count with a suffix, e.g. 2 photos give
                                   // "2张".
                                   UpdateCount(photoList.size() + "张", mImageView);
                               }
                           }
                       }
                   }
                    // Ends here so that the handle dialog setup below never runs for an accept
                    // payload.
                    return;
                }
            }
        } catch (Exception e) {
           // Any parse error ends the method without the handle dialog; an accept dialog already
           // shown by doAccept stays open.
           e.printStackTrace();
            return;
        }
        // Tells validateInput to check the action type, content and targets, and tells
        // constructParams to send the chosen dealType instead of the accept code.
        mIsHandleMode = true;

        mActionTypeSelector = (ButtonItemBox) handleView
                .findViewById(R.id.ss_action_type);
        mActionTypeSelector.setOnClickListener(this);

        mExtraActionArea = (LinearLayout) handleView
                .findViewById(R.id.sw_handle_extra_action);
        mActionTarget = (ButtonItemBox) handleView
                .findViewById(R.id.sw_organizers);//主责单位（人）
        mOrganizer = (ButtonItemBox) handleView.findViewById(R.id.sw_co_rganizer);//协助业务单位（人）

        mOrganizer.setOnClickListener(this);
        mActionTarget.setOnClickListener(this);

        mHandleType = (LinearLayout) handleView
                .findViewById(R.id.ss_handle_type);
        mCoordinationHandle = (CheckBox) handleView
                .findViewById(R.id.ss_coordination_handle);
        mCommonHandle = (CheckBox) handleView.findViewById(R.id.ss_common_handle);
        // Hidden right away, so in this view only the coordinated checkbox can be ticked.
        mCommonHandle.setVisibility(View.GONE);

        // Both checkboxes share one listener that keeps at most one ticked and sets
        // specialAssignType.
        mCoordinationHandle.setOnClickListener(mOnClickListener);
        mCommonHandle.setOnClickListener(mOnClickListener);

        mCKOrg = (RadioButton) handleView
                .findViewById(R.id.ss_department_select_cm);
        mCKFun = (RadioButton) handleView
                .findViewById(R.id.ss_department_select_function);

        mCKOrg.setOnClickListener(mOnRaidoBtnClick);
        mCKFun.setOnClickListener(mOnRaidoBtnClick);
        // Logs only; the radios act through mOnRaidoBtnClick.
        mCKOrg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("onfocus");
            }
        });
        // Must come after the views are bound: getActionType calls doTypeSelectedAction, which
        // shows and hides mExtraActionArea, mHandleType, mActionTarget and the radios, and reads
        // mTargetOrgs.
        formatHandlePrepareDate(preData);

        // The submit button validates and posts in edit mode, or checks and sends only the opinion
        // otherwise.
        mDialog = new BaseDialog.Builder(mActivity).setTitle(R.string.event_ss_handle_issue)
                .addCloseIcon().setDialogContentView(handleView)
                .addPositiveButton("提交",
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View view) {
                                // A fast second tap skips both branches and returns true, as a
                                // failed check does; false is returned only once a request has
                                // gone out.
                                if (!CommonUtils.isFastDoubleClick()) {
                                    if(isEdit) {
                                        boolean isCan = validateInput();
                                        if (isCan) {
                                            postRequest();
                                            return false;
                                        }
                                    }else{
                                        if(canSendIdea()){
                                            sendIdea();
                                            return false;
                                        }
                                    }
                                }
                                return true;
                            }
                        });
        mDialog.show();
        // 默认选中结案
        for (int i = 0; i < mActionType.size(); i++) {
            if (mActionType.get(i).getDesc().equals("结案")) {
                mTypeIndex = i;
                mActionTypeSelector.setContent(mActionType.get(mTypeIndex).getDesc());
                doTypeSelectedAction(mActionType.get(mTypeIndex).getMobileCode());
                break;
            }
        }
        try {
            // Runs after the default selection, so a stored log's deal description replaces the
            // selector text chosen above.
            putDataForIdea(jsonObject);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //判断是否可以发送意见
    private boolean canSendIdea(){
        // Reads the opinion box into mContent; empty text shows a tip and blocks sendIdea.
        boolean isCan=true;
        mContent = ((EditItemBox) handleView
                .findViewById(R.id.ss_handle_views)).getContent();

        if (TextUtils.isEmpty(mContent)) {
            showTip(R.string.event_error_content);
            isCan = false;
        }
        return isCan;
    }
    //发送意见
    private void sendIdea(){
        // 意见附加参数
        HashMap<String, String> ideaParams = new HashMap<String, String>();
        // Only the opinion text, the photos and the log id are sent here, unlike constructParams
        // in postRequest.
        ideaParams.put("issueLog.content", mContent);
        mAttachFiles.clear();
        // 图片上传Id字符串
        StringBuilder allUploadPics = new StringBuilder();
        // 文件名
        StringBuilder allUploadPicsNames = new StringBuilder();
        // 文件oss地址
        StringBuilder allOssUrls = new StringBuilder();
        // Paths containing "http" count as files already on the server and are sent by id; other
        // paths are sent as file names and as "ossName!fileName" pairs. E.g. ids 4 and 7 give
        // "4,7,", and a local a.jpg with oss name X gives "X!a.jpg,".
        if (photoList != null && photoList.size() > 0) {
            for (PhotoItem photoItem : photoList) {
                if (photoItem.getPhotoPath().contains("http")) {
                    allUploadPics.append(photoItem.getPhotoID()).append(",");
                } else {
                    allUploadPicsNames.append(photoItem.getFileName()).append(
                            ",");
                    allOssUrls.append(photoItem.getOssName()).append("!")
                            .append(photoItem.getFileName()).append(",");
                }
            }
        }
        // 提交处理
        if (allUploadPics.length() > 0) {
            ideaParams.put("otherAttachFile", allUploadPics.toString());
        }

        if (allUploadPicsNames.length() > 0) {
            // substring drops the trailing comma, so "a.jpg,b.jpg," is sent as "a.jpg,b.jpg".
            ideaParams.put("attachFile", allUploadPicsNames.substring(
                    0, allUploadPicsNames.length() - 1));
        }
        if (allOssUrls.length() > 0) {
            ideaParams.put("attachFileUrls", allOssUrls.substring(0,
                    allOssUrls.length() - 1));
        }
        if(log!=null){
            // Present only when the payload carried an issueLog; it tells the server which log
            // entry to update.
            ideaParams.put("issueLogId",""+String.valueOf(log.getId()));
        }

        // Closes the dialog first. A parsed error message gives callback(false, raw response) and
        // a long toast; otherwise success means the body is exactly "true", and the callback
        // receives the opinion text instead of the response.
        OkFormDataPostWidget uploader = new OkFormDataPostWidget((FragmentActivity) mActivity) {
            @Override
            public void onUploadCompletely(boolean isOss, String response) {
                super.onUploadCompletely(isOss, response);
                BaseDialog.Builder.removeDialog(true);
                String errMsg = HttpErrorProcessor.process4ErrMsg(response);
                if (!TextUtils.isEmpty(errMsg)) {
                    if (operationCallBack != null) {
                        operationCallBack.callBack(false, response);
                    }
                    PluginToastUtils.showLongToast(errMsg);
                } else {
                    boolean isSuccess = false;

                    if (response != null && response.equals("true")) {
                        isSuccess = true;
                    }
                    if (operationCallBack != null) {
                        operationCallBack.callBack(isSuccess, mContent);
                    }
                }
            }
        };
        uploader.addMap(ideaParams);
        // sendIdea is only reached with isEdit false, so doPost sends this to the update-log URL.
        doPost(uploader);
    }

    //增加意见数据
    private void putDataForIdea(JsonObject jsonObject){
        // Fills the handle dialog with a stored opinion: its text, its deal description and any
        // attachments.
        if(jsonObject!=null) {
            if(jsonObject.has("issueLog")){
                String content=jsonObject.getAsJsonObject("issueLog").get("content").getAsString();
                log = new Gson().fromJson(jsonObject.get("issueLog"), IssueLog.class);
                ((EditItemBox) handleView.findViewById(R.id.ss_handle_views)).setText(content);
                mActionTypeSelector = (ButtonItemBox) handleView.findViewById(R.id.ss_action_type);
                // Shows the stored deal description in place of the action type chosen by default.
                mActionTypeSelector.setText(log.getDealDescription());
            }
            if (jsonObject.has("issueAttachFiles")) {
                List<IssueAttachFile> afs = new Gson().fromJson(jsonObject.get("issueAttachFiles"), new TypeToken<List<IssueAttachFile>>() {
                }.getType());
                if (afs.size() > 0) {
                    for (IssueAttachFile af : afs) {
                        PhotoItem item = new PhotoItem();
                        item.setPhotoPath(URLManager.getRealUrl(af
                                .getFileActualUrl()));
                        item.setFileName(af.getFileName());
                        item.setPhotoID(af.getId().intValue());
                        photoList.add(item);
                    }
                }
                // The badge counts the whole photoList, including photos added before this call.
                if (photoList.size() == 0) {
                    UpdateCount(null, mImageView);
                } else {
                    UpdateCount(photoList.size() + "张", mImageView);
                }
            }
        }
    }
    /**
     * 接单操作方式 弹出类型选择框.
     */
    private void doAccept(String stepId) {
        // false makes validateInput stop after the mobile check, and makes constructParams send
        // ACCEPT_TYPE_CODE as dealType.
        mIsHandleMode = false;
        // Hides the action type and extra action rows; the opinion box stays visible only when
        // editing an opinion.
        switchAcceptLayout();
        this.mStepId = stepId;
        if(isEdit) {
            // Photos are not offered when accepting in edit mode.
            handleView.findViewById(R.id.sw_take_picture).setVisibility(View.GONE);
        }
        // The button logic is the same as in the handle dialog; only the title and the button text
        // differ.
        mDialog = new BaseDialog.Builder(mActivity).setTitle(R.string.event_ss_accept_issue).addCloseIcon().setDialogContentView(handleView)
                .addPositiveButton("确定",
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View view) {
                                if (!CommonUtils.isFastDoubleClick()) {
                                    if(isEdit) {
                                        boolean isCan = validateInput();
                                        if (isCan) {
                                            postRequest();
                                            return false;
                                        }
                                    }else{
                                       if(canSendIdea()){
                                           sendIdea();
                                           return false;
                                       }
                                    }
                                }
                                return true;
                            }
                        });
        mDialog.show();
    }

    /**
     * 将从服务器得到的source格式化成我们需要的类型.
     *
     * @param source
     */
    @SuppressWarnings("serial")
    private void formatHandlePrepareDate(String source) {
        // Orgs are parsed before action types because getActionType applies the first type, and
        // that reads mTargetOrgs. An exception skips the steps after it, e.g. an empty canDoList
        // leaves mStepId unread.
        try {
            JsonObject object = new JsonParser().parse(source)
                    .getAsJsonObject();
            parseOrgsForForwarded(object);
            getActionType(object);
            // stepId wins when both keys are present.
            if(object.has("stepId")) {
                mStepId = object.get("stepId").getAsString();
            } else if(object.has("keyId")) {
                mStepId = object.get("keyId").getAsString();
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    private void getActionType(JsonObject object) {
        // Appends to mActionType without clearing it, then applies the entry at mTypeIndex (0 on
        // the first run); an empty or missing canDoList throws inside get or size, and the caller
        // logs it.
        JsonArray actionType = object.getAsJsonArray("canDoList");
        for (int i = 0; i < actionType.size(); i++) {
            IssueAction action = new Gson().fromJson(actionType.get(i),
                    IssueAction.class);
            mActionType.add(action);
        }
        doTypeSelectedAction(mActionType.get(mTypeIndex).getMobileCode());
    }

    private void parseOrgsForForwarded(JsonObject object) {
        try {
            if(object.has(mIssueSkipRule)) {
                mTargetOrgs = new SparseArray<ArrayList<Organization>>(4);
                // The skip rule value is a string that itself holds JSON, hence getAsString and a
                // second Gson parse.
                IssueSkiprule issueSkiprule  = new Gson().fromJson(object
                        .get(mIssueSkipRule).getAsString(),
                        new TypeToken<IssueSkiprule>() {
                        }.getType());
                Organization org = new Organization();
                org.setId(issueSkiprule.getSubmitOrgId());
                org.setOrgName(issueSkiprule.getSubmitOrgName());
                ArrayList<Organization> list = new ArrayList<Organization>();
                list.add(org);
                // With a skip rule, only key 5 (report + org) is filled, holding the single submit
                // organization. Every other key lookup returns null, as does every default.
                mTargetOrgs.put(FLAG_REPORT|FLAG_TYPE_ORG,list);
                // Left empty here, so setDefaultOrgOrFun finds no defaults and checks no radio.
                this.defaultTargetOrgs = new SparseArray<ArrayList<Organization>>(3);
            } else if (object.has(mKeyTargetOrgs)) {
                mTargetOrgs = new SparseArray<ArrayList<Organization>>(4);
                // defaultTargetOrgs uses its own keys 1, 2 and 3 (the defaultTheMain… fields), not
                // FLAG_RESULT values. It is only filled for the ZheJiang area, and it stays empty
                // when the skip-rule branch is taken.
                this.defaultTargetOrgs = new SparseArray<ArrayList<Organization>>(3);
                // Each list below is turned back into text with toString and parsed by
                // getOrgsList; a missing key leaves its slot null, which the readers treat like an
                // empty list.
                JsonObject orgsObject = object.getAsJsonObject(mKeyTargetOrgs);

                if (orgsObject.has("submitAdmin")) {
                    mTargetOrgs.put(FLAG_REPORT | FLAG_TYPE_ORG,
                            getOrgsList(orgsObject.get("submitAdmin").toString()));
                }
                if (orgsObject.has("submitFun")) {
                    mTargetOrgs.put(FLAG_REPORT | FLAG_TYPE_FUN,
                            getOrgsList(orgsObject.get("submitFun").toString()));
                }
                // Assign lists go under keys 9 and 10; the report lists above use keys 5 and 6.
                if (hasAssignedPermission()) {
                    if (orgsObject.has("assignAdmin")) {
                        mTargetOrgs
                                .put(FLAG_ASSIGN | FLAG_TYPE_ORG,
                                        getOrgsList(orgsObject.get("assignAdmin").toString()));
                    }
                    if (orgsObject.has("assignFun")) {
                        mTargetOrgs
                                .put(FLAG_ASSIGN | FLAG_TYPE_FUN,
                                        getOrgsList(orgsObject.get("assignFun").toString()));
                    }
                }
                // The defaults are parsed only here; outside ZheJiang defaultTargetOrgs stays
                // empty.
                if(PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                    if (orgsObject.has("defalutTheMainSubmitFun")) {
                        this.defaultTargetOrgs.put(defaultTheMainSubmitFun, getOrgsList(orgsObject.get("defalutTheMainSubmitFun").toString()));
                    }
                    if (orgsObject.has("defalutTheMainAssignFun")) {
                        this.defaultTargetOrgs.put(defaultTheMainAssignFun, getOrgsList(orgsObject.get("defalutTheMainAssignFun").toString()));
                    }
                    if (orgsObject.has("defalutSecondayAssignFun")) {
                        this.defaultTargetOrgs.put(defaultSecondAssignFun, getOrgsList(orgsObject.get("defalutSecondayAssignFun").toString()));
                    }
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }

    }

    /**
     * Gson builds a new ArrayList<Organization> from the JSON text; the JSON literal null gives
     * null.
     */
    private ArrayList<Organization> getOrgsList(String jsonObject) {
        ArrayList<Organization> orgLists = new Gson().fromJson(jsonObject, new TypeToken<ArrayList<Organization>>() {
        }.getType());
        return orgLists;
    }

    private void fillBaseInformation() {
        // Handler name and mobile come from the logged-in user, and validateInput and
        // constructParams later read them back from the boxes.
        String name = DataCache.LoginUser.getCurrentUser().getName();
        ((EditItemBox) handleView.findViewById(R.id.ss_handler))
                .setContent(name);
        String mobile = DataCache.LoginUser.getCurrentUser().getMobile();
        ((EditItemBox) handleView.findViewById(R.id.ss_connection_mobile))
                .setContent(mobile);
        // Hidden in this area but still filled, so validation and the request still get the user's
        // name and mobile.
        if(PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou)){
            handleView.findViewById(R.id.ss_handler).setVisibility(View.GONE);
            handleView.findViewById(R.id.ss_connection_mobile).setVisibility(View.GONE);
        }
        // The picture box's clicks reach onClick, which opens the picture chooser.
        mImageView = (ButtonItemBox) handleView
                .findViewById(R.id.sw_take_picture);
        mImageView.setOnClickListener(this);
    }

    /**
     * 将必须设置不可点击的编辑框设置为不可编辑
     */
    private void setUnClickable() {
        // Locks the handler, mobile, action type, both radios and the target box; the opinion box
        // and the picture box stay usable.
        handleView.findViewById(R.id.ss_handler).setEnabled(false);
        handleView.findViewById(R.id.ss_connection_mobile).setEnabled(false);
        handleView.findViewById(R.id.ss_action_type).setEnabled(false);
        handleView.findViewById(R.id.ss_department_select_cm).setEnabled(false);
        handleView.findViewById(R.id.ss_department_select_function).setEnabled(false);
        handleView.findViewById(R.id.sw_organizers).setEnabled(false);
    }

    /**
     * 弹出事件类型选择框.
     */
    private void showTypeSelector() {
        // Descriptions are listed in mActionType order, so the clicked position is an index into
        // mActionType.
        List<String> mList = new ArrayList<String>();
        mList.clear();
        String[] typeDesc = new String[mActionType.size()];
        for (int i = 0; i < typeDesc.length; i++) {
            typeDesc[i] = mActionType.get(i).getDesc();
            mList.add(mActionType.get(i).getDesc());
        }
        EventIncidentSizeDialog selectType = new EventIncidentSizeDialog(mActivity, "操作类型");
        selectType.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {
            @Override
            public void onItemClick(int paramInt, String paramString) {
                // The type is applied first; doTypeSelectedAction may itself set mTypeIndex to
                // INVALID_OPERATION through setStatusOfDepartmentView.
                mTypeIndex = paramInt;
                mActionTypeSelector.setContent(mActionType.get(mTypeIndex)
                        .getDesc());
                doTypeSelectedAction(mActionType.get(mTypeIndex).getMobileCode());
                // When the action type left no department type chosen (and the operation valid),
                // it is set to organization (bit 1) while keeping the action bit. The org radio
                // button is checked so the UI and the key agree.
                if ((FLAG_RESULT & (FLAG_TYPE_ORG | FLAG_TYPE_FUN)) == 0 && mTypeIndex != INVALID_OPERATION) {
                    // E.g. picking code 1003 leaves FLAG_RESULT 0, which becomes 0 & 12 = 0, then
                    // 0 | 1 = 1; setStatusOfDepartmentView then does nothing because the code is
                    // neither 1002 nor 1004.
                    FLAG_RESULT = FLAG_RESULT & MASK_DEPARTMENT;
                    isSelectOrg = true;
                    FLAG_RESULT = FLAG_RESULT | FLAG_TYPE_ORG;
                    mCKOrg.setChecked(true);
                    setStatusOfDepartmentView();
                }

            }
        });
        selectType.show(mList);
    }

    /**
     * 弹出操作目标选择框.
     */
    private void showActionTargetSelector() {
        List<String> mList = new ArrayList<String>();
        mList.clear();
        // Uses the list for the current key, e.g. 6 for report to function departments; with no
        // list, no dialog opens.
        ArrayList<Organization> orgs = mTargetOrgs.get(FLAG_RESULT);
        if(orgs==null||orgs.size()<1)return;
        String[] selectSrc = new String[orgs.size()];
        for (int i = 0; i < selectSrc.length; i++) {
            selectSrc[i] = orgs.get(i).getOrgName();
            mList.add(orgs.get(i).getOrgName());
        }
        EventIncidentSizeDialog selectType = new EventIncidentSizeDialog(mActivity, "交办机构");
        selectType.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {
            @Override
            public void onItemClick(int paramInt, String paramString) {
                // The picked position is read from the same list, and its id goes into
                // mTargetDepartmentId, which constructParams sends unless the action code is 21 in
                // ZheJiang.
                Organization org = mTargetOrgs.get(FLAG_RESULT).get(paramInt);
                mActionTarget.setContent(org.getOrgName());
                mTargetDepartmentId = org.getId();

            }
        });
        selectType.show(mList);
    }

    /***
     * 分派时可选协作单位（多选），主办单位（可以选择人员，也可以选择机构）
     *
     * @param isMultiSelectDepartment
     *
     *            是否是多选 true:多选
     * @param isSponsor
     *            true 主办单位

     */
    private void showSelectorHandler(final boolean isMultiSelectDepartment,
                                     boolean isSponsor) {
        //当选中为常规部署时 重置协助人 机构
        if(specialAssignType == 1){
            // Common handling offers no co-organizer, so an earlier one is dropped.
            mCoRganizerId = null;
        }
        // This copies the current key's list so that appending the other type leaves mTargetOrgs
        // unchanged. A key without a list adds nothing.
        ArrayList<Organization> organizations = new ArrayList<>();
        if (mTargetOrgs.get(FLAG_RESULT) != null) {
            organizations.addAll(mTargetOrgs.get(FLAG_RESULT));
        }
        // Swaps only between the assign keys, e.g. 9 becomes 10, so the dialog lists the assign
        // organizations followed by the assign functional departments.
        int TEMP_FLAG_RESULT = FLAG_RESULT;
        if(!isSponsor || specialAssignType == 1){
            // 同时加入另一类部门
            if(TEMP_FLAG_RESULT == (FLAG_ASSIGN | FLAG_TYPE_ORG)){
                TEMP_FLAG_RESULT = FLAG_ASSIGN | FLAG_TYPE_FUN;
            } else if (TEMP_FLAG_RESULT == (FLAG_ASSIGN | FLAG_TYPE_FUN)){
                TEMP_FLAG_RESULT = FLAG_ASSIGN | FLAG_TYPE_ORG;
            }
            if (mTargetOrgs.get(TEMP_FLAG_RESULT) != null) {
                organizations.addAll(mTargetOrgs.get(TEMP_FLAG_RESULT));
            }
        }
        // The dialog gets the merged list plus the current sponsor and co-organizer ids, and the
        // selection flags from onInputBoxClick.
        EventSelectorHandlerPeopleDialog mDialog = new EventSelectorHandlerPeopleDialog(
                mActivity, organizations, mSponsorId, mCoRganizerId,
                isMultiSelectDepartment, isSponsor) {

            @Override
            public void selectorHandlerPeople(
                    String handleDepartmentOrPeopleId,
                    String handleDepartmentOrPeopleName) {
                // In coordinated mode, the multi-select call (from the co-organizer box) fills the
                // co-organizer and the single-select call fills the sponsor; in every other mode
                // the result goes to the sponsor.
                if(EventOperation.this.specialAssignType == 2){
                    if (isMultiSelectDepartment) {
                        EventOperation.this.mCoRganizerId = handleDepartmentOrPeopleId;
                        EventOperation.this.mOrganizer.setContent(handleDepartmentOrPeopleName);
                    } else {
                        EventOperation.this.mSponsorId = handleDepartmentOrPeopleId;
                        EventOperation.this.mActionTarget.setContent(handleDepartmentOrPeopleName);
                    }
                } else {
                    EventOperation.this.mSponsorId = handleDepartmentOrPeopleId;
                    EventOperation.this.mActionTarget.setContent(handleDepartmentOrPeopleName);
                }
                System.out.println("-----" + handleDepartmentOrPeopleId + "----" + handleDepartmentOrPeopleName);

            }

        };
        mDialog.show();
    }

    /**
     * 处理操作类型选择回调
     *
     * @param code
     */
    private void doTypeSelectedAction(String code) {
        // The mobile code must be an integer string; Integer.valueOf throws on anything else.
        int mCode = Integer.valueOf(code);
        // Clearing the low 8 bits removes both the action bit and the department bit; the cases
        // below add back only the action bit.
        FLAG_RESULT = FLAG_RESULT & ~255;
        // Every code starts from the same reset: extra area and handle type hidden, target title
        // reset, co-organizer hidden.
        mExtraActionArea.setVisibility(View.GONE);
        handleView.findViewById(R.id.ss_department_type).setVisibility(
                View.VISIBLE);
        mHandleType.setVisibility(View.GONE);
        mActionTarget.setTitle("主办单位:");
        mOrganizer.setVisibility(View.GONE);
        switch (mCode) {
            // Falls through to 1003: both codes only hide the target box and leave FLAG_RESULT at
            // 0.
            case 1000:
                mActionTarget.setVisibility(View.GONE);
            case 1003:

                mActionTarget.setVisibility(View.GONE);
                break;
            // Assign sets bit 3, so FLAG_RESULT is 8 before setReportTargetOrg adds the department
            // bit.
            case 1002:// 分派

                mActionTarget.setVisibility(View.VISIBLE);
                isReport = false;
                FLAG_RESULT = FLAG_RESULT | FLAG_ASSIGN;
                mExtraActionArea.setVisibility(View.VISIBLE);
                // The co-organizer box returns only if coordinated handling was already ticked.
                if(specialAssignType == 2){
                    mOrganizer.setVisibility(View.VISIBLE);
                }
                setReportTargetOrg();

                if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                    mHandleType.setVisibility(View.VISIBLE);

                    mActionTarget.setTitle("主办单位(人):");

                }
                break;
            // Report sets bit 2, so FLAG_RESULT is 4 before a department bit is added.
            case 1004:// 上报
                mActionTarget.setVisibility(View.VISIBLE);
                isReport = true;

                FLAG_RESULT = FLAG_RESULT | FLAG_REPORT;
                mExtraActionArea.setVisibility(View.VISIBLE);
                setReportTargetOrg();
                break;
            // Other codes keep only the reset above and leave FLAG_RESULT at 0.
            default:

                break;
        }

    }

    /**
     * Chooses which department radio is checked for the current action and which radios are
     * hidden.
     */
    private void setReportTargetOrg() {
        // 设置默认选项
        mCKOrg.setVisibility(View.VISIBLE);
        mCKFun.setVisibility(View.VISIBLE);
        // Holds only the action bit at this point, so FLAG_TYPE_ORG | flagTemp is 5 or 9, and
        // FLAG_TYPE_FUN | flagTemp is 6 or 10.
        int flagTemp = FLAG_RESULT;
        ArrayList<Organization> orgs = mTargetOrgs.get(FLAG_TYPE_ORG
                | flagTemp);

        // In ZheJiang both radios stay visible, and the org list is recomputed only if
        // setDefaultOrgOrFun checks the function radio.
        if(PublishArea.isTargetArea(PublishArea.ZheJiang)){
            setDefaultOrgOrFun();
        }else {
            if (orgs == null || orgs.size() == 0) {
                mCKOrg.setVisibility(View.GONE);
            } else {
                // Checking the radio also runs mOnRaidoBtnClick, which sets the department bit and
                // loads the default target.
                checkRadioButton(mCKOrg);
            }
            orgs = mTargetOrgs.get(FLAG_TYPE_FUN | flagTemp);
            if (orgs == null || orgs.size() == 0) {
                mCKFun.setVisibility(View.GONE);
            } else {
                // 若机构为空，默认勾选职能部门
                if (mCKOrg.getVisibility() == View.GONE) {
                    // E.g. report with no submitAdmin list but two submitFun lists: the org radio
                    // is hidden and the function radio checked, so FLAG_RESULT = 4 | 2 = 6 and the
                    // target box is enabled with the first name.
                    checkRadioButton(mCKFun);
                }

            }

            // Runs even when no radio was checked; then FLAG_RESULT holds only the action bit,
            // which finds no list, so the tip is shown.
            setStatusOfDepartmentView();
        }
    }

    /**
     * For report, checks the function radio when a default submit function list exists. For
     * assign, the common mode (0) looks at the main assign default, and coordinated mode (2) falls
     * back to the second assign default; mode 1 checks nothing.
     */
    private void setDefaultOrgOrFun(){
        if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
            if(isReport) {
                ArrayList<Organization> fundefaultTheMainSubmitFuns = defaultTargetOrgs.get(defaultTheMainSubmitFun);
                if(fundefaultTheMainSubmitFuns != null && fundefaultTheMainSubmitFuns.size()>0){
                    checkRadioButton(mCKFun);
                }
            } else {
                if(specialAssignType == 0){
                    ArrayList<Organization> defaultTheMainAssignFuns = defaultTargetOrgs.get(defaultTheMainAssignFun);
                    if (defaultTheMainAssignFuns != null && defaultTheMainAssignFuns.size() > 0) {
                        checkRadioButton(mCKFun);
                    }

                } else if(specialAssignType == 2){
                    ArrayList<Organization> defaultTheMainAssignFuns = defaultTargetOrgs.get(defaultTheMainAssignFun);
                    if (defaultTheMainAssignFuns == null || defaultTheMainAssignFuns.size() == 0) {
                        defaultTheMainAssignFuns = defaultTargetOrgs.get(defaultSecondAssignFun);
                    }
                    if (defaultTheMainAssignFuns != null && defaultTheMainAssignFuns.size() > 0) {
                        checkRadioButton(mCKFun);
                    }

                }
            }

        }
    }

    /**
     * 设置选中以及监听
     * @param rb ss_department_select_cm 单位选中 ss_department_select_function 人员选中
     */
    private void checkRadioButton(RadioButton rb){

        // setChecked does not fire a click listener, so onClick is called directly to update
        // FLAG_RESULT and the target box.
        rb.setChecked(true);
        rb.setVisibility(View.VISIBLE);
        mOnRaidoBtnClick.onClick(rb);
    }

    private void switchAcceptLayout() {
        // Accept needs no action type or targets; the opinion box is shown only when editing an
        // opinion.
        handleView.findViewById(R.id.ss_action_type).setVisibility(View.GONE);
        if(isEdit) {
            handleView.findViewById(R.id.ss_handle_views).setVisibility(View.GONE);
        }else{
            handleView.findViewById(R.id.ss_handle_views).setVisibility(View.VISIBLE);
        }
        handleView.findViewById(R.id.sw_handle_extra_action).setVisibility(
                View.GONE);
    }

    /**
     * 根据选中的单位、人员显示是否可编辑等相关信息
     */
    private void setStatusOfDepartmentView() {
        // Acts only for report and assign. The sponsor and both boxes are cleared, then the list
        // for FLAG_RESULT either supplies the first organization as the default or shows a tip.
        String mCode = mActionType.get(mTypeIndex).getMobileCode();
        if (mCode.equals("1004") || mCode.equals("1002")) {
            mSponsorId = null;
            mOrganizer.setText("");
            mActionTarget.setText("");
            ArrayList<Organization> orgs = mTargetOrgs.get(FLAG_RESULT);
            if (orgs == null || orgs.size() == 0) {
                showTip(R.string.event_error_no_departments);
                if (isSelectOrg) {
                    // With organizations chosen and none available, the whole operation is marked
                    // invalid, so validateInput refuses to submit; with function departments the
                    // action stays valid but the target is blank.
                    mTypeIndex = INVALID_OPERATION;
                    handleView.findViewById(R.id.ss_department_type)
                            .setVisibility(View.GONE);
                    mActionTarget.setEnabled(false);
                    mActionTarget.setText("");
                } else {
                    mActionTarget.setText("");
                }
                return;
            }
            handleView.findViewById(R.id.ss_department_type).setVisibility(
                    View.VISIBLE);
            // A single choice is locked; with more than one, the user can change the default.
            if (orgs.size() == 1) {
                mActionTarget.setEnabled(false);
            } else {
                mActionTarget.setEnabled(true);
            }
            mActionTarget.setText(orgs.get(0).getOrgName());// 默认第一个
            mTargetDepartmentId = orgs.get(0).getId();
            // Assign with code 21, or report to function departments, in ZheJiang: the default is
            // cleared and stays editable, so the user must pick.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                if (mActionType.get(mTypeIndex).getCode() == 21 ||
                        (isReport && !isSelectOrg)) {
                    mActionTarget.setEnabled(true);
                    mActionTarget.setText("");

                }
            }

        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Ticking one box unticks the other. Unticking returns to mode 0 and shows both radios
            // again. Every change clears the sponsor, the co-organizer text and the target text.
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked())
            {
                if (checkBox == mCommonHandle)
                {
                    // 1普通处置
                    specialAssignType = 1;
                    mActionTarget.setText("");
                    mActionTarget.setEnabled(true);
                    mCoordinationHandle.setChecked(false);
                    mOrganizer.setVisibility(View.GONE);
                    mCKFun.setVisibility(View.GONE);
                    mCKOrg.setVisibility(View.GONE);
                }
                else if (checkBox == mCoordinationHandle)
                {
                    // 2协同处置
                    specialAssignType = 2;
                    mActionTarget.setText("");
                    mSponsorId = null;
                    mCommonHandle.setChecked(false);
                    mOrganizer.setVisibility(View.VISIBLE);
                    mCKFun.setVisibility(View.VISIBLE);
                    mCKOrg.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // 默认0
                specialAssignType = 0;
                mOrganizer.setVisibility(View.GONE);
                mCKFun.setVisibility(View.VISIBLE);
                mCKOrg.setVisibility(View.VISIBLE);
            }
            System.out.println("specialAssignType=" + specialAssignType);
            mSponsorId = null;
            mOrganizer.setText("");
            mActionTarget.setText("");
        }
    };


    private View.OnClickListener mOnRaidoBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // E.g. FLAG_RESULT 9 (assign, organization) and a tap on the function radio: 9 & 12 =
            // 8, then 8 | 2 = 10.
            FLAG_RESULT = FLAG_RESULT & MASK_DEPARTMENT;
            if (v.getId() == R.id.ss_department_select_cm) {
                isSelectOrg = true;
                FLAG_RESULT = FLAG_RESULT | FLAG_TYPE_ORG;
            } else if (v.getId() == R.id.ss_department_select_function) {
                isSelectOrg = false;
                FLAG_RESULT = FLAG_RESULT | FLAG_TYPE_FUN;
            }

            setStatusOfDepartmentView();
        }
    };

    /***
     * 是否有分派权限
     *
     * @return
     */
    private boolean hasAssignedPermission() {
        for (IssueAction issueAction : mActionType) {
            String mCode = issueAction.getMobileCode();
            if (mCode.equals("1002")) {
                break;
            }
        }
        return true;
    }

    /**
     * 描述：构造请求参数.
     *
     * @return the string
     */
    private Map<String, String> constructParams() {
        // Reads the handler, mobile and opinion from the boxes, adds the ids and step, then adds
        // the action-specific fields.
        Map<String, String> params = new HashMap<String, String>();
        String name = ((EditItemBox) handleView
                .findViewById(R.id.ss_handler)).getContent();
        String mobile = ((EditItemBox) handleView.findViewById(R.id.ss_connection_mobile)).getContent();
        String content = ((EditItemBox) handleView.findViewById(R.id.ss_handle_views)).getContent();

            // The dealing organization is the logged-in user's organization id.
            params.put("issueLog.dealOrg.id", DataCache.LoginUser
                    .getCurrentUser().getOrganization().getId().toString());
            params.put("issueLog.issue.id", mIssueId);
            params.put("issueLog.dealUserName", name);
            params.put("issueLog.mobile", mobile);
            params.put("stepId", mStepId);

            if (mIsHandleMode) {
                // Only closing (1003) sends a local timestamp, formatted like "2020-01-31
                // 14:05:00".
                if ("1003".equals(mActionType.get(mTypeIndex).getMobileCode())) {
                    params.put("dealTime", DateUtil.getDateAsString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }

                // The numeric code is sent here; the mobile code only drives the UI.
                params.put("dealType", String.valueOf(mActionType.get(mTypeIndex).getCode()));

                if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                    if (mActionType.get(mTypeIndex).getCode() == 21) {
                        // Both ids may still be null when not chosen; HashMap stores null values.
                        params.put("themainOrgid", mSponsorId);
                        params.put("secondaryOrgid", mCoRganizerId);
                        if (specialAssignType != 0) {
                            params.put("specialAssignType", specialAssignType + "");
                        }
                    } else {
                        // mTargetDepartmentId is -1 until a target is set, which is sent as the
                        // text "-1".
                        params.put("issueLog.targeOrg.id", String.valueOf(mTargetDepartmentId));
                    }
                } else {
                    params.put("operation.targeOrg.id", String.valueOf(mTargetDepartmentId));
                }
            } else {
                // 接单时
                params.put("dealType", ACCEPT_TYPE_CODE);
            }

            // The three four-team fields are always sent as empty strings.
            String mTeamId = "";
            params.put("issueLog.issueStep.fourTeams.id", mTeamId);
            // 目标网格类型
            String mTeamTypeId = "";
            params.put("issueLog.issueStep.fourTeamsTypeID", mTeamTypeId);
            String mTeamName = "";
            params.put("issueLog.fourTeamsName", mTeamName);
            // 意见
            params.put("issueLog.content", content);
        return params;
    }

    /**
     * Resolves through the host activity, so it also serves the uploaders' URL lookups.
     */
    protected String getString(int key) {
        return mActivity.getString(key);
    }

    @SuppressLint("DefaultLocale")
    private boolean validateMobile(String mobile) {
        // Valid only when the text starts with "1" and is 11 characters long after trimming; the
        // startsWith check uses the untrimmed text.
        boolean isOk = false;
        if (StringUtils.isEmpty(mobile)) {
            showTip(R.string.event_error_connection_mobile);
        } else if (!mobile.startsWith("1")
                || mobile.trim().length() != 11) {
            PluginToastUtils.showLongToast("请填写正确格式的手机号码!");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /***** Method for click event listener. **********/
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each with its own tip: operation
        // valid, step id, handler, mobile, then the handle-only checks.
        if (mTypeIndex == INVALID_OPERATION) {
            showTip(R.string.event_error_invalid_operation);
            return false;
        }

        if (!Utils.validateString(mStepId)) {
            showTip(R.string.event_error_necessary_param);
            return false;
        }

        if (!Utils.validateString(((EditItemBox) handleView
                .findViewById(R.id.ss_handler)).getContent())) {
            showTip(R.string.event_error_undertake_person);
            return false;
        }

        if (!validateMobile(((EditItemBox) handleView
                .findViewById(R.id.ss_connection_mobile)).getContent())) {
            showTip(R.string.event_error_connection_mobile);
            return false;
        }

        // 接单的话提前返回
        if (!mIsHandleMode) {
            // Accepting needs only the common fields above.
            return true;
        }

        if (!Utils.validateString(((ButtonItemBox) handleView
                .findViewById(R.id.ss_action_type)).getContent())) {
            showTip(R.string.event_error_select_action_type);
            return false;
        }

        if (!Utils.validateString(((EditItemBox) handleView
                .findViewById(R.id.ss_handle_views)).getContent())) {
            showTip(R.string.event_error_content);
            return false;
        }

        // Target and co-organizer are required only while their boxes are visible.
        int isActionTarget = mActionTarget.getVisibility();
        if (isActionTarget == View.VISIBLE && TextUtils.isEmpty(mActionTarget.getText())) {
            showTip(R.string.event_action_target_error);
            return false;
        }
        int isCoRganizer = mOrganizer.getVisibility();
        if (isCoRganizer == View.VISIBLE) {
            if (TextUtils.isEmpty(mOrganizer.getText())) {
                showTip(R.string.event_cor_ganizer_error);
                return false;
            }
        }
        return true;
    }

    /**
     * Every tip is a short toast from a string resource.
     */
    private void showTip(int resId) {
        PluginToastUtils.showShortToastSafe(resId);
    }

    /**
     * Receives success or failure, with the response body, or with the opinion text on successful
     * opinion updates.
     */
    public interface OperationCallBack
    {
        void callBack(boolean isSuccess, String result);
    }

    /**
     * Routes the taps on the three selector boxes; other ids pass through untouched.
     */
    private void onInputBoxClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ss_action_type) {
            showTypeSelector();
        } else if (viewId == R.id.sw_organizers) {//主责单位
            // ZheJiang assign with code 21 uses the people-or-unit dialog; coordinated mode picks
            // a single sponsor, and other modes allow several.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                if (mActionType.get(mTypeIndex).getCode() == 21) {
                    if (specialAssignType == 2) {
                        // 协同为单选人
                        showSelectorHandler(false, true);
                    } else {
                        showSelectorHandler(true, true);
                    }

                } else {
                    showActionTargetSelector();
                }
            } else {
                showActionTargetSelector();
            }
        } else if (viewId == R.id.sw_co_rganizer) {//协助业务单位
            // The co-organizer box opens its dialog only in ZheJiang.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                showSelectorHandler(true, false);
            }
        }
    }

    // 获取启动照相或照片库的类
    private ChoosePictureDialog dialog;

    private void gotoChoosePic() {

        // The dialog works on photoList itself and reports the new count, which the badge shows.
        dialog = new ChoosePictureDialog(mActivity,
                photoList, 3, isEdit);
        dialog.setPhotoCountCallBack(new ChoosePictureDialog.PhotoCountCallBack() {
                    @Override
                    public void getPhotoCount(int count) {
                        // A count of 0 clears the badge.
                        if (count == 0) {
                            UpdateCount(null, mImageView);
                        } else {
                            UpdateCount(count + "张", mImageView);
                        }
                    }
                }

        );
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each click first goes through onInputBoxClick; the picture box id matches none of its
        // branches and is handled here.
        onInputBoxClick(v);
        switch (v.getId()) {
            case R.id.sw_take_picture:
                gotoChoosePic();
                break;
        }
    }

    /**
     * null clears the text and the badge; otherwise the text is set to a single space and the
     * count appears in a white-on-blue badge.
     */
    private void UpdateCount(String str, View view) {
        if (view != null) {
            ButtonItemBox bt = (ButtonItemBox) view;
            if (str == null) {
                bt.setText("");
                bt.setInfoIcon(null, 0, 0);
            } else {
                bt.setText(" ");
                bt.setInfoIcon(str, Color.rgb(0x1f, 0x82, 0xc6), Color.WHITE);
            }
        }
    }

    /**
     * Success only when the body equals "true": close the dialog, refresh a
     * SentimentsLogListActivity host and the remind service; otherwise append the body to the
     * failure message.
     */
    public void onResultAccept(String response, int tag) {
        if (response.equals("true")) {
            PluginToastUtils
                    .showShortToastSafe(R.string.visit_submit_successfully);
            BaseDialog.Builder.removeDialog(true);
            if(mActivity instanceof SentimentsLogListActivity){
                ((SentimentsLogListActivity) mActivity).refresh();
            }
            IssueApplication.getInstance().refreshRemindService();
        } else {
            PluginToastUtils
                    .showShortToastSafe(getString(R.string.event_action_failed)
                            + response);
        }
    }

    // 记录上传的图片key ID
    protected List<String> mAttachFiles = new ArrayList<String>();

    /**
     * 上传图片，POST请求
     */
    private void postRequest() {
        // Splits photoList the same way as sendIdea, but by a path starting with "http", and adds
        // the lists to the constructParams map.
        mAttachFiles.clear();
        // 图片上传Id字符串
        StringBuilder allUploadPics = new StringBuilder();
        // 文件名
        StringBuilder allUploadPicsNames = new StringBuilder();
        // 文件oss地址
        StringBuilder allOssUrls = new StringBuilder();
        if (photoList != null && photoList.size() > 0) {
            for (PhotoItem photoItem : photoList) {
                if (photoItem.getPhotoPath().startsWith("http")) {
                    allUploadPics.append(photoItem.getPhotoID()).append(",");
                } else {
                    allUploadPicsNames.append(photoItem.getFileName()).append(
                            ",");
                    allOssUrls.append(photoItem.getOssName()).append("!")
                            .append(photoItem.getFileName()).append(",");
                }
            }
        }
        // 提交处理
        Map<String, String> extraParam = constructParams();
        // Each list loses its trailing comma, e.g. "4,7," becomes "4,7".
        if (allUploadPics.length() > 0) {
            extraParam.put("otherAttachFile", allUploadPics.substring(0,
                    allUploadPics.length() - 1));
        }

        if (allUploadPicsNames.length() > 0) {
            extraParam.put("attachFile", allUploadPicsNames.substring(0,
                    allUploadPicsNames.length() - 1));
        }
        if (allOssUrls.length() > 0) {
            extraParam.put("attachFileUrls", allOssUrls.substring(0,
                    allOssUrls.length() - 1));
        }

        // Closes the dialog first; a parsed error message gives callback(false, raw response) and
        // a long toast; otherwise success means the body is exactly "true".
        OkFormDataPostWidget uploader = new OkFormDataPostWidget((FragmentActivity) mActivity) {

            @Override
            public void onUploadCompletely(boolean isOss, String response) {
                super.onUploadCompletely(isOss, response);
                BaseDialog.Builder.removeDialog(true);
                String errMsg = HttpErrorProcessor.process4ErrMsg(response);
                if (!TextUtils.isEmpty(errMsg)) {
                    if (operationCallBack != null) {
                        operationCallBack.callBack(false, response);
                    }
                    PluginToastUtils.showLongToast(errMsg);
                } else {
                    boolean resposneFlag = false;
                    if (response != null && response.equals("true")) {
                        resposneFlag = true;
                    }
                    // With a callback it alone handles the result; without one, a toast is shown
                    // and the host is refreshed.
                    if (operationCallBack != null) {
                        operationCallBack.callBack(resposneFlag, response);
                    } else {
                        if(resposneFlag){
                            PluginToastUtils
                                    .showShortToastSafe(R.string.visit_submit_successfully);
                            // Only the first matching host type is used, checked in this order:
                            // IListAction, SentimentsLogListActivity, BaseEventEditActi.
                            if(EventOperation.this.mActivity instanceof IListAction ){
                                ((IListAction) EventOperation.this.mActivity).refresh();
                            } else if(EventOperation.this.mActivity instanceof SentimentsLogListActivity){
                                ((SentimentsLogListActivity) EventOperation.this.mActivity).refresh();
                            }  else if(EventOperation.this.mActivity instanceof BaseEventEditActi){
                                ((BaseEventEditActi) EventOperation.this.mActivity).submitSuccess();
                            }
                            IssueApplication.getInstance().refreshRemindService();
                        }else {
                            PluginToastUtils
                                    .showShortToastSafe(EventOperation.this.getString(R.string.event_action_failed)
                                            + response);
                            // A failure refreshes the host the same way, and still calls
                            // submitSuccess on a BaseEventEditActi.
                            if(EventOperation.this.mActivity instanceof IListAction ){
                                ((IListAction) EventOperation.this.mActivity).refresh();
                            } else if(EventOperation.this.mActivity instanceof SentimentsLogListActivity){
                                ((SentimentsLogListActivity) EventOperation.this.mActivity).refresh();
                            }  else if(EventOperation.this.mActivity instanceof BaseEventEditActi){
                                ((BaseEventEditActi) EventOperation.this.mActivity).submitSuccess();
                            }
                        }

                    }

                }
            }

        };
        uploader.addMap(extraParam);
        doPost(uploader);
    }

    /**
     * isEdit picks the do-handle URL or the update-log URL; both go through URLManager.getRealUrl.
     */
    private void doPost(OkFormDataPostWidget uploader) {
        if(isEdit) {
            uploader.postData(URLManager
                    .getRealUrl(getString(R.string.event_action_sa_do_handle)), null, true);
        } else {
            uploader.postData(URLManager
                    .getRealUrl(getString(R.string.event_action_update_issue_log_message)), null, true);
        }
    }

    @Override
    public void onErrorResponseAccept(String response, int tag) {
        // Shows the parsed error message when there is one, else the raw response.
        String errorMag = HttpErrorProcessor.process4ErrMsg(response);
        if (!TextUtils.isEmpty(errorMag)) {
            PluginToastUtils.showShortToastSafe(errorMag);
        } else {
            PluginToastUtils.showShortToastSafe(response);
        }
    }

    /**
     * Set it before submitting; postRequest and sendIdea check it when the upload completes.
     */
    public void setOperationCallBack(OperationCallBack operationCallBack) {
        this.operationCallBack = operationCallBack;
    }

    /**
     * The host must forward its activity results here, so camera or gallery results reach the
     * picture dialog; nothing happens if none was opened.
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponseAccept(String response, int tag) {
        // Only tag 1 is handled: a case-insensitive "true" reports the opinion text, shows a toast
        // and dismisses the current dialog.
        switch (tag) {
            case 1:
                if (response.equalsIgnoreCase("true")) {
                    if (operationCallBack != null) {
                        operationCallBack.callBack(true,mContent);
                    }
                    PluginToastUtils.showShortToastSafe("修改意见成功!");
                    mDialog.dismiss();
                } else {
                    PluginToastUtils.showShortToastSafe("修改意见失败!");
                }
                break;
        }
    }
}
