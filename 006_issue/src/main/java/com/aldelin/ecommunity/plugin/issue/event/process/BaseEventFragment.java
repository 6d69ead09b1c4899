/*
 * A base fragment for editing an event form. It inflates the edit layout, binds its item boxes,
 * and collects photo and recorded-audio attachments under one shared count limit. Choices made in
 * the event-type popup and the organization selector are stored in shared fields such as
 * currentBigType, ifSelfType and selectOrg, which addSpecialParams and putEventTypesParams later
 * turn into request parameters. Subclasses adjust behaviour through hooks such as makeDataSource,
 * changeNecessagy, hideGroup and enableAddNewFile. The fragment registers with the event bus at
 * the end of onViewCreated and unregisters in onDestroy. Bus events add related people, either
 * from a search result or by first posting a new population record to the server, falling back to
 * an entry with only a name and phone when that fails.
 */
package com.aldelin.ecommunity.plugin.issue.event.process;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.api.IVoiceRecordView;
import com.aldelin.appcloud.host.lib.common.api.onAudioFinishRecorderListener;
import com.aldelin.appcloud.host.lib.common.controller.picture.LocalPictureViewerNew;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.media.MediaPlayManager;
import com.aldelin.appcloud.lib.common.utils.SoftKey;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.GeneralCollectionOfNewPeople;
import com.aldelin.ecommunity.plugin.issue.entity.HouseholdStaffForGeneral;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;
import com.aldelin.ecommunity.plugin.issue.entity.population.MCountrymenWithCheck;
import com.aldelin.ecommunity.plugin.issue.event.Constants;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.ecommunity.plugin.issue.eventbus.GeneralCollectionOfNewPeopleEvent;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshAttachViewEvent;
import com.aldelin.ecommunity.plugin.issue.eventbus.TheMainPartiesSearchBack;
import com.aldelin.ecommunity.plugin.issue.interfaces.IPhotoPick;
import com.aldelin.ecommunity.plugin.issue.itembox.AddPersonItemBox;
import com.aldelin.ecommunity.plugin.issue.pop.EventTypesPop;
import com.aldelin.ecommunity.plugin.issue.pop.ListPop;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActI;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件基类
 */
