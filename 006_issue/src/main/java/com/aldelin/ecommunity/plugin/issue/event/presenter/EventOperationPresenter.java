/*
 * Turns the issue-handling form into server requests and parses the server's handling data for the
 * screen. The presenter owns an EventOperationModel; getDataForHandle starts a fetch whose result
 * comes back through the presenter's listener methods and on to the view. Helpers turn the
 * returned JSON into an action list and into SparseArrays of target organizations keyed by OR-ed
 * flag bits. getDealWithParams builds the form map, and setDealWith or postDealWithEdit wrap a map
 * in an OkFormDataPostWidget that reports completion to the view.
 */
package com.aldelin.ecommunity.plugin.issue.event.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.controller.picture.ImageMultiplePicker;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.entity.IssueSkiprule;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.impl.IEventOperationViewImpl;
import com.aldelin.ecommunity.plugin.issue.event.module.EventOperationModel;
import com.aldelin.ecommunity.plugin.issue.event.module.IEventOperationModel;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventOperationPresenter implements EventOperationModel.OnGetHandleDataListener {

    private IEventOperationViewImpl mEventOperationView;
    private IEventOperationModel mEventOperationModel;

    /**
     * These bits combine with the local FLAG_TYPE_FUN (2) and FLAG_ASSIGN (8) to form SparseArray
     * keys, one bit for admin versus function and one for report versus assign. For example, 1|4 =
     * 5 holds the submitAdmin list.
     */
    private int FLAG_REPORT = 4;
    private int FLAG_TYPE_ORG = 1;

    public EventOperationPresenter(IEventOperationViewImpl mEventOperationView) {
        this.mEventOperationView = mEventOperationView;
        this.mEventOperationModel = new EventOperationModel();
    }

    /**
     * Adds the attachment and skip-rule fields to the caller's params map, changing it in place,
     * then posts it. mContext must be a FragmentActivity because the uploader is built from it.
     */
    public void setDealWith(ArrayList<PhotoItem> photos,boolean isEdit,Context mContext,Map<String,String> params,IssueSkiprule issueSkipruleTarget){
        StringBuilder fileNames = new StringBuilder();
        StringBuilder fileOriginalNames = new StringBuilder();
        if (photos != null && photos.size() > 0) {
            for (PhotoItem photoItem : photos) {
                fileNames.append(photoItem.getFileName()).append(",");
                fileOriginalNames.append(photoItem.getOssName()).append(",");
            }
        }
        // Each name was appended with a trailing comma, so the last character is cut: photos a.jpg
        // and b.jpg build "a.jpg,b.jpg," and send "a.jpg,b.jpg". With no photos, neither
        // attachment key is set.
        if (fileNames.length() > 0)
            params.put("attachFile", fileNames.substring(0, fileNames.length() - 1));
        if (fileOriginalNames.length() > 0)
            params.put("attachFileUrls", fileOriginalNames.substring(0, fileOriginalNames.length() - 1));

        // The step id comes from the shared EventDataHandler event, so the event, its current step
        // and the rule's urgent level must all be non-null when a rule is given.
        if (issueSkipruleTarget != null) {
            params.put("issueStep.id", EventDataHandler.getInstance().getEvent().getCurrentStep().getId().toString());
            params.put("issueStep.emergencyLevel.id", issueSkipruleTarget.getIssueUrgentLevel().getId().toString());
        }

        // Runs the widget's own completion handling first, then passes the error flag and response
        // to the view.
        OkFormDataPostWidget uploader = new OkFormDataPostWidget((FragmentActivity) mContext) {
            @Override
            public void onUploadCompletely(boolean error, String response) {
                super.onUploadCompletely(error, response);
                mEventOperationView.onDealWithCompletely(error, response);
            }

        };
        uploader.addMap(params);
        // A compressor is built only when Utils.isListlegal accepts the static
        // ImageMultiplePicker.selectedPath and the global compress flag is on; otherwise null is
        // passed. The size limit is parsed with Integer.valueOf, so that string resource must hold
        // a plain integer.
        BitmapCompressor bitmapCompressor = Utils.isListlegal(ImageMultiplePicker.selectedPath) && enableBitmapCompress() ? new BitmapCompressor(mContext, ImageMultiplePicker.selectedPath, Integer.valueOf(mContext.getString(R.string.event_max_image_size))) : null;

        mEventOperationModel.setDealWithPost(uploader,bitmapCompressor,isEdit,mContext);

    }

    /**
     * Edits an existing log entry. It builds its own map, applies the same compressor rule as
     * setDealWith, and reports to onDealWithEditCompletely.
     */
    public void postDealWithEdit(ArrayList<PhotoItem> photos, IssueLog issueLog, String content,boolean isEdit, final Context mContext) {
        HashMap<String, String> params = getDealWithEditParams(photos, issueLog, content);

        OkFormDataPostWidget uploader = new OkFormDataPostWidget((FragmentActivity) mContext) {
            @Override
            public void onUploadCompletely(boolean error, String response) {
                super.onUploadCompletely(error, response);
                mEventOperationView.onDealWithEditCompletely(error,response);
            }
        };

        // issueLog is dereferenced here, so this method needs a non-null issueLog even though
        // getDealWithEditParams accepts null. issueId is sent only when the log has an issue with
        // an id.
        if (issueLog.getIssue() != null && issueLog.getIssue().getId() != null)
            params.put("issueId", "" + issueLog.getIssue().getId());
        uploader.addMap(params);
        BitmapCompressor bitmapCompressor = Utils.isListlegal(ImageMultiplePicker.selectedPath) && enableBitmapCompress() ? new BitmapCompressor(mContext, ImageMultiplePicker.selectedPath, Integer.valueOf(mContext.getString(R.string.event_max_image_size))) : null;
        mEventOperationModel.setDealWithPost(uploader,bitmapCompressor,isEdit,mContext);

    }

    private boolean enableBitmapCompress() {
        return GlobalConstant.enable_image_compress;
    }

    /**
     * Sorts photos by whether the path contains "http": those already on the server send their
     * photo id, and the rest send file and OSS names.
     */
    private HashMap<String, String> getDealWithEditParams(ArrayList<PhotoItem> photos, IssueLog issueLog, String content) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("issueLog.content", content);
        StringBuilder httpPhotoId = new StringBuilder();
        StringBuilder addPhotoId = new StringBuilder();
        StringBuilder fileOriginalNames = new StringBuilder();

        if (photos != null && photos.size() > 0) {
            for (PhotoItem photo : photos) {
                if (photo.getPhotoPath().contains("http")) {
                    httpPhotoId.append(photo.getPhotoID()).append(",");
                } else {
                    addPhotoId.append(photo.getFileName()).append(",");
                    fileOriginalNames.append(photo.getOssName()).append(",");
                }
            }
        }
        if (addPhotoId.length() > 0)
            params.put("attachFile", addPhotoId.substring(0, addPhotoId.length() - 1));
        if (fileOriginalNames.length() > 0)
            params.put("attachFileUrls", fileOriginalNames.substring(0, fileOriginalNames.length() - 1));
        // Unlike the other two lists, this one keeps its trailing comma: server photos with ids 7
        // and 9 send "7,9,".
        if (httpPhotoId.length() > 0) {
            params.put("otherAttachFile", httpPhotoId.toString());
        }
        // A null issueLog only omits issueLogId; content is always put, even when null.
        if (issueLog != null) {
            params.put("issueLogId", "" + issueLog.getId());
        }
        return params;
    }

    /**
     * Results come back later on onGetHandleDataSuccess or onGetHandleDataFailure, which pass them
     * straight to the view.
     */
    public void getDataForHandle(Context mContext){
        final String id = EventDataHandler.getInstance().getIdForIssueAction();
        Log.v("getDataForHandle","getDataForHandle"+id);
        // A null or empty id only shows a toast: no dialog is shown and no request is sent.
        if (id == null || id.length() == 0) {
            PluginToastUtils.showShortToastSafe(R.string.event_data_unable_operate_next);
        } else {
            // Connectivity is checked against the foreground activity, not mContext. When offline
            // nothing more happens, because the progress dialog is shown only right before the
            // request.
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                DialogUtils.showProgressDialog(mContext, true);
                mEventOperationModel.getDataForHandle(id,this);
            }
        }
    }

    @Override
    public void onGetHandleDataSuccess(String s) {
        mEventOperationView.onGetHandleDataSuccess(s);
    }

    /**
     * volleyError is null when it comes from EventOperationModel, whose error path always passes
     * null.
     */
    @Override
    public void onGetHandleDataFailure(VolleyError volleyError) {
        mEventOperationView.onGetHandleDataFailure(volleyError);
    }

    /**
     * jsonObject must contain a canDoList array; each element becomes an IssueAction through Gson,
     * kept in server order.
     */
    public ArrayList<IssueAction> getActionType(JsonObject jsonObject){
        ArrayList<IssueAction> mActionType = new ArrayList<>();
        JsonArray jsonArray = jsonObject.getAsJsonArray("canDoList");
        for (int i = 0; i < jsonArray.size(); i++) {
            IssueAction action = new Gson().fromJson(jsonArray.get(i), IssueAction.class);
            // For emergency issues, an action whose desc is exactly 上报 is dropped: descs [A, 上报]
            // give [A]. Otherwise every action is kept.
            if (!EventHolder.isEmergency() || !"上报".equals(action.getDesc()))
                mActionType.add(action);
        }
        return mActionType;
    }
    /**
     * Returns a single entry at key 5 (FLAG_TYPE_ORG | FLAG_REPORT), which holds one Organization
     * built from the skip rule's submit org id and name. key must be present, since the parsed
     * rule is used directly.
     */
    public SparseArray<ArrayList<Organization>> getIssueSkipruleOrg(JsonObject jsonObject,String key){
        SparseArray<ArrayList<Organization>> mTargetOrgs = new SparseArray<>(4);
        IssueSkiprule issueSkiprule = new Gson().fromJson(jsonObject.get(key), new TypeToken<IssueSkiprule>() {
        }.getType());
        Organization organization = new Organization();
        organization.setId(issueSkiprule.getSubmitOrgId());
        organization.setOrgName(issueSkiprule.getSubmitOrgName());
        ArrayList<Organization> targetOrgs = new ArrayList<>();
        targetOrgs.add(organization);
        mTargetOrgs.put(FLAG_TYPE_ORG | FLAG_REPORT, targetOrgs);
        return mTargetOrgs;
    }

    /**
     * The object under key must exist. Keys are submitAdmin 5 and submitFun 6, plus, only when
     * isCommittee, assignAdmin 9, assignFun 10 and assignTheMainOrg 12. Missing entries are simply
     * absent from the result.
     */
    public SparseArray<ArrayList<Organization>> getKeyTargetOrgs(JsonObject jsonObject,String key,boolean isCommittee){
        SparseArray<ArrayList<Organization>> mTargetOrgs = new SparseArray<>(4);
        JsonObject targetOrgs = jsonObject.getAsJsonObject(key);
        final int FLAG_TYPE_FUN = 0x00000002;
        final int FLAG_ASSIGN = 0x00000008;
        if (targetOrgs.has("submitAdmin")) {
            mTargetOrgs.put(FLAG_TYPE_ORG | FLAG_REPORT, getOrgsList(targetOrgs.get("submitAdmin").toString()));
        }
        if (targetOrgs.has("submitFun")) {
            mTargetOrgs.put(FLAG_TYPE_FUN | FLAG_REPORT, getOrgsList(targetOrgs.get("submitFun").toString()));
        }
        if (isCommittee) {
            if (targetOrgs.has("assignAdmin")) {
                mTargetOrgs.put(FLAG_TYPE_ORG | FLAG_ASSIGN, getOrgsList(targetOrgs.get("assignAdmin").toString()));
            }
            if (targetOrgs.has("assignFun")) {
                mTargetOrgs.put(FLAG_TYPE_FUN | FLAG_ASSIGN, getOrgsList(targetOrgs.get("assignFun").toString()));
            }
            // 12 equals FLAG_REPORT | FLAG_ASSIGN (4|8). This list is read from the top-level
            // jsonObject, not from the key object.
            final int FLAG_TYPE_NOT_OVER_ORG = 0x0000000C;
            if (jsonObject.has("assignTheMainOrg")) {
                mTargetOrgs.put(FLAG_TYPE_NOT_OVER_ORG, getOrgsList(jsonObject.get("assignTheMainOrg").toString()));
            }
        }
        return mTargetOrgs;
    }

    /**
     * Callers pass each element's toString(), which is its JSON text, and get it back as a list of
     * Organization objects.
     */
    private ArrayList<Organization> getOrgsList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Organization>>() {
        }.getType());
    }

    /**
     * Builds the form map for handling or accepting an issue. Org, issue, user, phone and step id
     * are always sent, so the current user's organization must be set.
     */
    public Map<String,String> getDealWithParams(String mIssueId, String name, String tel , String content,
                             boolean isHandleMode, String mId, ArrayList<IssueAction> mActionType,
                             int actionTypeIndex, String mFinishDate, String FinishDataStr,
                             String copyToId,
                             String sponsorId, String coRganizerId, int specialAssignType,
                             long targetDepartmentId, String ACCEPT_TYPE_CODE,
                             String defaultTeamId, String defaultTeamTypeId, String defaultTeamName,
                             String presentValue, String dealType, String noLocalReason) {
        Map<String,String> params = new HashMap<>();
        //部门
        params.put("issueLog.dealOrg.id", DataCache.LoginUser.getCurrentUser()
                .getOrganization().getId().toString());
        //隐患id
        params.put("issueLog.issue.id", mIssueId);
        //执法人员
        params.put("issueLog.dealUserName", name);
        //联系电话
        params.put("issueLog.mobile", tel);
        //执行规则节点id
        params.put("stepId", mId);

        // In handle mode the action at actionTypeIndex is read several times, so the index must be
        // valid. In accept mode the list is never touched and dealType is ACCEPT_TYPE_CODE.
        if (isHandleMode) {
            // Only mobile codes 1003 and 1002 add extra fields, and only for emergencies. A
            // presentValue other than 是 or 否 sends no locale flag.
            if ("1003".equals(mActionType.get(actionTypeIndex)
                    .getMobileCode())) {
                //处理时间
                params.put("dealTime", mFinishDate);
                if (EventHolder.isEmergency()) {
                    if ("是".equals(presentValue)) {
                        params.put("emergencyIssue.localeDealEnd", "true");

                    } else if ("否".equals(presentValue)) {
                        params.put("emergencyIssue.localeDealEnd", "false");
                        params.put("emergencyIssue.nonLocaleReason", noLocalReason);
                    }

                    // An unmatched dealType text adds no emergencyIssue.dealType. The form's own
                    // dealType key below always comes from the action code.
                    if ("直接联动".equals(dealType)) {
                        params.put("emergencyIssue.dealType", "10");//10-直接联动
                    } else if ("协同联动".equals(dealType)) {
                        params.put("emergencyIssue.dealType", "20");//20协同联动
                    } else if ("公安机关处置".equals(dealType)) {
                        params.put("emergencyIssue.dealType", "30");//30公安机关处置
                    }
                }
            } else if ("1002"
                    .equals(mActionType.get(actionTypeIndex).getMobileCode())) {
                if (EventHolder.isEmergency()) {
                    if ("是".equals(presentValue)) {
                        params.put("emergencyIssue.localeDeal", "true");

                    } else if ("否".equals(presentValue)) {
                        params.put("emergencyIssue.localeDeal", "false");
                    }
                }
            }
            if (EventHolder.isEmergency()) {
                params.put("forEmergencyIssue", "true");
            }
            //处理动作
            params.put("dealType", String.valueOf(mActionType
                    .get(actionTypeIndex).getCode()));
            // 处理时限
            if (!TextUtils.isEmpty(FinishDataStr)) {
                params.put("issueLog.dealDeadline", FinishDataStr);
            }

            // Target keys depend on the publish area. ZheJiang sends tellOrgIds when it is set
            // and, for action code 21, sponsor and co-organizer instead of a target. SiChuan sends
            // the target under both keys, and any other area only under operation.targeOrg.id.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)){
                //抄告
                if (!TextUtils.isEmpty(copyToId)) {
                    params.put("tellOrgIds", copyToId);
                }

                //是否为协同
                if (mActionType.get(actionTypeIndex).getCode() == 21) {
                    params.put("themainOrgid", sponsorId);
                    params.put("secondaryOrgid", coRganizerId);
                    // A specialAssignType of 0 leaves the key out; any other value is sent as
                    // text.
                    if (specialAssignType != 0){
                        params.put("specialAssignType", specialAssignType+"");
                    }
                } else {
                    //目标部门
                    params.put("issueLog.targeOrg.id", String.valueOf(targetDepartmentId));
                }
            } else if (PublishArea.isTargetArea(PublishArea.SiChuan)) {
                params.put("issueLog.targeOrg.id", String.valueOf(targetDepartmentId));
                params.put("operation.targeOrg.id", String.valueOf(targetDepartmentId));
            }else {
                params.put("operation.targeOrg.id", String.valueOf(targetDepartmentId));
            }
        } else {
            params.put("dealType", ACCEPT_TYPE_CODE);
        }

        // Team and content fields are added in both modes. HashMap keeps null values, so a null
        // argument still adds its key.
        params.put("issueLog.issueStep.fourTeams.id", defaultTeamId);
        params.put("issueLog.issueStep.fourTeamsTypeID", defaultTeamTypeId);
        params.put("issueLog.fourTeamsName", defaultTeamName);
        //处理情况
        params.put("issueLog.content", content);

        return params;
    }
}
