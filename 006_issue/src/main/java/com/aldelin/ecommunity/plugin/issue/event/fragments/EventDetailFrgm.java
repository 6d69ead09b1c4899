/*
 * Shows one issue from the shared EventDataHandler, read-only by default, and lets the user edit
 * it, accept it or go on to handle it. In onCreate the issue is taken from the handler, after
 * optionally parsing the "detail" intent extra into it. makeDataSource then fills a SparseArray
 * keyed by view id and hides rows with empty values. The options menu drives the rest: the edit
 * item sets isEdit and invalidates the menu, so onPrepareOptionsMenu unlocks the fields. Submit
 * either posts the edited form through postRequest or, outside edit mode, opens the handling
 * screen or the accept dialog, whose post can refetch the issue and open handling. A GPSSwitch
 * event is posted with switchState 1 on create and 2 on destroy.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.controller.picture.ImageMultiplePicker;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.dialog.IssueAcceptDialog;
import com.aldelin.ecommunity.plugin.issue.entity.EmergencyIssue;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.entity.IssueType;
import com.aldelin.ecommunity.plugin.issue.entity.IssueTypeDomain;
import com.aldelin.ecommunity.plugin.issue.entity.SelfdomIssueType;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventLogActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventOperationActivity;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventFragment;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshViewDataEvent;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.util.EventUtils;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.mobile.library.util.ViewUtil;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件受理详情
 */
public class EventDetailFrgm extends BaseEventFragment {

    /**
     * Argument key read in getIntentData into notDealAddIssue, which enableEdit passes to
     * EventUtils.canEdit; only instance() writes it.
     */
    public static final String KEY_IS_NEW_ADD_ISSUE = "key_is_new_add_issue";

    /**
     * Issue on screen, taken from EventDataHandler in onCreate; addSpecialParams,
     * acceptAndHearCase and onEditActionSuccess dereference it without a null check.
     */
    protected Issue mIssue;
    public boolean todo = false;
    /**
     * Switches between view and edit mode. It is set by the edit item or a "modify" extra, and
     * cleared on cancel or after a successful update. It drives menu titles, field enabling,
     * empty-row hiding and enableAddNewFile.
     */
    public boolean isEdit = false;
    /**
     * Sent as the dealType parameter of the accept request in acceptAndHearCase.
     */
    protected final String ACCEPT_TYPE_CODE = PluginInnerUtils.getString(R.string.event_ACCEPT_CODE);

    /**
     * Map last built by makeDataSource, kept so onPrepareOptionsMenu can rerun visiableNullView
     * with it when edit mode starts.
     */
    private SparseArray<Object> _data;
    private boolean isShowSelfdomIssueType = false;
    /**
     * isHandle picks between opening EventOperationActivity and showing the accept dialog; isRead
     * hides the submit item.
     */
    private boolean isHandle = true, isRead = false;
    private RemoteServiceActBase remote;
    private IssueAcceptDialog acceptDialog;
    /**
     * Type chosen by getIssueDetailType in onCreate; makeDataSource uses it to build the type
     * label.
     */
    private IssueType issueType;

    /**
     * Fetched lazily from EventDataHandler in the delayed task of onViewCreated, only in emergency
     * mode.
     */
    private EmergencyIssue emergencyIssue;

    /**
     * Stays false unless the fragment was built by instance() with a non-null flag.
     */
    private boolean notDealAddIssue;

    /**
     * mSelect_secondTypeName and module_IssueType from the base class are set here before
     * super.onCreate runs. A resolved issue with no usable type shows a toast and finishes the
     * activity, but the rest of onCreate still executes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIssue = EventDataHandler.getInstance().getEvent();
        // getIntentData returns the handler's event after parsing any "detail" extra, so this
        // value replaces the one read on the previous line.
        mIssue = getIntentData();
        isShowSelfdomIssueType = EventDataHandler.getInstance().isShowSelfDomIssueType();
        // With no issue at all the type lookup is skipped and nothing here closes the screen.
        if (mIssue != null) {
            //查看时判断这个id是否存在
            issueType = getIssueDetailType(mIssue);
            if (issueType != null) {
                mSelect_secondTypeName = issueType.getIssueTypeName();
                if (issueType.getIssueTypeDomain() != null) {
                    module_IssueType = Module_IssueType.getModule(issueType.getIssueTypeDomain().getDomainName());
                }
            } else {
                finishWithTip();
            }
        }
        todo = getActivity().getIntent().getBooleanExtra("todo", false);
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.event_title_event_detail);
        // Needs mIssue and the intent already read, since it inspects the current step and the
        // "deal_status" extra.
        isHandle = handleStatus();
        remote = new RemoteServiceActBase();
        initAcceptDialog();
        // State 1 is posted here and state 2 in onDestroy, so the two calls bracket the fragment's
        // life.
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 1;
        EventDispatchManager.instance().postEvent(gpsSwitch);
    }

    /**
     * Both dialog buttons send the entered name and phone to acceptAndHearCase; only the goOnHand
     * flag differs, true for accept-and-handle.
     */
    private void initAcceptDialog() {
        acceptDialog = new IssueAcceptDialog(getActivity()) {
            @Override
            protected void doAcceptAndHandle(String name, String tel) {
                acceptAndHearCase(name, tel, true);
            }

            @Override
            protected void doAccept(String name, String tel) {
                acceptAndHearCase(name, tel, false);
            }
        };
    }