public class BaseEventFragment extends MobileFragment implements RemoteServiceActI,
        Constants, LocalPictureViewerNew.CallBackTackPic, View.OnClickListener, IPhotoPick {
    //音频录制
    private static final int AUDIO_RECORD = 12;
    //拍摄照片权限申请
    public static final int PHOTO_PERMISSION = 11;
    //总附件大小
    public static final long TOTAL_FILE_MAX_SIZE = 5 * 1024 * 1024;
    //附件地址
    protected List<String> mAttachFiles = new ArrayList<String>();
    //声音文件
    protected ArrayList<SoundFile> mSoundFiles = new ArrayList<SoundFile>();
    /**
     * Picked photos. The same list is passed into viewAddSafeCheck's constructor, and refreshGrid
     * counts it together with mSoundFiles against maxCount.
     */
    protected ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    protected EditItemBox reason_no_present;
    /**
     * Its checked listener, set in onViewCreated, shows or hides both sw_two_choose and
     * sw_incident_nature, while isHintThree shows or hides the switch itself.
     */
    protected SwitchItemBox sw_else_describe;
    protected LinearLayout sw_two_choose;
    //时间
    protected DatePickerWidget mDatePicker;
    //选择组织架构
    protected ButtonItemBox sw_grid_selector;
    //事件类型
    public ButtonItemBox sw_type;
    //事件大类、小类
    public Long currentBigType = 0l;
    /**
     * Set together with currentBigType from the event-type popup, and put back to 0 by
     * clearEventType whenever the organization changes.
     */
    public Long currentSmallType = 0l;
    /**
     * Holds the string "true" or "false" as reported by the event-type popup; addSpecialParams
     * sends an organization code only when it equals "false".
     */
    protected String ifSelfType = "true";
    /**
     * Display name of the chosen second-level type. putEventTypesParams does nothing while it is
     * empty, and getRequestParams compares it with each NameValuePair value.
     */
    protected String mSelect_secondTypeName;
    //是否是重大事件
    protected SwitchItemBox sw_urgent_issue;
    //是否是重点关注事件
    protected SwitchItemBox sw_import_issue;
    //是否是重大事件
    protected ButtonItemBox is_emergency;
    //选择组织架构弹出框
    protected SelectorPopupWindow selectDepartmentPop;
    //录音录制控件
    private IVoiceRecordView audioRecordView;
    //事件发生时间
    protected ButtonItemBox sw_occur_date;
    //选择关联人员
    protected AddPersonItemBox issue_related_people;
    //事件发生地点
    protected EditItemBox sw_occur_location;
    //事件发生主题
    protected EditItemBox sw_topic;
    //事件情况
    protected EditItemBox sw_incident_situation;
    //涉及人数
    protected EditItemBox sw_involved_people_num;
    /**
     * Container of the event-nature radio group. Its visibility is driven by the sw_else_describe
     * listener, isHintThree, setGroupVisible and setStatusForGroup.
     */
    protected View sw_incident_nature;
    //附件布局
    protected ViewAddSafeCheck viewAddSafeCheck;
    /**
     * Assigned in onAttach and set back to null in onDestroy; requestCallback checks it for null
     * before finishing the screen.
     */
    protected Activity activity;
    //事件所属模块
    protected Module_IssueType module_IssueType;
    /**
     * Its children are cast to RadioButton by getIssueScale and setStatusForGroup, so the layout
     * must hold only radio buttons here; bindViewData tags each one with a PropertyDict.
     */
    protected RadioGroup group;
    /**
     * Visible only while viewAddSafeCheck reports at least one attachment; see visiblePhotoLine.
     */
    protected View photo_line;
    protected View lineBottom;
    //最大附件数
    protected int maxCount = 9;
    /**
     * Starts as the logged-in user's organization in onViewCreated and is replaced by selectOrg().
     * addSpecialParams reads it for the self-defined type organization code.
     */
    protected Organization selectOrg;
    /**
     * Created in onViewCreated and wired to requestCallback, so its responses with flag 6 close
     * the screen.
     */
    protected RemoteServiceActBase mRemote;
    private EventTypesPop eventTypesPop;
    private SelectDepartmentLayout selectDepartmentLayout;
    /**
     * Never reassigned in this class. It is passed to SelectDepartmentLayout, and while true the
     * layout's data is cleared whenever the department popup is dismissed.
     */
    private boolean isLoadFunctionOrg = false;
    /**
     * Text of the chosen event type as shown in sw_type; cleared to an empty string by
     * clearEventType.
     */
    protected String currBigTypeStr = "";
    /**
     * Created lazily on the first tap on is_emergency and reused afterwards.
     */
    private ListPop listPop;

    /**
     * Because the instance is retained, onCreate runs once for the fragment, while onCreateView
     * and onViewCreated run again on recreation and rebind every view field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置变化时保留实例
        this.setRetainInstance(true);

        // 启用选项菜单
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        // The context must be an Activity or this cast throws ClassCastException. It is stored
        // before super.onAttach so the field is ready for any later lifecycle step.
        this.activity = (Activity) context;
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 将录音控件替换为媒体插件中的实现
        RePlugin.registerHookingClass("com.aldelin.appcloud.share.plugin.media.audiorecorder.AudioRecordView"
                , RePlugin.createComponentName("com.aldelin.appcloud.share.plugin.media"
                , "com.aldelin.appcloud.share.plugin.media.audiorecorder.AudioRecordView"), null);
        // Inflation must come after the hook registration above, so that the sw_sound element in
        // the layout is built from the media plugin's class. attachToRoot is false because the
        // fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.event_fragment_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new picker is made for each view creation, since a retained instance outlives its old
        // views.
        mDatePicker = new DatePickerWidget(getActivity());
        //选择组织架构
        sw_grid_selector = (ButtonItemBox) view.findViewById(R.id.sw_grid_selector);
        sw_grid_selector.setOnClickListener(this);
        // The default organization must be set before initDepartmentPop, which passes selectOrg
        // into the department layout.
        selectOrg = DataCache.LoginUser.getUserBelongOrg();
        // 事件类型
        sw_type = (ButtonItemBox) view.findViewById(R.id.sw_type);
        initEventPop();
        group = (RadioGroup) view.findViewById(R.id.group);
        // Needs group to be bound first, because it tags that group's children.
        bindViewData();
        mRemote = new RemoteServiceActBase();
        mRemote.setRequestCallback(requestCallback);
        sw_occur_date = (ButtonItemBox) view.findViewById(R.id.sw_occur_date);
        // Fills in today's date only when the box is empty, so a value already present is kept.
        if ("".equals(sw_occur_date.getText())) {
            sw_occur_date.setText(DateUtil.getSimpleDate());
        }
        // The cast relies on the hooked class from onCreateView implementing IVoiceRecordView.
        audioRecordView = (IVoiceRecordView) view.findViewById(R.id.sw_sound);
        lineBottom = view.findViewById(R.id.line_bottom);
        issue_related_people = (AddPersonItemBox) view.findViewById(R.id.issue_related_people);
        sw_occur_location = (EditItemBox) view.findViewById(R.id.sw_occur_location);
        sw_topic = (EditItemBox) view.findViewById(R.id.sw_topic);
        sw_incident_situation = (EditItemBox) view.findViewById(R.id.sw_incident_situation);
        sw_involved_people_num = (EditItemBox) view.findViewById(R.id.sw_involved_people_num);
        sw_incident_nature = view.findViewById(R.id.sw_incident_nature);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        sw_else_describe = (SwitchItemBox) view.findViewById(R.id.sw_else_describe);
        sw_two_choose = (LinearLayout) view.findViewById(R.id.sw_two_choose);
        sw_urgent_issue = (SwitchItemBox) view.findViewById(R.id.sw_urgent_issue);
        sw_import_issue = (SwitchItemBox) view.findViewById(R.id.sw_import_issue);
        is_emergency = (ButtonItemBox) view.findViewById(R.id.is_emergency);
        reason_no_present = (EditItemBox) view.findViewById(R.id.reason_no_present);
        // In emergency mode the list chooser replaces the urgent-issue switch; otherwise the
        // chooser stays hidden and the switch keeps its layout visibility.
        if (EventHolder.isEmergency()) {
            is_emergency.setVisibility(View.VISIBLE);
            is_emergency.setOnClickListener(this);
            sw_urgent_issue.setVisibility(View.GONE);
        } else {
            is_emergency.setVisibility(View.GONE);
        }
        photo_line = view.findViewById(R.id.photo_line);
        sw_else_describe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sw_two_choose.setVisibility(View.VISIBLE);
                    sw_incident_nature.setVisibility(View.VISIBLE);
                } else {
                    sw_two_choose.setVisibility(View.GONE);
                    sw_incident_nature.setVisibility(View.GONE);
                }
            }
        });
        audioRecordView.setonAudioFinishRecorderListener(new onAudioFinishRecorderListener() {
            @Override
            public void onRecorderFinish(float seconds, String filePath) {
                // An empty path means nothing was recorded, so no upload starts. A non-empty path
                // is sent to the OSS temporary object URL, and the result arrives in
                // uploader.onLoaded.
                if (!TextUtils.isEmpty(filePath)) {
                    uploader.uploadFile(GlobalHttpSetting.getOssUrl(getString(R.string.oss_temp_object)), GlobalHttpSetting.getOssHeader(), filePath);
                }
            }
        });
        // The helper shares photoList and mSoundFiles by reference. The override also resyncs the
        // record view and grid through refreshGrid, then releases the media player after each
        // audio status change.
        viewAddSafeCheck = new ViewAddSafeCheck(activity, photoList, mSoundFiles, gridview) {
            @Override
            protected void refreshAudioStatus() {
                super.refreshAudioStatus();
                refreshGrid();
                MediaPlayManager.release();
            }
        };
        // The limit and edit mode must be applied before the first refresh so the grid renders
        // with the right add and delete controls.
        viewAddSafeCheck.setMaxCount(maxCount);
        viewAddSafeCheck.setShowDelete(enableAddNewFile());
        viewAddSafeCheck.setCanAddPic(enableAddNewFile());
        viewAddSafeCheck.refresh();
        //隐藏显示“照片”行
        visiblePhotoLine();
        //初始化组织选择弹出框
        initDepartmentPop();
        // Must follow all the findViewById calls: applying the config calls
        // getConvenientDataSource, which in turn runs changeNecessagy on sw_involved_people_num
        // and issue_related_people.
        setConfig();
        // Registered last, so bus events arrive only once every view field is bound.
        EventDispatchManager.instance().register(this);
    }

    /**
     * Receives the result of an audio upload. Only the first uploaded item is used and turned into
     * a SoundFile.
     */
    private FileOssUploader uploader = new FileOssUploader() {
        @Override
        protected void onLoaded(List<PhotoItem> photoList) {
            if (photoList != null && photoList.size() > 0) {
                PhotoItem item = photoList.get(0);
                SoundFile attachFile = new SoundFile();
                attachFile.setFilePath(item.getPhotoPath());
                // The file name is the text after the last '/'; for example, a path ending in
                // "/rec/a.amr" gives "a.amr".
                attachFile.setName(attachFile.getFilePath().substring(attachFile.getFilePath().lastIndexOf("/") + 1, attachFile.getFilePath().length()));
                attachFile.setOssName(item.getOssName());
                // The new recording is inserted at the front of the list. refreshGrid then counts
                // it, which disables further recording once one sound exists.
                mSoundFiles.add(0, attachFile);
                if (audioRecordView != null) {
                    audioRecordView.setRecordState(false);
                }
                refreshGrid();
            }
        }

        @Override
        protected void onError(String error) {

        }
    };

    /**
     * 切换补充描述与事件性质区域的显示
     */
    protected void isHintThree(boolean isHint) {
        // true shows the describe switch and hides both detail areas. false hides the switch and
        // shows sw_two_choose, and shows the nature area unless hideGroup returns true.
        sw_else_describe.setVisibility(isHint ? View.VISIBLE : View.GONE);
        sw_two_choose.setVisibility(isHint ? View.GONE : View.VISIBLE);
        sw_incident_nature.setVisibility(isHint || hideGroup() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the event-type popup against the current activity, so it must run after onAttach.
     */
    protected void initEventPop() {
        eventTypesPop = new EventTypesPop(activity, false) {
            @Override
            protected void onAnyItemClick(int position, HashMap<String, String> params, boolean isCurrEventType) {
                // Only clicks that settle a current event type copy the selection; other clicks
                // leave every field unchanged.
                if (isCurrEventType) {
                    currentBigType = this.getCurrentBigType();
                    currentSmallType = this.getCurrentSmallType();
                    ifSelfType = this.getIfSelfType();
                    currBigTypeStr = this.getCurrEventTypeStr();
                    sw_type.setText(currBigTypeStr);
                    // Required fields depend on the event type, so they are reapplied after every
                    // type change.
                    changeNecessagy();
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request here asks for a single
        // permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PHOTO_PERMISSION:
                    // The camera has just been granted, so the attachment picker opens without a
                    // second tap.
                    viewAddSafeCheck.showPopWindow();
                    break;
                case AUDIO_RECORD:
                    // Audio is only granted here: recording is not started, and the user is shown
                    // the hold-to-record tip instead.
                    PluginToastUtils.showShortToastSafe(R.string.event_tip_record_hold_on);
                    break;
            }

        }
    }

    /**
     * 子类可重写以隐藏事件性质选项
     */
    protected boolean hideGroup() {
        // Base behaviour keeps the event-nature area available; isHintThree consults this hook.
        return false;
    }

    protected void visiblePhotoLine() {
        // A missing helper is treated the same as having no attachments.
        if (viewAddSafeCheck == null || viewAddSafeCheck.isEmptyAttach()) {
            photo_line.setVisibility(View.GONE);
        } else {
            photo_line.setVisibility(View.VISIBLE);
        }

    }

    private void bindViewData() {
        // Dictionary entries for the event-nature domain come from the cache, in cache order.
        List<PropertyDict> dicts = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("事件性质");
        if (dicts != null && dicts.size() > 0) {
            if (group.getChildCount() > 0) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    try {
                        // Pairs the i-th radio child with the i-th dictionary entry. If there are
                        // fewer entries than children, get throws; the exception is logged and
                        // that child is left without a tag.
                        group.getChildAt(i).setTag(dicts.get(i));
                    } catch (Exception e) {
                        Logger.Log(e);
                    }
                }
            }
        }
    }

    /**
     * Writes the id of the checked, tagged radio button under "issueNew.issueKind.id". When
     * nothing is checked, the key is left out of params.
     */
    protected void getIssueScale(Map<String, String> params) {
        String id = "";
        if (group != null && group.getChildCount() > 0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton radio = (RadioButton) group.getChildAt(i);
                Object obj = radio.getTag();
                if (obj instanceof PropertyDict) {
                    boolean isCheck = radio.isChecked();
                    if (isCheck) {
                        // Radio buttons in a group allow only one to be checked, so at most one id
                        // is ever kept here.
                        id = "" + String.valueOf(((PropertyDict) obj).getId());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("issueNew.issueKind.id", id);
        }
    }

    protected void setStatusForGroup(PropertyDict dict) {
        // The area is hidden first and shown again only if a child's tag matches, so a null or
        // unknown dict leaves it hidden.
        setGroupVisible(false);
        if (group != null && group.getChildCount() > 0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                try {
                    RadioButton radio = (RadioButton) group.getChildAt(i);
                    // A child without a tag yields null here, and the equals call then throws; the
                    // exception is caught below and that child is skipped.
                    PropertyDict dic = (PropertyDict) radio.getTag();
                    if (dic.equals(dict)) {
                        setGroupVisible(true);
                        radio.setChecked(true);
                    }
                } catch (Exception e) {
                    Logger.Log(e);
                }
            }
        }
    }

    protected void setGroupEnable(boolean enable) {
        // Enabling also reveals the area, while disabling leaves its visibility unchanged.
        if (enable) {
            setGroupVisible(true);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enable);
        }
    }

    protected void setGroupVisible(boolean isVisible) {
        sw_incident_nature.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 通过id设置单选
     *
     * @param proId
     */
    public void setStatusForGroup(int proId) {
        // Looks the id up in the event-nature domain; an unknown id yields a dict that matches no
        // child, so the area ends up hidden.
        PropertyDict dict = DataCache.PropertyMap.getPropertyDictById("事件性质", proId);
        setStatusForGroup(dict);
    }

    //选择组织架构弹出框
    private void initDepartmentPop() {
        // Confirming a department in the layout is routed to selectOrg, which updates the form and
        // closes the popup.
        selectDepartmentLayout = new SelectDepartmentLayout(activity, isLoadFunctionOrg, selectOrg) {

            @Override
            public void confirm(Organization selectedOrg) {
                selectOrg(selectedOrg);
            }

        };
        // The selector popup wraps the layout's view.
        selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(activity, selectDepartmentLayout.getLayout(), null);
        selectDepartmentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isLoadFunctionOrg) {
                    selectDepartmentLayout.clearData();
                }
            }
        });
    }

    //选择组织架构
    protected void selectOrg(Organization selectedOrg) {
        // A null selection changes nothing but still closes the popup.
        if (selectedOrg != null) {
            selectOrg = selectedOrg;
            sw_grid_selector.setText(selectOrg.getOrgName());
            // Event types depend on the organization, so the current type text and fields are
            // cleared and the popup reloads its types for the new organization.
            sw_type.setText("");
            if (eventTypesPop != null) {
                clearEventType();
                eventTypesPop.resetIssueType();
                eventTypesPop.changeIssueTypeWithOrgnization(selectedOrg);
            }
        }
        selectDepartmentPop.dismiss();
    }

    /**
     * Restores the same values the fields start with.
     */
    private void clearEventType() {
        this.currentBigType = 0l;
        this.currentSmallType = 0l;
        this.ifSelfType = "true";
        // 清除之前选择的大事件
        this.currBigTypeStr = "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popups are dismissed first so no window is left showing after the fragment goes away.
        shutDownAll();
        // Clearing the reference stops requestCallback from finishing an activity after
        // destruction.
        activity = null;
        EventDispatchManager.instance().unregister(this);
    }

    private void shutDownAll() {
        if (eventTypesPop != null) eventTypesPop.dismiss();
        if (selectDepartmentPop != null) selectDepartmentPop.dismiss();
    }

    protected void setConfig() {
        // Subclasses can override this to apply a different configuration key.
        mFactory.applyConfig(activity, "ServiceWork_ZheJiang");
    }

    /**
     * Built at field initialization, so it already exists when setConfig and changeNecessagy run.
     * Its data source is filled by the subclass hook, and the default required state is then
     * restored on every request for it.
     */
    protected ViewBehavioralController mFactory = new MyViewBehavioralController() {
        @Override
        protected SparseArray<Object> getConvenientDataSource() {
            SparseArray<Object> dataSrc = new SparseArray<>();
            //由子类填充数据源
            makeDataSource(dataSrc);
            //默认恢复
            changeNecessagy();
            return dataSrc;
        }
    };

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The picker rejects dates after today.
        if (id == R.id.sw_occur_date) {
            mDatePicker.notAllowAfterToday().setPickerCaller(v).showDatePicker();
        } else if (id == R.id.sw_type) {
            SoftKey.hideSoftKeyPad(getContext(), v);
            // The keyboard is hidden first so the popup is not covered by it.
            eventTypesPop.show(v, false);
        } else if (id == R.id.sw_sound) {
            //判断是否是修改
            if (!enableAddNewFile() && mSoundFiles.size() == 0) {
                return;
            }
            SoftKey.hideSoftKeyPad(activity, v);
            //判断是否满足附件总数限制
            if (!valicateAttachCount()) {
                if (audioRecordView != null) {
                    audioRecordView.setRecordState(false);
                }
                return;
            }
            // Only one recording is allowed; the record view reports when another is refused.
            if (audioRecordView != null
                    && !audioRecordView.isAllowRecord()) {
                PluginToastUtils.showShortToastSafe(R.string.event_tip_record_only_once);
                return;
            }
            // On API 23 and above a missing permission is requested, and the flow continues in
            // onRequestPermissionsResult under AUDIO_RECORD.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_RECORD);
                    return;
                }
            }
            PluginToastUtils.showShortToastSafe(R.string.event_tip_record_hold_on);
        } else if (id == R.id.sw_canmera) {
            //判断是否是修改
            if (!enableAddNewFile() && photoList != null && photoList.size() == 0) {
                return;
            }
            //判断是否满足附件总数限制
            if (!valicateAttachCount()) {
                return;
            }
            if (viewAddSafeCheck == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // The result comes back under PHOTO_PERMISSION, which then opens the picker.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
                    return;
                }
            }
            viewAddSafeCheck.showPopWindow();
        } else if (id == R.id.sw_grid_selector) {
            SoftKey.hideSoftKeyPad(activity, v);
            // Opens the department selector anchored at the bottom centre of the screen.
            selectDepartmentPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (R.id.is_emergency == id) {
            if (listPop == null) {
                // Options come from the event_status string array, and the chosen value becomes
                // the text of is_emergency.
                listPop = new ListPop(getActivity(), getResources().getStringArray(R.array.event_status)) {
                    @Override
                    protected void onAnyItemClick(String value) {
                        is_emergency.setText(value);
                    }
                };
            }
            listPop.show(v);
        }
    }

    //判断是否满足附件总数限制
    protected boolean valicateAttachCount() {
        boolean flag = false;
        if (viewAddSafeCheck != null) {
            int pNum = viewAddSafeCheck.getPlist().size();
            int sNum = viewAddSafeCheck.getSlist().size();
            if ((pNum + sNum) >= maxCount) {
                PluginToastUtils.showShortToastSafe(String.format(PluginInnerUtils.getString(R.string.event_tip_max_count_accessory), maxCount));
            } else {
                flag = true;
            }
        }
        return flag;

    }

    //判断是否是增加操作
    protected boolean enableAddNewFile() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the listed request codes are handled: one pair shows a no-picture toast, three
        // codes are forwarded to viewAddSafeCheck, and the rest are ignored.
        if (requestCode == 13 && resultCode == 18) {
            PluginToastUtils.showShortToastSafe(R.string.event_no_picture_found);
        } else if (requestCode == 3021
                || requestCode == 3023
                || requestCode == 2016) {
            viewAddSafeCheck.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean enableBitmapCompress() {
        // Follows the global compression flag.
        return GlobalConstant.enable_image_compress;
    }


    //填充二级事件类型参数
    protected void putEventTypesParams(Map<String, String> params) {
        // Nothing is added until a second-level type name has been chosen.
        if (!TextUtils.isEmpty(mSelect_secondTypeName)) {
            SparseArray<String> ref = new SparseArray<>();
            setMappingOfTypeViewIdAndTypeRequestKey(ref);

            getRequestParams(params, ref);
        }
    }

    /**
     * 将二级标签的数据映射补充至RequestParams
     *
     * @param params
     * @param typeKeys
     */
    public void getRequestParams(Map<String, String> params, SparseArray<String> typeKeys) {
        if (params != null) {
            int size = typeKeys.size();
            for (int i = 0; i < size; i++) {
                Integer key = typeKeys.keyAt(i);
                String value = typeKeys.valueAt(i);
                boolean checkKey;
                if (value.contains("&")) {
                    checkKey = false;
                    String[] keys = value.split("&");
                    // The first alternative found in the module's type name wins, and it becomes
                    // the name used to look up second-level types.
                    for (String ke : keys) {
                        if (module_IssueType.getTypeName().contains(ke)) {
                            checkKey = true;
                            value = ke;//以当前有效父节点为准
                            break;
                        }
                    }
                } else {
                    checkKey = module_IssueType.getTypeName().contains(value);
                }
                if (checkKey) {
                    // A null result from the cache skips this entry without changing params.
                    ArrayList<NameValuePair> types = DataCache.LogType.getSecondLevelType(value);
                    StringBuffer singleParam = null;
                    if (types != null) {
                        for (NameValuePair type : types) {
                            if (mSelect_secondTypeName.equals(type.getValue())) {//显示名称
                                if (singleParam == null) {
                                    // Names are parsed as doubles and truncated, so "12.0" gives
                                    // 12; a name that is not numeric throws NumberFormatException
                                    // to the caller.
                                    singleParam = new StringBuffer("" + Double.valueOf(type.getName()).intValue());
                                } else {
                                    singleParam.append(GlobalConstant.SEPARATOR).append(Double.valueOf(type.getName()).intValue());
                                }
                            }
                        }
                        if (singleParam != null) {
                            String existParams = params.get(getString(key));
                            if (existParams != null) {
                                // For example, matching ids 12 and 15 with an existing "3" yield
                                // "12", SEPARATOR, "15", SEPARATOR, "3".
                                singleParam.append(GlobalConstant.SEPARATOR).append(existParams);
                            }
                            params.put(getString(key), singleParam.toString());
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true when the value is invalid and a toast has been shown. The check runs only while
     * the people-count box is required: "0" or "abc" yields true, "3" yields false, and a box that
     * is not required always yields false.
     */
    protected boolean validateNum(String str) {
        if (sw_involved_people_num.isRequire()) {
            try {
                Integer num = Integer.valueOf(str);
                if (num <= 0) {
                    PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_related_people_count));
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_related_people_count));
                return true;
            }
        }
        return false;
    }

    //检查是否含有特殊字符
    protected boolean validateName(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;,[/].<>?！￥…（）—【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 校验参数
     */
    protected boolean validateParams() {
        // The related-people list is checked only while that box is required; an empty list shows
        // a toast and returns false.
        if (issue_related_people.isRequire()) {
            if (issue_related_people.getPersonList().size() == 0) {
                PluginToastUtils.showShortToastSafe(PluginInnerUtils.getString(R.string.event_tip_related_people));
                return false;
            }
        }
        return true;
    }

    protected void addSpecialParams(Map<String, String> params) {
        // The date key depends on the publish area, and GuangXi uses the "issue." prefix.
        String key_data = "issueNew.occurDate";
        if (PublishArea.isTargetArea(new PublishArea[]{PublishArea.GuangXi})) {
            key_data = "issue.occurDate";
        }

        String data = params.get(key_data);
        // A value without a space, such as one in yyyy-MM-dd form, is reparsed and reformatted as
        // yyyy-MM-dd HH:mm:ss with time 00:00:00. If parsing fails, the error is logged and the
        // original text is kept.
        if (!TextUtils.isEmpty(data) && !data.contains(" ")) {
            try {
                SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = sFormat.parse(data);
                SimpleDateFormat sFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                data = sFormat1.format(date);
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
        if (!TextUtils.isEmpty(data)) {
            // The full text goes to "datetime", and the day part replaces the value under the date
            // key. For "yyyy-MM-dd 08:30:00" this gives hours "08" and minute "30".
            params.put("datetime", data);
            params.remove(data);
            String[] time1 = data.split(" ");
            params.put(key_data, time1[0]);
            if (time1.length > 1) {
                String[] time2 = time1[1].split(":");
                if (time2.length != 0) {
                    params.put("hours", time2[0]);
                    if (time2.length > 1)
                        params.put("minute", time2[1]);
                }
            }
        }
        //关联人员
        StringBuilder mPartySelectName = new StringBuilder();
        StringBuilder mPartySelectMobile = new StringBuilder();
        StringBuilder mPartySelectHomePhone = new StringBuilder();
        for (int i = 0; i < issue_related_people.getPersonList().size(); i++) {
            IssueRelatedPeople item = issue_related_people.getPersonList().get(i);
            // The comma is left off after the last index of the list.
            String theCommaSuffix = (i == issue_related_people.getPersonList().size() - 1) ? "" : ",";
            if (!TextUtils.isEmpty(item.getName())) {
                if (!TextUtils.isEmpty(item.getPeopleActualType())) {
                    mPartySelectName.append(item.getName()).append("-");
                    mPartySelectName.append(item.getId()).append("-");
                    if (!TextUtils.isEmpty(item.getPeopleActualType())) {
                        mPartySelectName.append(item.getPeopleActualType()).append(theCommaSuffix);
                    } else {
                        mPartySelectName.append(theCommaSuffix);
                    }
                } else {
                    mPartySelectName.append(item.getName()).append(theCommaSuffix);
                }
                // Empty phone numbers keep their slot as an empty string, so the positions still
                // line up with the names.
                mPartySelectMobile.append(TextUtils.isEmpty(item.getTelephone()) ? "" : item.getTelephone()).append(theCommaSuffix);
                mPartySelectHomePhone.append(TextUtils.isEmpty(item.getFixPhone()) ? "" : item.getFixPhone()).append(theCommaSuffix);
            }
        }

        params.put("issueRelatedPeopleNames", mPartySelectName.toString());
        params.put("issueRelatedPeopleTelephones", mPartySelectMobile.toString());
        params.put("issueRelatedPeopleFixPhones", mPartySelectHomePhone.toString());

        // For a type that is not self-defined, the selected organization's internal code is sent,
        // or the logged-in user's organization code when none is selected.
        if ("false".equals(ifSelfType)) {
            if (selectOrg != null) {
                params.put("issueNew.selfdomIssuetypeOrgCode", selectOrg.getOrgInternalCode());
            } else {
                params.put("issueNew.selfdomIssuetypeOrgCode", DataCache.LoginUser.getUserBelongOrg().getOrgInternalCode());
            }
        }
    }


    //请求参数键与事件类型名称的映射
    protected void setMappingOfTypeViewIdAndTypeRequestKey(SparseArray<String> reference) {
        reference.put(R.string.event_key_cd, Module_IssueType.ContradictionMelts.getTypeName());
        reference.put(R.string.event_key_pl, Module_IssueType.PeopleService.getTypeName());
        reference.put(R.string.event_key_ps, Module_IssueType.SecurityControl.getTypeName());
        reference.put(R.string.event_key_sps, Module_IssueType.SpecialCrowd.getTypeName() + "&" + Module_IssueType.SafetyDanger.getTypeName());
        reference.put(R.string.event_key_soc, Module_IssueType.SocialCollection.getTypeName());
        reference.put(R.string.event_key_plp, Module_IssueType.PoliciesAndRegulations.getTypeName());
        reference.put(R.string.event_key_ir, Module_IssueType.Thunderbolt.getTypeName());
        reference.put(R.string.event_key_other, Module_IssueType.Other.getTypeName());
    }

    /**
     * Empty hook that subclasses fill with view data before the config is applied.
     */
    protected void makeDataSource(SparseArray<Object> data) {
    }

    /**
     * 用于设定可变更的必填项，各个需求不同，子类进行实现
     */
    protected void changeNecessagy() {
        //默认恢复
        mFactory.restoreRequired(R.id.sw_involved_people_num);
        mFactory.restoreRequired(R.id.issue_related_people);

        sw_involved_people_num.setRequire(true);
        issue_related_people.setRequire(true);
    }


    protected HttpExecutor.Callback requestCallback = new HttpExecutor.Callback() {
        @Override
        public void onResultAccept(String res, int flagCode) {
            // Only flag 6 with a live activity ends the screen, with result code 10 and a toast;
            // other flags are ignored.
            if (res != null) {
                if (flagCode == 6 && activity != null) {
                    activity.setResult(10);
                    PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
                    activity.finish();
                }
            } else {
                // A null body is reported to the user and logged as a NullPointerException without
                // being thrown.
                PluginToastUtils.showShortToastSafe(R.string.event_server_response_illegal);
                NullPointerException exception = new NullPointerException("The HttpRequest returns null value, please do some checks");
                Logger.Log(exception);
            }
        }

        @Override
        public void onErrorResponseAccept(String msg, int faultCode) {
            // Server error text is shown to the user as it is.
            PluginToastUtils.showShortToastSafe(msg);
        }
    };

    /**
     * Returns the text after the last '/', for example "a.jpg" for "/sdcard/a.jpg". Null, empty or
     * slash-free input is returned unchanged.
     */
    public static String getFileName(String pathandname) {
        if (pathandname != null && pathandname.length() > 0) {
            int dot = pathandname.lastIndexOf('/');
            if ((dot > -1) && (dot < (pathandname.length()))) {
                return pathandname.substring(dot + 1, pathandname.length());
            }
        }
        return pathandname;
    }

    /**
     * Replaces the list reference; refreshGrid passes the current lists to viewAddSafeCheck.
     */
    public void setSoundFiles(ArrayList<SoundFile> mSoundFiles) {
        this.mSoundFiles = mSoundFiles;
    }

    @Override
    public ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<PhotoItem> photoList) {
        this.photoList = photoList;
    }

    /**
     * Expects audioRecordView to be bound whenever viewAddSafeCheck exists, since both are set in
     * onViewCreated. With maxCount 9, eight photos and one sound set the max flag, and any sound
     * at all turns recording off because only one recording is allowed.
     */
    public void refreshGrid() {
        if(viewAddSafeCheck != null){
            viewAddSafeCheck.refresh(photoList, mSoundFiles);
            if (mSoundFiles.size() + photoList.size() >= maxCount)
                audioRecordView.setbMaxNumber(true);
            else
                audioRecordView.setbMaxNumber(false);
            if (mSoundFiles.size() >= 1)
                audioRecordView.setRecordState(false);
            else
                audioRecordView.setRecordState(true);
            visiblePhotoLine();
        }
    }

    public void back() {

    }

    public void getFuction() {

    }

    /**
     * Delivered on the main thread; it only recomputes whether the photo line is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAttachViewEvent event) {
        if (event != null) {
            visiblePhotoLine();
        }
    }

    /**
     * 选择市一级事件涉及人员
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TheMainPartiesSearchBack event) {
        if (event != null) {
            List<MCountrymenWithCheck> mCountrymenWithChecks = event.mCountrymenWithChecks;
            List<MCountrymenWithCheck> mCountrymenWithChecks_hasChecked = event.mCountrymenWithChecks_hasChecked;
            if (mCountrymenWithChecks != null) {
                List<IssueRelatedPeople> issueRelatedPeoples_temp = new ArrayList<>();
                List<IssueRelatedPeople> issueRelatedPeoples_has = issue_related_people.getExpansionView().getPersonList();
                for (int i = 0; i < mCountrymenWithChecks.size(); i++) {
                    boolean ingroup = false;
                    for (int k = 0; k < issueRelatedPeoples_has.size(); k++) {
                        // Duplicates are detected by id, and existing entries without an id never
                        // count as a match.
                        if (issueRelatedPeoples_has.get(k).getId() !=null && issueRelatedPeoples_has.get(k).getId().equals(mCountrymenWithChecks.get(i).getId())) {
                            ingroup = true;
                            break;
                        }
                    }
                    if (!ingroup) {
                        IssueRelatedPeople issueRelatedPeople = new IssueRelatedPeople();
                        issueRelatedPeople.setId(mCountrymenWithChecks.get(i).getId());
                        // The person id is narrowed to int for peopleId.
                        issueRelatedPeople.setPeopleId((int) mCountrymenWithChecks.get(i).getId());
                        issueRelatedPeople.setPeopleActualType(mCountrymenWithChecks.get(i).getActualPopulationType());
                        issueRelatedPeople.setName(mCountrymenWithChecks.get(i).getName());
                        if (!TextUtils.isEmpty(mCountrymenWithChecks.get(i).getMobileNumber())) {
                            issueRelatedPeople.setTelephone(mCountrymenWithChecks.get(i).getMobileNumber());
                        } else {
                            issueRelatedPeople.setTelephone(mCountrymenWithChecks.get(i).getTelephone());
                        }
                        issueRelatedPeople.setFlag(true);
                        issueRelatedPeoples_temp.add(issueRelatedPeople);
                    }
                }
                for (int i = 0; i < issueRelatedPeoples_has.size(); i++) {
                    for (int j = 0; j < mCountrymenWithChecks_hasChecked.size(); j++) {
                        if (issueRelatedPeoples_has.get(i).getId() != null && issueRelatedPeoples_has.get(i).getId() == mCountrymenWithChecks_hasChecked.get(j).getId() && !mCountrymenWithChecks_hasChecked.get(j).isChecked()) {
                            // Removal is by object, so the loop index is then stepped back.
                            issueRelatedPeoples_has.remove(issueRelatedPeoples_has.get(i));
                            // 删除后重新检查当前位置的下一个人员
                            i--;
                            break;
                        }
                    }
                }
                issue_related_people.getExpansionView().setPersonList(issueRelatedPeoples_temp, issueRelatedPeoples_has);
            }
        }

    }

    //添加实有人口
    RemoteServiceActBase remoteServiceActBase;
    /**
     * Shared by every addNewPerson call and cleared at the start of each one.
     */
    HashMap<String, String> params = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralCollectionOfNewPeopleEvent event) {
        if (event != null) {
            GeneralCollectionOfNewPeople generalCollectionOfNewPeople = getGeneralCollectionOfNewPeople(event.info);
            addNewPerson(generalCollectionOfNewPeople);
        }
    }

    /**
     * Does nothing for null input. The common population fields are filled first, then the
     * population type selects an endpoint and adds fields specific to that type. An empty or
     * unrecognized type adds the person by name and phone only, without any request.
     */
    private void addNewPerson(GeneralCollectionOfNewPeople generalCollectionOfNewPeople) {//添加实有人口操作
        if (generalCollectionOfNewPeople != null) {
            if (remoteServiceActBase == null) {
                remoteServiceActBase = new RemoteServiceActBase();
            }
            String action = "";//根据人口种类确定请求地址
            params.clear();
            params.put("population.career.displayName", generalCollectionOfNewPeople.getOccupation());//职业
            params.put("population.workUnit", generalCollectionOfNewPeople.getWorkplace());//工作单位
            params.put("population.stature", generalCollectionOfNewPeople.getHeight());//身高
            params.put("population.bloodType.displayName", generalCollectionOfNewPeople.getBloodtype());//血型
            params.put("population.schooling.displayName", generalCollectionOfNewPeople.getEducation());//文化程度
            params.put("population.maritalState.displayName", generalCollectionOfNewPeople.getMartial());//婚姻状态
            params.put("population.politicalBackground.displayName", generalCollectionOfNewPeople.getPolit());//政治面貌
            params.put("population.faith.displayName", generalCollectionOfNewPeople.getReligious());//信仰
            params.put("population.mobileNumber", generalCollectionOfNewPeople.getTelephone());//联系方式
            // Stored as the text "true" or "false".
            params.put("population.death", "" + transformDeathBoolean(generalCollectionOfNewPeople.getDeath()));//是否死亡
            params.put("population.organization.orgName", generalCollectionOfNewPeople.getOrgId());//所属组织
            params.put("population.idCardNo", generalCollectionOfNewPeople.getCardid());//身份证号
            params.put("population.name", generalCollectionOfNewPeople.getName());//姓名
            params.put("population.gender.displayName", generalCollectionOfNewPeople.getSex());//性别
            params.put("population.nativePlaceAddress", generalCollectionOfNewPeople.getInhabitedarea());//户籍地址
            params.put("population.birthday", generalCollectionOfNewPeople.getBirthday());//出生时间
            params.put("population.nation.displayName", generalCollectionOfNewPeople.getNational());//民族
            // Without a type no endpoint can be chosen, so the person is added without an id and
            // no request is sent.
            if (TextUtils.isEmpty(generalCollectionOfNewPeople.getPpltype())) {
                addPersonListWithoutId(generalCollectionOfNewPeople);
                return;
            }
            switch (generalCollectionOfNewPeople.getPpltype()) {
                case "BASE_PPL_RESIDENCE":
                    action = "/mobile/householdStaffMobileManage/addHouseholdStaffForGeneral.action";
                    params.put("population.nativePoliceStation", generalCollectionOfNewPeople.getResidencepolice());//户籍所在派出所
                    params.put("population.relationShipWithHead.displayName", generalCollectionOfNewPeople.getRelationship());//与户主关系
                    params.put("population.accountNumber", generalCollectionOfNewPeople.getDoornum());//户籍编号
                    break;
                case "BASE_PPL_TRANSIENT":
                    action = "/mobile/floatingPopulationMobileManage/addFloatingPopulationForGeneral.action";
                    params.put("population.currentAddress", generalCollectionOfNewPeople.getHouseholdname());//现居住地址
                    params.put("population.registrationType.displayName", generalCollectionOfNewPeople.getCardtype());//证件类型
                    params.put("population.certificateNumber", generalCollectionOfNewPeople.getCartnum());//证件号码
                    params.put("population.registerDate", transformDate(generalCollectionOfNewPeople.getRegisterdate()));//登记日期
                    params.put("population.expectedDatedue", transformDate(generalCollectionOfNewPeople.getEnddate()));//预计居住截止日期
                    params.put("population.inflowingReason.displayName", generalCollectionOfNewPeople.getIntoreason());//流入原因
                    params.put("population.inflowingDate", transformDate(generalCollectionOfNewPeople.getIntodate()));//入住日期
                    break;
                case "BASE_PPL_FOREIGNERS":
                    action = "/mobile/overseaPersonnelMobileManage/addOverseaPersonnelForGeneral.action";
                    // Surname and given name are concatenated with no separator between them.
                    params.put("population.englishName", generalCollectionOfNewPeople.getEsurname() + generalCollectionOfNewPeople.getEname());//英文名
                    params.put("population.name", generalCollectionOfNewPeople.getName());//中文名
                    params.put("population.certificateNo", generalCollectionOfNewPeople.getCardid());//证件号码
                    params.put("population.nationality", generalCollectionOfNewPeople.getNational());//国籍
                    params.put("population.arrivalTime", transformDate(generalCollectionOfNewPeople.getArrivaldate()));//抵达时间
                    params.put("population.leaveTime", transformDate(generalCollectionOfNewPeople.getYjleavedate()));//预计离开时间
                    params.put("population.inflowReason", generalCollectionOfNewPeople.getGoaltochina());//来华事由
                    params.put("population.certificateType.displayName", generalCollectionOfNewPeople.getIdtype());//证件类型
                    break;
            }
            if (!TextUtils.isEmpty(action)) {
                remoteServiceActBase.setRequestCallback(new HttpExecutor.Callback() {
                    @Override
                    public void onResultAccept(String response, int tag) {
                        // Only responses tagged 15 are handled by this callback.
                        if (tag == 15) {
                            if (!TextUtils.isEmpty(response)) {
                                HouseholdStaffForGeneral householdStaffForGeneral = null;
                                try {
                                    Gson gson = new GsonBuilder().setDateFormat("yyy-MM-dd").create();
                                    Type type = new TypeToken<HouseholdStaffForGeneral>() {
                                    }.getType();
                                    householdStaffForGeneral = gson.fromJson(response, type);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    addPersonListWithoutId(generalCollectionOfNewPeople);
                                }
                                // A parsed record leads to adding the person with the server id,
                                // unless that id is already in the list.
                                if (householdStaffForGeneral != null) {
                                    List<IssueRelatedPeople> personList = new ArrayList<>();
                                    List<IssueRelatedPeople> issueRelatedPeoples_has = issue_related_people.getExpansionView().getPersonList();
                                    boolean canadd = true;
                                    if (issueRelatedPeoples_has != null) {
                                        try {
                                            for (int i = 0; i < issueRelatedPeoples_has.size(); i++) {
                                                // The duplicate check compares the returned id, as
                                                // an integer, with each existing person's peopleId.
                                                // A non-numeric id falls back to a name-only entry.
                                                if (Integer.valueOf(householdStaffForGeneral.getId()).equals(issueRelatedPeoples_has.get(i).getPeopleId())) {
                                                    canadd = false;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            addPersonListWithoutId(generalCollectionOfNewPeople);
                                            return;
                                        }

                                    }
                                    // A person already present is not added again, and no fallback
                                    // entry is added either.
                                    if (!canadd) {
                                        return;
                                    }
                                    try {
                                        IssueRelatedPeople issueRelatedPeople = new IssueRelatedPeople();
                                        issueRelatedPeople.setId(Long.valueOf(householdStaffForGeneral.getId()));
                                        // A non-numeric id throws here, and the catch below adds a
                                        // name-only entry instead.
                                        issueRelatedPeople.setPeopleId(Integer.valueOf(householdStaffForGeneral.getId()));
                                        issueRelatedPeople.setPeopleActualType(householdStaffForGeneral.getActualPopulationType());
                                        issueRelatedPeople.setName(householdStaffForGeneral.getName());
                                        issueRelatedPeople.setTelephone(householdStaffForGeneral.getMobileNumber());
                                        issueRelatedPeople.setFlag(true);
                                        personList.add(issueRelatedPeople);
                                        issue_related_people.getExpansionView().addPersonList(personList);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        addPersonListWithoutId(generalCollectionOfNewPeople);
                                    }

                                } else {
                                    addPersonListWithoutId(generalCollectionOfNewPeople);
                                }
                            } else {
                                addPersonListWithoutId(generalCollectionOfNewPeople);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponseAccept(String response, int tag) {
                        // Any error tagged 15 falls back to adding the person without an id.
                        if (tag == 15) {
                            addPersonListWithoutId(generalCollectionOfNewPeople);
                        }
                    }
                });
                remoteServiceActBase.addHouseholdStaffForGeneral(action, params);
            } else {
                addPersonListWithoutId(generalCollectionOfNewPeople);
            }

        }
    }

    /**
     * Adds an entry carrying only the name and telephone, with flag set.
     */
    private void addPersonListWithoutId(GeneralCollectionOfNewPeople generalCollectionOfNewPeople) {
        List<IssueRelatedPeople> personList = new ArrayList<>();
        IssueRelatedPeople issueRelatedPeople = new IssueRelatedPeople();
        try {
            issueRelatedPeople.setName(generalCollectionOfNewPeople.getName());
            issueRelatedPeople.setTelephone(generalCollectionOfNewPeople.getTelephone());
            issueRelatedPeople.setFlag(true);
            personList.add(issueRelatedPeople);
            issue_related_people.getExpansionView().addPersonList(personList);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects a JSON object whose "dataobject" member holds a JSON string, for example
     * {"dataobject":"{...}"}. That string is parsed a second time into the entity, and any failure
     * returns null.
     */
    private GeneralCollectionOfNewPeople getGeneralCollectionOfNewPeople(String info) {//解析“dataobject”中的信息
        GeneralCollectionOfNewPeople generalCollectionOfNewPeople = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                JsonObject jsonObject = new JsonParser().parse(info).getAsJsonObject();
                if (jsonObject != null && jsonObject.has("dataobject") && !TextUtils.isEmpty(jsonObject.get("dataobject").toString())) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                    Type typeOfT = new TypeToken<GeneralCollectionOfNewPeople>() {
                    }.getType();
                    // getAsString requires the member to be a JSON string; an object there throws,
                    // and the catch below turns that into a null result.
                    generalCollectionOfNewPeople = gson.fromJson(jsonObject.get("dataobject").getAsString(), typeOfT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return generalCollectionOfNewPeople;
    }

    /**
     * Only the two accepted marker strings map to true; null, empty or any other text gives false.
     */
    boolean transformDeathBoolean(String isDie) {
        if (!TextUtils.isEmpty(isDie) && ("是".equals(isDie) || "有".equals(isDie))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns every '/' into '-' and appends ":0" to the result. A null input is returned as
     * null.
     */
    String transformDate(String old) {
        // Null passes through, so the caller stores a null value under its key.
        if (old == null) {
            return null;
        }
        String s1 = old.replace('/', '-');
        String s2 = s1.replace('/', '-');
        s2 += ":0";
        return s2;
    }
}
