/*
 * Builds the form for entering one public-sentiment issue: department, category, owner, source
 * person, phone and photo attachments. After inflation, onViewCreated binds the item boxes, wires
 * click handlers and hands the layout to the behavioral controller mFactory, whose data sources
 * come from the overridable make* hooks. Department, category and owner pickers write their
 * choices straight into the boxes and into selectOrg, belongOrgId and selectedUserId. Attachments
 * flow through a ChoosePictureDialog, which receives forwarded permission and activity results.
 * Server replies arrive through requestCallback, and a reply tagged 12 closes the host activity
 * with RESULT_OK.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.controller.picture.LocalPictureViewerNew;
import com.aldelin.appcloud.host.lib.common.dialog.EventIncidentSizeDialog;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPhotoResult;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.dialog.ChoosePictureDialog;
import com.aldelin.ecommunity.plugin.issue.dialog.OwnerDialog;
import com.aldelin.ecommunity.plugin.issue.event.Constants;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActI;
import com.aldelin.ecommunity.plugin.view.widget.SelectDepartmentPop;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("InflateParams")
public class BaseSentimentFragment extends MobileFragment implements RemoteServiceActI, Constants, LocalPictureViewerNew.CallBackTackPic, View.OnClickListener {
    /**
     * Maximum number of photos passed to each ChoosePictureDialog.
     */
    public int maxPhotoCout = 3;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final long TOTAL_FILE_MAX_SIZE = 5 * 1024 * 1024L;
    protected RemoteServiceActBase mRemote;
    protected ButtonItemBox sw_grid_selector, sentiment_attach;//部门（网格）选择、附件
    protected EditItemBox sentiment_title, sentiment_content, sentiment_source_owner, sentiment_phone;//舆情标题、舆情内容、来源人、电话
    protected ButtonItemBox sentiment_sort, sentiment_owner;//分类、所有人
    protected DatePickerWidget mDatePicker;
    private EventIncidentSizeDialog mEventIncidentSizeDialog;
    protected Module_IssueType module_IssueType;
    protected String belongOrgId;
    protected Organization selectOrg;
    protected String selectedUserId;
    protected List<String> mAttachFiles = new ArrayList<>();
    protected ArrayList<SoundFile> mSoundFiles = new ArrayList<SoundFile>();
    protected ArrayList<PhotoItem> photoList = new ArrayList<>();
    public boolean isEdit = false;
    private ChoosePictureDialog dialog;

    /**
     * Shared by mRemote, which is wired to it in onViewCreated; the tags argument identifies which
     * request answered.
     */
    protected HttpExecutor.Callback requestCallback = new HttpExecutor.Callback() {
        @Override
        public void onErrorResponseAccept(String result, int tags) {
            PluginToastUtils.showShortToastSafe(result);
        }

        @Override
        public void onResultAccept(String result, int tags) {
            if (result != null) {
                // Only tag 12 has a branch; any other non-null reply is accepted silently.
                switch (tags) {
                    case 12:
                        // Setting the result before finish() lets the caller that started this
                        // activity for a result see RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK);//通知列表更新该发布的事件
                        PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
                        getActivity().finish();
                        break;
                }
            } else {
                PluginToastUtils.showShortToastSafe(R.string.event_server_response_illegal);
                Logger.Log(new NullPointerException("The HttpRequest returns null value, please do some checks"));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as the logged-in user's own organization, so the owner picker works before any
        // department is chosen; selecting a department overwrites it.
        belongOrgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
        // The retained instance keeps the picked values and photo list across configuration
        // changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied; the
        // class-level lint suppression covers this.
        return inflater.inflate(R.layout.sentiment_fragment_edit_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so photo-result events
        // arrive only while the view exists.
        EventDispatchManager.instance().register(this);
        mDatePicker = new DatePickerWidget(getActivity());
        sw_grid_selector = (ButtonItemBox) view.findViewById(R.id.sw_grid_selector);
        sw_grid_selector.setOnClickListener(this);
        sentiment_attach = (ButtonItemBox) view.findViewById(R.id.sentiment_attach);
        mRemote = new RemoteServiceActBase();
        mRemote.setRequestCallback(requestCallback);
        sentiment_title = (EditItemBox) view.findViewById(R.id.sentiment_title);
        sentiment_content = (EditItemBox) view.findViewById(R.id.sentiment_content);
        sentiment_sort = (ButtonItemBox) view.findViewById(R.id.sentiment_sort);
        sentiment_owner = (ButtonItemBox) view.findViewById(R.id.sentiment_owner);
        sentiment_source_owner = (EditItemBox) view.findViewById(R.id.sentiment_source_owner);
        sentiment_phone = (EditItemBox) view.findViewById(R.id.sentiment_phone);
        sentiment_sort.setOnClickListener(this);
        sentiment_owner.setOnClickListener(this);
        // Runs after the boxes are looked up, so the controller configures views that are already
        // bound.
        setConfig();
        sentiment_attach.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        EventDispatchManager.instance().unregister(this);
        // Dropping the dialog forces viewIncidentNature to build a new one, bound to the new view,
        // after the view is recreated.
        mEventIncidentSizeDialog = null;
        super.onDestroyView();
    }

    protected void setConfig() {
        // Applies the named field configuration to this activity's views and then routes the
        // controller's button clicks to buttonClickListener.
        mFactory.applyConfig(getActivity(), "ServiceWork_Sentiment_ZheJiang");
        mFactory.setOnButtonClickListener(buttonClickListener);
    }

    /**
     * Shows the category choices taken from the string array, and writes the tapped entry into the
     * clicked box as its text.
     */
    private void viewIncidentNature(final View v, List<String> date) {
        // The dialog is built once per view, and its listener keeps the first view passed in; it only works
        // because the category box is the sole caller.
        if (mEventIncidentSizeDialog == null) {
            mEventIncidentSizeDialog = new EventIncidentSizeDialog(getActivity(), "分类");
            mEventIncidentSizeDialog.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {
                @Override
                public void onItemClick(int position, String choiceStr) {
                    ((ButtonItemBox) v).setText(choiceStr);
                }
            });
        }
        mEventIncidentSizeDialog.show(date);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sw_grid_selector) {
            // The department popup is created lazily once and then reused on every later tap.
            if (departmentDialog == null) {
                departmentDialog = new SelectDepartmentPop(getActivity(), false) {
                    @Override
                    public void selectOrg(Organization organization) {
                        selectOrg = organization;
                        belongOrgId = organization.getId().toString();
                        sw_grid_selector.setText(selectOrg.getOrgName());
                        // The owner is chosen within belongOrgId, so changing the department
                        // clears the previous owner id and name.
                        selectedUserId = "";
                        sentiment_owner.setText("");
                    }
                };
            }
            departmentDialog.show(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.sentiment_sort) {
            viewIncidentNature(v, getIncidentSizeData());
        } else if (id == R.id.sentiment_owner) {
            // A new OwnerDialog is built on each tap so it always searches the current
            // belongOrgId; the name goes to the box and the id to selectedUserId.
            final OwnerDialog dialog = new OwnerDialog(getActivity(), belongOrgId) {
                @Override
                public void setName(String name) {
                    sentiment_owner.setText(name);
                }
            };
            dialog.setOnItemSelected(new OwnerDialog.ItemSelectedListener() {
                @Override
                public void setUserId(Long id) {
                    selectedUserId = id.toString();
                }
            });
            dialog.show();
        } else if(R.id.sentiment_attach == v.getId()){
            // Only the presence of the "canEdit" extra is checked, not its value; with the extra,
            // the picker opens only in edit mode or when photos already exist, and without it the
            // picker always opens.
            if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("canEdit")){
                if(isEdit || (photoList != null && photoList.size() > 0)){
                    gotoChoosePic();
                }

            }else {
                if(getActivity().getIntent().getExtras() == null){
                    gotoChoosePic();
                }else if (!getActivity().getIntent().getExtras().containsKey("canEdit")) {
                    gotoChoosePic();
                }
            }
        }
    }

    private SelectDepartmentPop departmentDialog;

    /**
     * Receives button clicks from the controller-built views and applies the same attachment
     * gating as onClick.
     */
    private BehaviorButton.OnButtonClickListener buttonClickListener = new BehaviorButton.OnButtonClickListener() {

        @Override
        public void onButtonClick(View v, String field, String value) {
            if (R.id.sentiment_attach == v.getId()) {
                if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("canEdit")) {
                    if (isEdit || (photoList != null && photoList.size() > 0)) {
                        gotoChoosePic();
                    }
                } else {
                    if (getActivity().getIntent().getExtras() == null || !getActivity().getIntent().getExtras().containsKey("canEdit")) {
                        gotoChoosePic();
                    }
                }
            }
        }
    };

    private void gotoChoosePic() {
        // A new dialog is built per call on the shared photoList; keeping it in the field lets
        // permission and activity results be forwarded to it.
        dialog = new ChoosePictureDialog(getActivity(), photoList, maxPhotoCout, enableAddNewFile());
        dialog.setPhotoCountCallBack(new ChoosePictureDialog.PhotoCountCallBack() {
            @Override
            public void getPhotoCount(int count) {
                if (count == 0) {
                    sentiment_attach.setContent("");
                    sentiment_attach.setHintText(getString(R.string.event_click_choose));
                } else {
                    // A count of 2, for example, shows "2件"; zero clears the content and restores
                    // the hint.
                    sentiment_attach.setContent(count + "件");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no picker dialog open there is nothing to forward to, so the permission outcome is
        // reported as not allowed.
        if (dialog != null) {
            dialog.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            PluginToastUtils.showLongToast(getString(R.string.event_permission_not_allowed));
        }
    }

    /**
     * Delivered on the main thread, because the handler shows a toast, and only while registered
     * between onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhotoResult result) {
        ToastUtils.showLongToast(result.photopath);
    }

    public void getFuction() {
    }

    /**
     * Subclasses override this to stop the picker from adding new files; here adding is always
     * enabled.
     */
    protected boolean enableAddNewFile() {
        return true;
    }

    private List<String> getIncidentSizeData(){
        String[] data = getActivity().getResources().getStringArray(R.array.sentiments_log_work_type);
        return new ArrayList<String>(Arrays.asList(data));
    }

    protected boolean enableBitmapCompress() {
        return GlobalConstant.enable_image_compress;
    }

    /**
     * Returns the text after the last '/', for example "a/b/c.jpg" gives "c.jpg" and "a/" gives
     * ""; a null or empty path, or one without '/', is returned unchanged.
     */
    public static String getFileName(String filePath) {
        String fileName = filePath;
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('/');
            if ((dot > -1) && (dot < (fileName.length()))) {
                fileName = fileName.substring(dot + 1, fileName.length());
            }
        }
        return fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the picker first so it can take captured or chosen photos.
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 0x000d && resultCode == 0x0012) {
            PluginToastUtils.showShortToastSafe(R.string.event_no_picture_found);
        }
    }

    /**
     * Expects the date value as a day, a space and hour:minute; for example "day 14:05" puts
     * "datetime" as the full text, the date key as "day", "hours" as "14" and "minute" as "05".
     */
    protected void addSpecialParams(Map<String, String> params) {
        String key_data = "issueNew.occurDate";
        // The GuangXi publish area uses a different date key and main-person key.
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            key_data = "issue.occurDate";
        }
        String data = params.get(key_data);
        if (!TextUtils.isEmpty(data)) {
            params.put("datetime", data);
            params.remove(data);
            String[] time1 = data.split(" ");
            params.put(key_data, time1[0]);
            String[] time2 = time1[1].split(":");
            params.put("hours", time2[0]);
            params.put("minute", time2[1]);
        }
        // The three related-people keys are always written, with values fixed locally in this
        // method.
        String mPartySelecetName = "";
        String mPartySelecetMobile = "";
        String mPartySelecetHomePhone = "";
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            params.put("issue.mainCharacters", mPartySelecetName);
        } else {
            params.put("issueRelatedPeopleNames", mPartySelecetName);
        }
        params.put("issueRelatedPeopleTelephones", mPartySelecetMobile);
        params.put("issueRelatedPeopleFixPhones", mPartySelecetHomePhone);
    }

    /**
     * Finds the box inside this fragment's own view by the given view's id; it does nothing when
     * either view is missing.
     */
    private void UpdateCount(String info, View v) {
        if (v == null) return;
        if (getView() == null) return;
        ButtonItemBox btnr = (ButtonItemBox) getView().findViewById(v.getId());
        if (info == null) {
            // With no photos, non-edit mode shows "无" as content, while edit mode clears the text
            // and the badge.
            if (!isEdit) {
                btnr.setContent("无");
            } else {
                btnr.setText("");
                btnr.setInfoIcon(null, 0, 0);
            }
        } else {
            btnr.setText(" ");
            // A non-null count is shown as a blue badge with white text, next to blank text.
            btnr.setInfoIcon(info, Color.rgb(31, 130, 198), Color.WHITE);
        }
    }

    /**
     * Subclass hook mapping a view id to the property domain name the controller should use for
     * it.
     */
    protected void makePropertyDomainSource(SparseArray<String> data) {
        data.put(R.id.sw_incident_nature, "事件性质");
    }

    /**
     * Subclass hook mapping a view id to the list of property dictionaries loaded from the cache
     * for that domain.
     */
    protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.sw_incident_nature, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("事件性质"));
    }

    /**
     * Built when the field is initialized, but its data sources call the overridable hooks only
     * when the controller requests them.
     */
    protected ViewBehavioralController mFactory = new MyViewBehavioralController() {
        @Override
        protected SparseArray<Object> getConvenientDataSource() {
            SparseArray<Object> dataSrc = new SparseArray<Object>();
            makeDataSouce(dataSrc);
            return dataSrc;
        }

        @Override
        protected SparseArray<String> getPropertyDomainSource() {
            SparseArray<String> dataSrc = new SparseArray<String>();
            makePropertyDomainSource(dataSrc);
            return dataSrc;
        }
    };

    protected void putImageData(ArrayList<PhotoItem> list) {
        // A null list, possible after setPhotoList(null), is replaced; otherwise the existing list
        // is refilled in place, so holders of the reference see the new photos.
        if (photoList == null) {
            photoList = new ArrayList<>();
        } else {
            photoList.clear();
        }
        photoList.addAll(list);
        if (photoList.size() == 0) {
            UpdateCount(null, sentiment_attach);
        } else {
            // For example 3 photos show a "3张" badge.
            UpdateCount(photoList.size() + "张", sentiment_attach);
        }
    }

    public ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    /**
     * Replaces the reference used by later pickers and counts; putImageData copes with a null
     * list.
     */
    public void setPhotoList(ArrayList<PhotoItem> photoList) {
        this.photoList = photoList;
    }
}