    /**
     * Also sets isRead as a side effect. Returns true when there is no issue, no current step, or
     * a step state code other than 110. For example, code 110 gives false, so submit is titled
     * accept and opens the accept dialog.
     */
    private boolean handleStatus() {
        // The 0 default means a missing extra never counts as read; only 140 does.
        isRead = (140 == getActivity().getIntent().getLongExtra("deal_status", 0l));
        return (mIssue == null || mIssue.getCurrentStep() == null || (110 != mIssue.getCurrentStep().getStateCode()));
    }

    /**
     * Besides the issue it sets maxCount, default 9, and notDealAddIssue from the arguments. With
     * an empty "detail" extra it returns whatever event the handler already held.
     */
    private Issue getIntentData() {
        String mDetailStr = getActivity().getIntent().getStringExtra("detail");
        maxCount = getActivity().getIntent().getIntExtra("maxCount", 9);
        Bundle bundle = getArguments();
        if (bundle != null) {
            notDealAddIssue = bundle.getBoolean(KEY_IS_NEW_ADD_ISSUE, false);
        }
        if (!TextUtils.isEmpty(mDetailStr)) {
            EventDataHandler.getInstance().formatDetailJsonData(mDetailStr);
        }
        return EventDataHandler.getInstance().getEvent();
    }

    /**
     * Prefers the issue's single type and falls back to the first entry of the type list. A null
     * issue, or a null type list even when a single type is set, shows the error toast, finishes
     * the activity and returns null.
     */
    protected IssueType getIssueDetailType(Issue issue) {
        IssueType thiss = null;
        if (issue != null && issue.getIssueTypes() != null) {
            if (issue.getIssueType() != null) {
                thiss = issue.getIssueType();
            } else if (issue.getIssueTypes() != null && issue.getIssueTypes().size() > 0) {
                thiss = issue.getIssueTypes().get(0);
            }
        } else {
            finishWithTip();
        }
        return thiss;
    }

    /**
     * The toast is shown even when the fragment is already detached; only the finish call is
     * guarded.
     */
    private void finishWithTip() {
        PluginToastUtils.showShortToastSafe(R.string.event_error_data_get);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in view mode for every factory-built field; onPrepareOptionsMenu switches them
        // back when editing.
        mFactory.setJustLookWithAllView();
        view.findViewById(R.id.sw_urgent_issue).setEnabled(false);//紧急事件
        view.findViewById(R.id.sw_import_issue).setEnabled(false);//重要事件

        view.findViewById(R.id.sw_grid_selector).setEnabled(false);
        view.findViewById(R.id.sw_type).setEnabled(false);
        isHintThree(false);
        // Runs 500 ms later and rechecks getActivity, since the fragment may be detached by then.
        // A "modify" key in the extras enters edit mode, and invalidateOptionsMenu makes
        // onPrepareOptionsMenu unlock the fields.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (getActivity().getIntent().getExtras() != null) {
                        Bundle bundle = getActivity().getIntent().getExtras();
                        if (bundle != null && bundle.containsKey("modify")) {
                            isEdit = true;
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        // Enabled only around the text update and disabled again after it;
                        // onPrepareOptionsMenu later sets its final state through enableEm.
                        is_emergency.setEnabled(true);
                        if(EventHolder.isEmergency()) {
                            if (emergencyIssue == null) {
                                emergencyIssue = EventDataHandler.getInstance().getEmergencyIssue();
                            }
                            if (emergencyIssue != null) {
                                // Status 1 shows 普通 and 2 shows 紧急; any other value leaves the
                                // text unchanged. postRequest maps these two texts back to the
                                // same numbers.
                                if (emergencyIssue.getIssueStatus() == 1) {
                                    is_emergency.setText("普通");
                                } else if (emergencyIssue.getIssueStatus() == 2) {
                                    is_emergency.setText("紧急");
                                }
                            }
                        }
                        is_emergency.setEnabled(false);
                    }
                }
            }

        }, 500);

    }

    /**
     * In view mode it hides a row whose value is null, an empty String or an Integer 0; values of
     * other types, such as a Long or Boolean, stay visible. In edit mode every row is shown. Each
     * key must be a view id present in this fragment's layout.
     */
    private void visiableNullView(SparseArray<Object> data) {
        if (getView() != null && data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int id = data.keyAt(i);
                Object object = data.get(id);
                if (!isEdit) {
                    if (object == null) {
                        getView().findViewById(id).setVisibility(View.GONE);
                    } else if (object instanceof String) {
                        if (TextUtils.isEmpty((String) object)) {
                            getView().findViewById(id).setVisibility(View.GONE);
                        }
                    } else if (object instanceof Integer) {
                        if ((Integer)object == 0){
                            getView().findViewById(id).setVisibility(View.GONE);
                        }
                    }
                } else {
                    getView().findViewById(id).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 将事件数据组装在data容器中
     *
     * @param data 事件相关数据集合
     */
    @Override
    protected void makeDataSource(SparseArray<Object> data) {
        // Nothing is filled and _data stays unset when there is no issue.
        if (mIssue != null) {
            //将相关字段添加到集合中，data中是配置文件中id对应的view控件
            data.put(R.id.sw_topic, mIssue.getSubject());//事件主题
            data.put(R.id.sw_incident_situation, mIssue.getIssueContent());//事发经过
            data.put(R.id.sw_occur_location, mIssue.getOccurLocation());//事发地点
            data.put(R.id.sw_occur_date, mIssue.getOccurDateString());//事发时间
            data.put(R.id.sw_import_issue, mIssue.getImportant());//重要事件
            data.put(R.id.sw_urgent_issue, mIssue.getIsEmergency());//紧急事件
            data.put(R.id.issue_related_people, mIssue.getMainCharacters());//涉及主要人员
            // A count of null or 0 is stored as "" so visiableNullView hides that row; for example
            // 0 becomes "" and the row disappears.
            if (mIssue.getRelatePeopleCount() == null || mIssue.getRelatePeopleCount() == 0) {
                data.put(R.id.sw_involved_people_num, "");//涉及人数
            } else {
                data.put(R.id.sw_involved_people_num, mIssue.getRelatePeopleCount());//涉及人数
            }
            // Assumes the issue always carries an occur org; a null one throws here, outside the
            // try block below.
            data.put(R.id.sw_grid_selector, mIssue.getOccurOrg().getOrgName());//发生组织
            // Provisional label of the domain name alone; both branches below may replace it.
            if (issueType != null) {
                IssueTypeDomain mIssueTypeDomain = issueType.getIssueTypeDomain();
                if (mIssueTypeDomain != null) {
                    data.put(R.id.sw_type, (mIssueTypeDomain.getDomainName() == null ? "" : mIssueTypeDomain.getDomainName()));
                }
            }
            // With the selfdom flag on and a first entry that has a domain, the label is
            // "domain-type", for example domain "A" and type "B" give "A-B".
            if (isShowSelfdomIssueType && mIssue.getSelfdomIssueTypeList() != null && mIssue.getSelfdomIssueTypeList().size() > 0
                    && mIssue.getSelfdomIssueTypeList().get(0).getDomain() != null) {
                String small = mIssue.getSelfdomIssueTypeList().get(0).getTypeName();//三级类型名称
                String big = mIssue.getSelfdomIssueTypeList().get(0).getDomain().getDomainName();//二级类型名称
                data.put(R.id.sw_type, big + "-" + small);//事件大中小类
            } else
            {
                if (issueType != null)
                {
                    if (issueType.getIssueTypeDomain() != null)
                    {
                        // Replaces the type name stored in onCreate with the domain name and
                        // recomputes the module from it. An empty type name leaves sw_type as the
                        // domain name alone.
                        mSelect_secondTypeName = issueType.getIssueTypeDomain().getDomainName();
                    }
                    module_IssueType = Module_IssueType.getModule(mSelect_secondTypeName);
                    String small = issueType.getIssueTypeName();//三级类型名称
                    if (!TextUtils.isEmpty(small)) {
                        data.put(R.id.sw_type, mSelect_secondTypeName + "-" + small);
                    }
                }
            }
            setStatusForGroup(mIssue.getIssueKind());
            setGroupEnable(false);
            //附件
            ArrayList<PhotoItem> plist = new ArrayList<>();
            ArrayList<SoundFile> slist = new ArrayList<>();
            // Sorts attachments by substring: a URL containing .amr, .3gpp or .mp3 anywhere
            // becomes a sound file with the raw URL. All others become photos with a URL resolved
            // by URLManager. The photo id is parsed into an Integer, so it must fit in an int.
            for (IssueAttachFile addImg : mIssue.getIssueAttachFiles()) {
                String url = addImg.getFileActualUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(".amr") || url.contains(".3gpp") || url.contains(".mp3")) {
                        SoundFile sf = new SoundFile();
                        sf.setId(addImg.getId().toString());
                        sf.setFilePath(url);
                        sf.setName(addImg.getFileName());
                        slist.add(sf);
                    } else {
                        PhotoItem p = new PhotoItem();
                        p.setPhotoID(Integer.valueOf(addImg.getId().toString()));
                        p.setPhotoPath(URLManager.getRealUrl(url));
                        p.setFileName(p.getFileName());
                        plist.add(p);
                    }
                }
            }
            try {
                // In view mode an issue with no attachments hides the whole attachment row; in
                // edit mode the grid is always filled.
                if (plist.size() == 0 && slist.size() == 0 && !isEdit) {
                    photo_line.setVisibility(View.GONE);
                } else {
                    setPhotoList(plist);
                    setSoundFiles(slist);
                    refreshGrid();
                }
                // Related people come from the handler, not from mIssue; none at all hides the
                // widget until edit mode shows it again.
                if (EventDataHandler.getInstance().getIssueRelatedPeoples() != null && EventDataHandler.getInstance().getIssueRelatedPeoples().size() > 0) {
                    issue_related_people.setPersonList(
                            EventDataHandler.getInstance().getIssueRelatedPeoples(), true);
                } else {
                    issue_related_people.setVisibility(View.GONE);
                }

                //借着这个时机，隐藏下划线
                lineBottom.setVisibility(View.GONE);

                // _data is stored only when nothing above threw; otherwise it stays null and the
                // later visiableNullView call does nothing.
                visiableNullView(data);
                _data = data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Baseline menu: submit is hidden for read issues, the log item is shown, and cancel and more
     * are hidden. onPrepareOptionsMenu refines it on every invalidation.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_eventedit, menu);
        if (isRead) {
            menu.findItem(R.id.menu_id_submit).setVisible(false);
        }
        //edit view
        menu.findItem(R.id.menu_id_edit).setTitle(R.string.event_modify);
        menu.findItem(R.id.menu_id_log).setVisible(true);
        menu.findItem(R.id.menu_id_cancel).setVisible(false);
        menu.findItem(R.id.menu_id_more).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Time of the last accepted menu tap, used as a 1000 ms debounce. Rejected taps do not move
     * it, so taps at 0, 800 and 1200 ms act, are refused, and act.
     */
    long lastClick;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // A refused tap still returns true, so the item counts as consumed and the base class
        // never sees it.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            PluginToastUtils.showShortToastSafe(R.string.e_quickclick);
        } else {
            lastClick = System.currentTimeMillis();
            int itemId = item.getItemId();
            // Both cancel paths finish the activity; only the view-mode path sets RESULT_CANCELED.
            if (itemId == R.id.menu_id_cancel) {
                if (isEdit) {
                    isEdit = false;
                    getActivity().invalidateOptionsMenu();
                    getActivity().finish();
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            } else if (itemId == R.id.menu_id_submit) {
                if (isEdit) {
                    UmsAgent.onEvent(IssueApplication.getInstance(), "event_detail_modify");
                    updateEvent();
                } else {
                    UmsAgent.onEvent(IssueApplication.getInstance(), "event_detail_handle");
                    doHandleEvent();
                }
            } else if (itemId == R.id.menu_id_edit) {
                isEdit = true;
                getActivity().invalidateOptionsMenu();
            } else if (itemId == R.id.menu_id_log) {
                UmsAgent.onEvent(IssueApplication.getInstance(), "event_detail_loglist");
                getActivity().startActivity(new Intent(getActivity(), EventLogActivity.class));
            } else {
                ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    }


    /**
     * 更新事件信息：
     */
    private void updateEvent() {
        postRequest();
    }

    /**
     * Builds the update form and posts it after size, field and type checks. Any failed check
     * shows a toast and posts nothing.
     */
    public synchronized void postRequest() {
        // 发布前，统一判断待上传文件和文件大小
        mAttachFiles.clear();

        StringBuilder httpFiles = new StringBuilder();
        StringBuilder attachFiles = new StringBuilder();
        StringBuilder attachFileUrls = new StringBuilder();

        // A path starting with "http" is already on the server, so only its id is sent. Local
        // files contribute their file name and storage name to parallel lists.
        if (photoList != null && photoList.size() > 0)
            for (PhotoItem item : photoList) {
                if (item.getPhotoPath().startsWith("http")) {
                    httpFiles.append(item.getPhotoID()).append(",");
                } else {
                    attachFiles.append(item.getFileName()).append(",");
                    attachFileUrls.append(item.getOssName()).append(",");
                }
            }
        if (mSoundFiles != null && mSoundFiles.size() > 0)
            for (SoundFile item : mSoundFiles) {
                if (item.getFilePath().startsWith("http")) {
                    httpFiles.append(item.getId()).append(",");
                } else {
                    attachFiles.append(item.getName()).append(",");
                    attachFileUrls.append(item.getOssName()).append(",");
                }
            }
        long size = 0;
        // Only existing regular files are counted; missing paths add nothing to the total.
        for (String path : mAttachFiles) {
            File ff = new File(path);
            if (ff.exists() && ff.isFile()) {
                size += ff.length();
            }
        }
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes; a total at or over that stops the
        // submit.
        if (size >= 5 * 1024 * 1024) {
            PluginToastUtils.showShortToastSafe(R.string.attachment_download_too_bigger);
        } else {
            Map<String, String> map = mFactory.getRequestParams();
            // The trailing comma is cut, so "a.jpg,b.jpg," is sent as "a.jpg,b.jpg";
            // otherAttachFile below keeps its comma, as in "12,34,".
            if (attachFiles.length() > 0)
                map.put("attachFile", attachFiles.substring(0, attachFiles.length() - 1));
            if (attachFileUrls.length() > 0)
                map.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
            if (httpFiles.length() > 0) {
                map.put("otherAttachFile", httpFiles.toString());
            }
            //未选择组织时，取当前用户所在组织
            String org_id = null;
            // Uses the chosen org, else the logged-in user's org. It is written only when the
            // factory's params already hold the occurOrg.id key.
            if (selectOrg != null) {
                org_id = selectOrg.getId().toString();
            } else {
                org_id = DataCache.LoginUser.getUserBelongOrg().getId().toString();
            }
            if (map.containsKey(mFactory.getControllerCorePrefix() + "occurOrg.id")) {
                map.put(mFactory.getControllerCorePrefix() + "occurOrg.id", org_id);
            }
            // currentSmallType must be non-null here, since toString is called on it before the
            // zero check below.
            map.put("small_type", currentSmallType.toString());

            getIssueScale(map);

            // Continues only when the factory validation passes and validateNum returns false for
            // the people count. A big or small type of 0 then stops with its own toast.
            if (mFactory.validateRequestParams(map) && !validateNum(map.get("issueNew.relatePeopleCount"))) {
                if (currentBigType == 0) {
                    PluginToastUtils.showShortToastSafe(R.string.event_type_error_tip);
                    sw_type.requestFocus();
                } else if (currentSmallType == 0) {
                    PluginToastUtils.showShortToastSafe(R.string.event_small_type_error_tip);
                } else {
                    putEventTypesParams(map);
                    map.put("selectedBigType", currentBigType.toString());
                    map.put("selectedTypes", currentSmallType.toString());
                    addSpecialParams(map);
                    //是否紧急事件按钮
                    if(EventHolder.isEmergency()){
                        map.put("forEmergencyIssue", "true");
                        String isExit = is_emergency.getText();
                        if ("普通".equals(isExit)) {
                            map.put("emergencyIssue.issueStatus","1");
                        } else if ("紧急".equals(isExit)) {
                            map.put("emergencyIssue.issueStatus","2");
                        }
                    }
                    MyUtils.showMap(map);//测试，显示map
                    // Success means the response body is exactly "true". Otherwise the dialog
                    // shows the processed error, or the raw body when none is found.
                    OkFormDataPostWidget dataPost = new OkFormDataPostWidget(getActivity(), getFragmentManager()) {
                        @Override
                        public void onUploadCompletely(boolean httpError, String result) {
                            super.onUploadCompletely(httpError, result);
                            if (result != null && result.equals("true")) {
                                EventDetailFrgm.this.onEditActionSuccess();
                            } else {
                                String errorMsg = httpError ? "网络异常"
                                        : HttpErrorProcessor.process4ErrMsg(result);
                                AlertDialog dialog = new AlertDialog.Builder(EventDetailFrgm.this.getActivity())
                                        .setTitle(R.string.event_tip)
                                        .setMessage(String.format(PluginInnerUtils.getString(R.string.event_tip_submit_error), errorMsg != null ? errorMsg : result))
                                        .setPositiveButton(R.string.event_confirm, null).create();
                                dialog.show();
                                ViewUtil.setAlertDialogStyle(dialog);
                            }
                        }
                    };
                    dataPost.addMap(map);
                    doPost(dataPost);
                }
            }
        }
    }

    /**
     * Every path in mAttachFiles is added as a "files" part. A compressor is built only for a
     * legal list with compression enabled, and its size limit comes from a string resource parsed
     * as an Integer.
     */
    protected void doPost(OkFormDataPostWidget dataPost) {
        for (String filePath : mAttachFiles) {
            dataPost.addFileBody("files", new File(filePath));
        }
        BitmapCompressor imageCompress = null;
        if (Utils.isListlegal(mAttachFiles) && enableBitmapCompress()) {
            imageCompress = new BitmapCompressor(getActivity(), mAttachFiles,
                    Integer.valueOf(getString(R.string.event_max_image_size)));
        }
        dataPost.postData(URLManager.getRealUrl(getString(R.string.event_action_update_issue)), imageCompress, true);
    }

    /**
     * 编辑操作提交成功
     */
    protected void onEditActionSuccess() {
        // Leaves edit mode, drops the handler's cache entry for this issue id and posts
        // RefreshDataEvent. It then closes the screen through submitSuccess with RESULT_OK.
        PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
        isEdit = false;
        // 删除多点缓存
        EventDataHandler.getInstance().removeTargetCache(mIssue.getId().intValue());
        getActivity().invalidateOptionsMenu();
        EventDispatchManager.instance().postEvent(new RefreshDataEvent());
        submitSuccess();
    }

    /**
     * 事件处理
     */
    protected void doHandleEvent() {
        // isHandle opens EventOperationActivity with the id as a string and the from_detail flag;
        // otherwise the accept dialog is shown first.
        if (isHandle) {
            Intent intent = new Intent(getActivity(), EventOperationActivity.class);
            intent.putExtra("issue_id", "" + mIssue.getId());
            intent.putExtra("from_detail", true);
            startActivity(intent);
        } else {
            acceptDialog.show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (todo) {
            if (isEdit) {
                menu.findItem(R.id.menu_id_submit).setTitle(R.string.save);//保存
                menu.findItem(R.id.menu_id_edit).setVisible(false);//修改受理
                menu.findItem(R.id.menu_id_log).setVisible(false);//记录列表
            } else {
                if (isRead) menu.findItem(R.id.menu_id_submit).setVisible(false);//受理或受理处理
                else {
                    menu.findItem(R.id.menu_id_submit).setVisible(true);
                    menu.findItem(R.id.menu_id_submit).setTitle(isHandle ? R.string.event_ss_handle_issue : R.string.event_ss_accept_issue);//受理或受理处理
                }
                menu.findItem(R.id.menu_id_edit).setVisible(true);
            }
        } else {
            menu.findItem(R.id.menu_id_submit).setVisible(false);//受理或受理处理
            menu.findItem(R.id.menu_id_edit).setVisible(false);//修改受理
        }

        // View mode locks the core text fields. Edit mode retitles the screen, seeds the org,
        // shows related people, unlocks all fields and reruns visiableNullView so empty rows
        // reappear.
        if (!isEdit) {
            if (sw_occur_location != null) sw_occur_location.setEnabled(false);
            if (sw_topic != null) sw_topic.setEnabled(false);
            if (issue_related_people != null) {
                issue_related_people.getExpansionView();
                issue_related_people.setEnabled(false);
            }
            if (sw_incident_situation != null) sw_incident_situation.setEnabled(false);
        } else {
            getActivity().setTitle(R.string.event_title_event_modify);
            // Seeds selectOrg with the issue's occur org so postRequest sends that org rather than
            // the user's own.
            selectOrg(mIssue.getOccurOrg());
            issue_related_people.setVisibility(View.VISIBLE);//编辑的时候涉事人员显示
            setGroupEnable(true);
            refreshAttahes();
            try {
                visiableNullView(_data);
            } catch (Exception e) {
                Logger.Log(e);
            }
            //编辑的时候上面的几个可以放开
            if (sw_occur_location != null) sw_occur_location.setEnabled(true);
            if (sw_topic != null) sw_topic.setEnabled(true);
            if (issue_related_people != null) issue_related_people.setEnabled(true);
            if (sw_incident_situation != null) sw_incident_situation.setEnabled(true);
            mFactory.setAllowEditWithAllView();
            lineBottom.setVisibility(View.VISIBLE);
            sw_import_issue.setEnabled(true);
            sw_urgent_issue.setEnabled(true);
            sw_type.setEnabled(true);
            isHintThree(true);
        }
        // The emergency button is editable only in emergency mode when enableEm passes, whatever
        // isEdit is.
        if (EventHolder.isEmergency() && enableEm()) {
            is_emergency.setEnabled(true);
        } else {
            is_emergency.setEnabled(false);
        }
        if (!enableEdit()) {
            menu.findItem(R.id.menu_id_edit).setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The attachment row is hidden only outside edit mode with no attachments. Adding and deleting
     * follow isEdit. It runs from menu preparation and on RefreshViewDataEvent.
     */
    private void refreshAttahes() {
        boolean canAdd = isEdit;
        photo_line.setVisibility(
                (!canAdd && viewAddSafeCheck.isEmptyAttach()) ? View.GONE : View.VISIBLE);
        viewAddSafeCheck.setCanAddPic(canAdd);
        viewAddSafeCheck.setShowDelete(canAdd);
        viewAddSafeCheck.refresh();
    }

    /**
     * 参数不同的情况
     * 如修改和处理事件提交数据不一样时用于子类的覆盖
     */
    @Override
    protected void addSpecialParams(Map<String, String> map) {
        // Adds the issue id and serial number, plus the step id only when the current step and its
        // id exist.
        super.addSpecialParams(map);
        map.put("issueNew.id", mIssue.getId().toString());
        if (mIssue.getCurrentStep() != null && mIssue.getCurrentStep().getId() != null)
            map.put("stepId", mIssue.getCurrentStep().getId().toString());
        map.put("issueNew.serialNumber", mIssue.getSerialNumber());
    }


    /**
     * 向Activity传值
     */
    public void submitSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected boolean enableAddNewFile() {
        // New files may be added only in edit mode.
        return isEdit;
    }

    protected boolean enableEdit() {
        boolean todo = false;
        if (this.todo) {
            if(EventHolder.isEmergency()) {
                HashMap<String, Object> iconRightsMap = DataCache.LoginUser.homeIconRightsMap;
                if (iconRightsMap.containsKey("updateMyEmergencyIssue")) {
                    Object editRight = iconRightsMap.get("updateMyEmergencyIssue");
                    todo = "true".equals(editRight);
                }
            }else {
                boolean hasEdit =  EventUtils.canEdit(notDealAddIssue);
                todo = hasEdit;
            }
        }
        return todo;
    }

    /**
     * True only in emergency mode when the user's org has level internal id 30 and equals the
     * issue's create org. Any exception while reading them is logged and gives false.
     */
    private boolean enableEm(){
        boolean ret = false;
        if(EventHolder.isEmergency()){
            Organization org = DataCache.LoginUser.getUserBelongOrg();
            if(org!=null){
                try {
                    int lev = org.getOrgLevel().getInternalId().intValue();
                    if(lev == 30 && org.equals(mIssue.getCreateOrg())){
                        ret = true;
                    }
                } catch (Exception e) {
                    Logger.Log(e);
                }
            }
        }
        return ret;
    }

    /**
     * Posts the accept step for the current step, with the current user's org as deal org. It
     * assumes the issue has a current step with an id.
     */
    protected void acceptAndHearCase(final String name, String phone, final boolean goOnHand) {
        Map<String, String> params = new HashMap<>();
        params.put("issueLog.dealOrg.id", DataCache.LoginUser.getCurrentUser().getOrganization().getId().toString());
        params.put("issueLog.issue.id", mIssue.getId() + "");
        params.put("stepId", mIssue.getCurrentStep().getId() + "");
        params.put("dealType", ACCEPT_TYPE_CODE);
        params.put("issueLog.dealUserName", name);
        params.put("issueLog.mobile", phone);

        OkFormDataPostWidget dataPost = new OkFormDataPostWidget(getActivity(), getFragmentManager()) {
            @Override
            public void onUploadCompletely(boolean httpError, String result) {
                super.onUploadCompletely(httpError, result);
                // The dialog removal runs before the result check, so it happens on both success
                // and failure.
                BaseDialog.Builder.removeDialog(true);
                boolean isSuccess = false;
                if (result != null && result.equals("true")) {
                    isSuccess = true;
                }

                // On success the reminder service is refreshed and a NEWISSUE location event
                // carries the issue id. goOnHand then refetches for handling; otherwise the
                // activity is closed.
                if (isSuccess) {
                    PluginToastUtils.showShortToastSafe(R.string.visit_submit_successfully);
                    //刷新重新派发通知
                    IssueApplication.getInstance().refreshRemindService();
                    if (mIssue != null) {
                        LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
                        locationUploadEvent.locationType = "NEWISSUE";
                        locationUploadEvent.positionId = mIssue.getId() + "";
                        EventDispatchManager.instance().postEvent(locationUploadEvent);
                    }
                    EventDispatchManager.instance().postEvent(new RefreshDataEvent());
                    acceptDialog.dismiss();
                    if (goOnHand) {
                        //请求最新数据
                        getNewestData();
                    } else {
                        EventDetailFrgm.this.getActivity().finish();
                    }
                } else {
                    String errorMsg = httpError ? "网络错误"
                            : HttpErrorProcessor.process4ErrMsg(result);
                    PluginToastUtils.showShortToastSafe(EventDetailFrgm.this.getString(R.string.event_action_failed) + (errorMsg != null ? errorMsg : result));
                }
            }
        };
        dataPost.addMap(params);
        doHttpPost(dataPost);
    }

    /**
     * Refetches the issue into the handler. Only when parsing succeeds does it mark isHandle, open
     * EventOperationActivity and close this screen. A parse returning false, or an exception,
     * leaves the screen as it was.
     */
    protected void getNewestData() {
        try {
            remote.getIssueDetail(mIssue, 0, new HttpExecutor.Callback() {
                public void onResultAccept(String result, int tag) {
                    String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
                    // A non-empty processed error is shown and the result is not parsed.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        PluginToastUtils.showShortToastSafe(errorMsg);
                    } else {
                        if (EventDataHandler.getInstance().formatDetailJsonData(result)) {
                            isHandle = true;
                            doHandleEvent();
                            getActivity().finish();
                        }
                    }
                }

                public void onErrorResponseAccept(String response, int tag) {
                    String errorMsg = HttpErrorProcessor.process4ErrMsg(response);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        PluginToastUtils.showShortToastSafe(errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * Posts to the do-handle URL. The compressor draws on the picker's shared selectedPath list,
     * not mAttachFiles, and no file parts are added here.
     */
    protected void doHttpPost(OkFormDataPostWidget dataPost) {
        BitmapCompressor imageCompress = null;
        if (Utils.isListlegal(ImageMultiplePicker.selectedPath) && enableBitmapCompress()) {
            imageCompress = new BitmapCompressor(getActivity(), ImageMultiplePicker.selectedPath,
                    Integer.valueOf(getString(R.string.event_max_image_size)));
        }
        dataPost.postData(URLManager.getRealUrl(getString(R.string.event_action_sa_do_handle)), imageCompress, true);
    }

    @Override
    public void onDestroy() {
        // Posts state 2, pairing the state 1 sent in onCreate.
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 2;
        EventDispatchManager.instance().postEvent(gpsSwitch);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; any non-null event redraws the attachment grid with the
     * current isEdit rules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshViewDataEvent event) {
        if (event != null) {
            refreshAttahes();
        }
    }

    /**
     * The group is hidden only in view mode for an issue whose kind is null; edit mode always
     * shows it.
     */
    @Override
    protected boolean hideGroup() {
        return !isEdit && mIssue != null && mIssue.getIssueKind() == null;
    }

    /**
     * A null flag leaves the arguments unset, so getIntentData keeps notDealAddIssue false.
     */
    public static EventDetailFrgm instance(Boolean notDealAddIssue) {
        EventDetailFrgm frgm = new EventDetailFrgm();
        if (notDealAddIssue != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_IS_NEW_ADD_ISSUE, notDealAddIssue);
            frgm.setArguments(bundle);
        }
        return frgm;
    }

}
