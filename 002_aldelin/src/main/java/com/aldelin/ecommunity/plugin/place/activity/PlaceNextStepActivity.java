/*
 * Builds the second step of adding a special safety check for a place. Place fields arrive in the
 * launching Intent, and the chosen check items arrive as serialized detail lists that
 * initCheckItems groups into type rows of selectable small types. Choosing a small type shows its
 * sub-items, each with a switch and a photo strip, plus a block for risk level and rectification
 * date; both are built once and cached in maps keyed by the small type's id. Photos from the
 * camera or album plugins are recompressed and routed through a Handler to whichever photo strip
 * last asked for one. The next-step button turns every small type into a SpecialInpection in a
 * static list, then opens the confirm screen and finishes this one when that screen returns OK.
 */
package com.aldelin.ecommunity.plugin.place.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.FlowLayout;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.image.CameraUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.bean.CheckListTypesResult;
import com.aldelin.ecommunity.plugin.place.bean.SpecialInpection;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.appcloud.lib.common.image.PictureManageUtil;
import com.aldelin.mobile.library.photo.activities.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.util.DataCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The inner holder classes are non-static, so they reach straight into this activity's maps, its
 * date picker and its current-target fields.
 */
public class PlaceNextStepActivity extends BaseNewActivity {
    /**
     * Request code for the photo viewer. The viewer launch passes the same value, 2016, as a
     * literal, and onActivityResult matches it through this constant.
     */
    public static final int PIC_VIEW_CODE = 2016;
    /** The photo row whose photos the viewer shows. */
    private AddImageHolder viewingImageHolder;
    /**
     * Static, so it outlives this activity and is shared by every instance. The next-step click
     * clears it before rebuilding, and on a validation failure it keeps whatever records were
     * added before the stop.
     */
    public static ArrayList<SpecialInpection> specialInpections = new ArrayList<SpecialInpection>();
    /**
     * Keyed by the first-level type id, which is a detail's parentId. Each holder owns the row
     * view and its small-type holders, and an entry is removed when its row loses its last small
     * type.
     */
    HashMap<Long,CheckTypeItemHolder> checkTypeMap=new HashMap<>();
    /**
     * Third-level details from the "threeItems" extra, grouped by their parentId, which is the id
     * of the small type they belong to.
     */
    HashMap<Long,ArrayList<CheckListTypesResult.Details>> belowStardardDetailsMap=new HashMap<>();
    Button btn_nextstep,btn_hideboard;
    LinearLayout linear_hide_info;
    LinearLayout lin_show_pcinfo_action;
    LinearLayout lin_explain_imgs;
    EditItemBox edt_check_obj,edt_checkplace,edt_participant;
    ButtonItemBox btn_checktime;
    LinearLayout linear_checktypes;
    protected DatePickerWidget mDatePicker;
    protected String mId;
    protected String mPlaceAddress;
    protected String mPlaceName;
    protected String particcipants;
    protected String mCheckTimeStr;
    protected String mOrgId;
    String defaultDate;
    LinearLayout linear_belowstardard_item;
    /**
     * One risk-level block per small type id, created the first time that small type is shown. The
     * next-step check needs an entry here for every small type.
     */
    HashMap<Long,CheckRemarkItemHolder> belowStardCheckRmMap=new HashMap<>();
    /**
     * Target of the next picked photo when a risk-level block's add tile was tapped. That block's
     * onAddPrepare clears curAddImgHolder, so only one of the two targets is set.
     */
    CheckRemarkItemHolder curAddRemarkHolder;
    /**
     * Target when a sub-item's add tile was tapped; the Handler checks this one first.
     */
    private BelowStardardHolder curAddImgHolder;
    private Long currentAddImageId;
    /**
     * Risk-level dictionary entries. They stay null until the cache or the web request fills them,
     * and getChooseRishLevel returns null while they are.
     */
    List<PropertyDict> propertyDicts_troubles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcheck_nextstep_layout);
        setTitle("专项检查新增");
        // Reads the dictionary from the cache first. A web request is made only when the cache
        // returns null, and its callback reads the cache again into the same field.
        propertyDicts_troubles=DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
        if(propertyDicts_troubles==null){
            DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项风险等级"}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                @Override
                public void callback() {
                    propertyDicts_troubles=DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
                }
            });
        }
        // One date-only picker is shared by the check-time button and by every risk-level block.
        mDatePicker = new DatePickerWidget(getActivity());
        mDatePicker.hideTime();
        btn_nextstep = (Button) findViewById(R.id.btn_nextstep);
        View layout_input = findViewById(R.id.layout_input);
        LinearLayout lin_addlabel = (LinearLayout) layout_input.findViewById(R.id.lin_addlabel);
        lin_show_pcinfo_action = (LinearLayout) layout_input.findViewById(R.id.lin_show_pcinfo_action);
        btn_hideboard = (Button) layout_input.findViewById(R.id.btn_hideboard);
        // The place info panel starts collapsed with its toggle shown, and the label row is hidden
        // on this step.
        lin_show_pcinfo_action.setVisibility(View.VISIBLE);
        linear_hide_info = (LinearLayout) layout_input.findViewById(R.id.linear_hide_info);
        lin_addlabel.setVisibility(View.GONE);
        linear_belowstardard_item = (LinearLayout) findViewById(R.id.linear_belowstardard_item);
        lin_explain_imgs = (LinearLayout) findViewById(R.id.lin_explain_imgs);
        edt_check_obj = (EditItemBox) layout_input.findViewById(R.id.edt_check_obj);
        btn_checktime = (ButtonItemBox) layout_input.findViewById(R.id.btn_checktime);
        edt_checkplace = (EditItemBox) layout_input.findViewById(R.id.edt_checkplace);
        edt_participant = (EditItemBox) layout_input.findViewById(R.id.edt_participant);
        linear_checktypes = (LinearLayout) findViewById(R.id.linear_checktypes);
        linear_hide_info.setVisibility(View.GONE);
        // Drops the last eight characters of the current date string to get a date-only default.
        // The button text is then replaced a few lines below by the "checkTime" extra.
        String simpleDate = DateUtil.getSimpleDate();
        simpleDate = simpleDate.substring(0, simpleDate.length() - 8);
        defaultDate = simpleDate;
        btn_checktime.setText(simpleDate);
        // Place data handed over by the first step. orgId and placeId are parsed with Long.valueOf
        // at submit, so a missing or non-numeric value fails there.
        mOrgId=getIntent().getStringExtra("orgId");
        mId = getIntent().getStringExtra("placeId");
        mPlaceAddress = getIntent().getStringExtra("placeAddress");
        mPlaceName = getIntent().getStringExtra("placeName");
        particcipants = getIntent().getStringExtra("particcipants");
        mCheckTimeStr = getIntent().getStringExtra("checkTime");
        btn_checktime.setText(mCheckTimeStr);
        edt_participant.setText(particcipants);
        edt_check_obj.setText(mPlaceName);
        edt_checkplace.setText(mPlaceAddress);
        // The check object's name comes from the place and cannot be edited on this screen.
        edt_check_obj.setEnabled(false);
        // Must run after the views above are bound, because holder constructors add rows to
        // linear_checktypes and the first small type is then checked.
        initCheckItems();
        findViewById(R.id.btn_hideboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra info panel and switches the button label between its two
                // texts.
                if(linear_hide_info.isShown()){
                    linear_hide_info.setVisibility(View.GONE);
                    btn_hideboard.setText("展开");
                }else{
                    linear_hide_info.setVisibility(View.VISIBLE);
                    btn_hideboard.setText("收起");
                }
            }
        });
        btn_checktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into the view passed as caller.
                mDatePicker.setPickerCaller(v).showDatePicker();
            }
        });
        btn_nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the types in HashMap order, which is unspecified, so the records in
                // specialInpections follow that order and not the order shown on screen.
                Iterator<Long> it=checkTypeMap.keySet().iterator();
                specialInpections.clear();
                // i counts types, not small types, so the header fields below go only on the
                // records for the first type visited. With type A holding two small types and type
                // B holding one, both A records get date, org, place and participants, and B's
                // record gets none of them.
                int i = 0;
                while(it.hasNext()){
                    Long key=it.next();
                    CheckListTypesResult.Details parentDetails=checkTypeMap.get(key).details;
                   for(SmallCheckTypeHolder smallCheckTypeHolder:checkTypeMap.get(key).smallCheckTypeHolders){
                       SpecialInpection specialInpection=new SpecialInpection();
                       if(i==0){
                           specialInpection.setCheckDate(btn_checktime.getText().toString());
                           Organization organization=new Organization();
                           organization.setId(Long.valueOf(mOrgId));
                           specialInpection.setOrg(organization);
                           SpecialInpection.SafetyCheckBasicsBean safetyCheckBasicsBean=new SpecialInpection.SafetyCheckBasicsBean();
                           safetyCheckBasicsBean.setCompanyName(edt_check_obj.getText().toString());
                           safetyCheckBasicsBean.setCompanyAddr(edt_checkplace.getText().toString());
                           safetyCheckBasicsBean.setLastCheckTime(btn_checktime.getText().toString());
                           safetyCheckBasicsBean.setId(Long.valueOf(mId));
                           specialInpection.setCheckUserNames(edt_participant.getText().toString());
                           specialInpection.setSafetyCheckBasics(safetyCheckBasicsBean);
                       }
                       // A small type that was never opened has no risk-level block, and an opened
                       // one with no level picked returns null. Either case stops the whole submit
                       // with a toast naming the item.
                       if(!belowStardCheckRmMap.containsKey(smallCheckTypeHolder.details.getId())){
                           ToastUtils.showShortToast("\""+smallCheckTypeHolder.details.getDisplayName()+"\"项隐患等级未选择", 0);
                           return;
                       }else{
                           if(belowStardCheckRmMap.get(smallCheckTypeHolder.details.getId()).getChooseRishLevel()==null){
                               ToastUtils.showShortToast("\""+smallCheckTypeHolder.details.getDisplayName()+"\"项隐患等级未选择", 0);
                               return;
                           }else{
                               // The rectification date is whatever the date picker left in
                               // tv_modifydate, or an empty string if it was never set.
                               specialInpection.setRiskLevel(belowStardCheckRmMap.get(smallCheckTypeHolder.details.getId()).getChooseRishLevel());
                               specialInpection.setRectificationDate(belowStardCheckRmMap.get(smallCheckTypeHolder.details.getId()).tv_modifydate.getText().toString());
                           }
                       }
                       // oneModuleDetail describes the first-level type, using the small type's
                       // parent fields; twoModuleDetail describes the small type itself.
                       SpecialInpection.ModuleDetailBean oneModuleDetail=new SpecialInpection.ModuleDetailBean();
                       oneModuleDetail.setId(smallCheckTypeHolder.details.getParentId());
                       oneModuleDetail.setDisplayName(smallCheckTypeHolder.details.getParentName());
                       specialInpection.setOneModuleDetail(oneModuleDetail);
                       SpecialInpection.ModuleDetailBean twoModuleDetail=new SpecialInpection.ModuleDetailBean();
                       twoModuleDetail.setDisplayName(smallCheckTypeHolder.details.getDisplayName());
                       twoModuleDetail.setId(smallCheckTypeHolder.details.getId());
                       // The risk-level block's photos are attached at the level of the whole
                       // record.
                       if(belowStardCheckRmMap.containsKey(smallCheckTypeHolder.details.getId())){
                           specialInpection.setAttachList(belowStardCheckRmMap.get(smallCheckTypeHolder.details.getId()).addImageHolder.getAttachList());
                       }
                       specialInpection.setTwoModuleDetail(twoModuleDetail);
                       List<SpecialInpection.ModuleDetailInspectionsBean> moduleDetailInspections=new ArrayList<>();
                       // Only sub-items whose switch is on become inspections, each carrying its
                       // own photos. Switched-off items are left out even if they hold photos.
                       ArrayList<BelowStardardHolder> belowStardardHolders=belowStardardMap.get(smallCheckTypeHolder.details.getId());
                       if(belowStardardHolders!=null){
                           for(BelowStardardHolder belowStardardHolder:belowStardardHolders){
                               if(belowStardardHolder.swt_belowStard.isChecked()){
                                   SpecialInpection.ModuleDetailInspectionsBean moduleDetailInspectionsBean=new SpecialInpection.ModuleDetailInspectionsBean();
                                   moduleDetailInspectionsBean.setId(belowStardardHolder.details.getId());
                                   SpecialInpection.ModuleDetailInspectionsBean.SafetyCheckModuleDetailBean safetyCheckModuleDetailBean=new SpecialInpection.ModuleDetailInspectionsBean.SafetyCheckModuleDetailBean();
                                   safetyCheckModuleDetailBean.setDisplayName(belowStardardHolder.details.getDisplayName());
                                   safetyCheckModuleDetailBean.setId(belowStardardHolder.details.getId());
                                   moduleDetailInspectionsBean.setSafetyCheckModuleDetail(safetyCheckModuleDetailBean);
                                   ArrayList<SpecialInpection.AttachList> attachLists=belowStardardHolder.addImageHolder.getAttachList();
                                   moduleDetailInspectionsBean.setAttachList(attachLists);
                                   moduleDetailInspections.add(moduleDetailInspectionsBean);
                               }
                           }
                       }
                       specialInpection.setModuleDetailInspections(moduleDetailInspections);
                       specialInpections.add(specialInpection);
                   }
                   i++;
                }
                // Reached only when every small type passed the risk-level check. The confirm
                // screen is opened for a result so that a REQUEST_CONFIRM result can close this
                // step too.
                Intent intent=new Intent();
                intent.setClass(PlaceNextStepActivity.this,PlaceCheckConfirmActivity.class);
                intent.putExtra("",btn_checktime.getText().toString());
                intent.putExtra("str_placeType",getIntent().getStringExtra("str_placeType"));
                startActivityForResult(intent, REQUEST_CONFIRM);
            }
        });
    }

    /**
     * Reads the second-level details and groups them by parentId. The first detail of a parent
     * builds that parent's CheckTypeItemHolder row, and later details add small types to it.
     * firstId holds the parent of the very first detail, so that its first small type can be
     * opened at the end.
     */
    private void initCheckItems() {
        ArrayList<CheckListTypesResult.Details> arrDetails=(ArrayList<CheckListTypesResult.Details>) RepluginSerializableTransmitter.getInstance().getSerializableWithTag(getIntent(),"checkDetails", new TypeToken<ArrayList<CheckListTypesResult.Details>>(){});
        Long firstId=0L;
        int i = 0;
        for(CheckListTypesResult.Details detail:arrDetails){
            if(!checkTypeMap.containsKey(detail.getParentId())){
               if(i==0){
                   firstId=detail.getParentId();
               }
                checkTypeMap.put(detail.getParentId(),new CheckTypeItemHolder(this,detail));
            }else{
                checkTypeMap.get(detail.getParentId()).addSmallType(detail);
            }
            i++;
        }
        // Third-level details are only grouped here; loadBelowStardardItems builds their views the
        // first time their small type is opened.
        ArrayList<CheckListTypesResult.Details> threeDetails=(ArrayList<CheckListTypesResult.Details>) RepluginSerializableTransmitter.getInstance().getSerializableWithTag(getIntent(),"threeItems", new TypeToken<ArrayList<CheckListTypesResult.Details>>(){});
        for(CheckListTypesResult.Details detail:threeDetails){
            if(!belowStardardDetailsMap.containsKey(detail.getParentId())){
                belowStardardDetailsMap.put(detail.getParentId(),new ArrayList<CheckListTypesResult.Details>());
            }
            belowStardardDetailsMap.get(detail.getParentId()).add(detail);
        }
        // Checking the first small type selects it and fills the lower panel, so the screen opens
        // with one item shown.
        checkTypeMap.get(firstId).smallCheckTypeHolders.get(0).check();
    }

    /**
     * Shows the sub-items and the risk-level block of one small type in the shared container. The
     * container is cleared first because it holds the views of only one small type at a time.
     */
    protected void loadBelowStardardItems(CheckListTypesResult.Details details) {
        ArrayList<CheckListTypesResult.Details> belowDetails=belowStardardDetailsMap.get(details.getId());
        if(belowDetails==null){
            belowDetails=new ArrayList<CheckListTypesResult.Details>();
        }
        linear_belowstardard_item.removeAllViews();
        // On the first visit the holders are built and cached. Later visits reuse the cached
        // views, so switch states, photos, the chosen level and the date survive switching between
        // small types.
        if(!belowStardardMap.containsKey(details.getId())){
            ArrayList<BelowStardardHolder> belowStardardHolders=new ArrayList<BelowStardardHolder>();
            // belowDetails is empty when no "threeItems" entry has this type as parent. The loop
            // then adds no sub-items.
            for(CheckListTypesResult.Details details1:belowDetails){
                BelowStardardHolder belowStardardHolder=new BelowStardardHolder(this,details1);
                belowStardardHolders.add(belowStardardHolder);
                linear_belowstardard_item.addView(belowStardardHolder.rootView);
            }
            CheckRemarkItemHolder checkRemarkItemHolder=new CheckRemarkItemHolder(this,details);
            linear_belowstardard_item.addView(checkRemarkItemHolder.rootView);
            belowStardCheckRmMap.put(details.getId(),checkRemarkItemHolder);
            belowStardardMap.put(details.getId(), belowStardardHolders);
        }else{
            // removeAllViews above detached the cached views, so they can be added again without a
            // parent conflict.
            ArrayList<BelowStardardHolder> belowStardardHolders=belowStardardMap.get(details.getId());
            for(BelowStardardHolder belowHolder:belowStardardHolders){
                linear_belowstardard_item.addView(belowHolder.rootView);
            }
            linear_belowstardard_item.addView(belowStardCheckRmMap.get(details.getId()).rootView);
        }
    }

    /**
     * A tag for one second-level detail inside a type row. Tapping the text opens it, and tapping
     * the delete icon passes it to the remove listener.
     */
    protected class SmallCheckTypeHolder {
        CheckListTypesResult.Details details;
        View rootView=LayoutInflater.from(PlaceNextStepActivity.this).inflate(R.layout.check_small_type, null);
        ArrayList<CheckListTypesResult.Details> belowStardardArr=new ArrayList<>();
        TextView tv_small_type;
        ImageView imgv_del;
        public SmallCheckTypeHolder(final CheckListTypesResult.Details details, final PlaceAddCheckActivity.ChooseTypeRemoveListener chooseTypeRemoveListener) {
            // The params object is attached before its margins are set. It is the same object, so
            // the 10-pixel left and top margins still apply.
            ViewGroup.MarginLayoutParams mlParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(mlParams);
            mlParams.setMargins(10,10, 0,0);
            this.details=details;
            tv_small_type=(TextView)rootView.findViewById(R.id.tv_small_type);
            tv_small_type.setText(details.getDisplayName());
            imgv_del=(ImageView)rootView.findViewById(R.id.imgv_del);
            imgv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseTypeRemoveListener.removeType(details,rootView);
                }
            });
            tv_small_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    check();
                }
            });
        }
        /**
         * The selection is marked before loading so that the highlighted tag and the panel shown
         * below match.
         */
        public void check(){
            selectedSmallItem(details);
            loadBelowStardardItems(details);
        }
    }
    /**
     * Clears the selected state on every tag in every type, and sets it only on the tag whose id
     * matches inside the detail's own parent type.
     */
    protected void selectedSmallItem(CheckListTypesResult.Details details) {
        Iterator<Long> it=checkTypeMap.keySet().iterator();
        while(it.hasNext()){
            Long key=it.next();
            if(details.getParentId().equals(key)){
                CheckTypeItemHolder checkTypeItemHolder=checkTypeMap.get(key);
                for(SmallCheckTypeHolder smallCheckTypeHolder:checkTypeItemHolder.smallCheckTypeHolders){
                    if(smallCheckTypeHolder.details.getId()==details.getId()){
                       smallCheckTypeHolder.tv_small_type.setSelected(true);
                    }else{
                       smallCheckTypeHolder.tv_small_type.setSelected(false);
                    }
                }
            }else{
                CheckTypeItemHolder checkTypeItemHolder=checkTypeMap.get(key);
                for(SmallCheckTypeHolder smallCheckTypeHolder:checkTypeItemHolder.smallCheckTypeHolders){
                    smallCheckTypeHolder.tv_small_type.setSelected(false);
                }
            }
        }
    }

    /**
     * One first-level type row. Its title comes from the detail's parentName, and its small types
     * sit in a FlowLayout. The constructor adds the row to linear_checktypes and registers the
     * detail that created it as the first small type.
     */
    protected class CheckTypeItemHolder {
        CheckListTypesResult.Details details;
        public View rootView;
        public TextView tv_history_modeltype;
        FlowLayout flow_history_check;
        public ArrayList<SmallCheckTypeHolder> smallCheckTypeHolders;

        public CheckTypeItemHolder(Context context, CheckListTypesResult.Details details) {
            this.details=details;
            rootView = LayoutInflater.from(context).inflate(R.layout.check_types_item, null);
            smallCheckTypeHolders=new ArrayList<>();
            flow_history_check = (FlowLayout) (Object) rootView.findViewById(R.id.flow_history_check);
            tv_history_modeltype = (TextView) rootView.findViewById(R.id.tv_history_modeltype);
            linear_checktypes.addView(rootView);
            addSmallType(details);
            tv_history_modeltype.setText(details.getParentName());
        }

        /**
         * The delete icon of each small type calls removeSmallType on the row that owns it.
         */
        public void addSmallType(final CheckListTypesResult.Details details) {
            SmallCheckTypeHolder smallCheckTypeHolder=new SmallCheckTypeHolder(details, new PlaceAddCheckActivity.ChooseTypeRemoveListener() {
                @Override
                public void removeType(CheckListTypesResult.Details details1,View view) {
                    removeSmallType(details1);
                }
            });
            smallCheckTypeHolders.add(smallCheckTypeHolder);
            flow_history_check.addView(smallCheckTypeHolder.rootView);
        }
        /**
         * Removes the first tag whose id matches. When the row runs out of tags, the row view and
         * its checkTypeMap entry are removed, so submit no longer visits that type. The break ends
         * the for-each loop right after the list changes, so its iterator is never advanced over
         * the modified list.
         */
        public void removeSmallType(final CheckListTypesResult.Details details) {
            for(SmallCheckTypeHolder smallCheckTypeHolder:smallCheckTypeHolders){
                if(smallCheckTypeHolder.details.getId() == details.getId()){
                    flow_history_check.removeView(smallCheckTypeHolder.rootView);
                    smallCheckTypeHolders.remove(smallCheckTypeHolder);
                    if(smallCheckTypeHolders.size()==0){
                        linear_checktypes.removeView(rootView);
                        checkTypeMap.remove(details.getParentId());
                    }
                    break;
                }
            }
        }
    }
    /**
     * One third-level sub-item: a description, a switch, and a photo strip that is visible only
     * while the switch is on.
     */
    public class BelowStardardHolder {
        Context context;
        View rootView;
        TextView tv_belowstard_descri;
        LinearLayout lin_belowstard_imgs;
        Switch swt_belowStard;
        private CheckListTypesResult.Details details;
        AddImageHolder addImageHolder;
        protected BelowStardardHolder(Context context,final  CheckListTypesResult.Details details ){
            this.context=context;
            this.details=details;
            rootView= LayoutInflater.from(context).inflate(R.layout.belowstarder_item, null);
            tv_belowstard_descri=(TextView)rootView.findViewById(R.id.tv_belowstard_descri);
            lin_belowstard_imgs=(LinearLayout)rootView.findViewById(R.id.lin_belowstard_imgs);
            swt_belowStard=(Switch)rootView.findViewById(R.id.swt_belowStard);
            tv_belowstard_descri.setText(details.getDisplayName());
            lin_belowstard_imgs.setVisibility(View.GONE);
            // Holds up to three photos. Tapping the add tile makes this holder the target of the
            // next picked photo and clears the risk-level target.
            addImageHolder=new AddImageHolder(context, 3,lin_belowstard_imgs, new OnBelowStardardItemImageChangeListener() {
                @Override
                public void onAddPrepare() {
                    curAddRemarkHolder=null;
                    currentAddImageId=details.getId();
                    curAddImgHolder=BelowStardardHolder.this;
                }
                @Override
                public void onDelete(String path) {
                }
            });
            // Hiding the strip keeps its photos; submit leaves them out by reading the switch
            // instead.
            swt_belowStard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        lin_belowstard_imgs.setVisibility(View.VISIBLE);
                    }else{
                        lin_belowstard_imgs.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Callbacks from a photo strip. onAddPrepare runs before the picker opens, so the Handler
     * knows which strip receives the result.
     */
    protected interface OnBelowStardardItemImageChangeListener {
        public void onAddPrepare();
        public void onDelete(String path);
    }
    /**
     * A strip of photo tiles with one add tile, emptyView, at the end. Photos are inserted at
     * index 0, so imagePaths, photoItems and the tile views stay in the same newest-first order,
     * which the viewer's delete indexes depend on.
     */
    public class AddImageHolder {
        public ArrayList<String> imagePaths=new ArrayList<String>();
        /**
         * Converts dp to pixels and adds 0.5 so the caller's int cast rounds the result. At
         * density 2.0, 75 dp gives 150.5, which is cast to 150.
         */
        public float dp2px(float dipValue){
            float scale=getResources().getDisplayMetrics().density;
            return dipValue*scale + 0.5f;
        }
        ArrayList<PhotoItem> photoItems=new ArrayList<>();
        ImageView img_att,imgv_del;
        int max;
        private LinearLayout rootLayout;
        RelativeLayout relay_imgs;
        LinearLayout linear_empty;
        TextView tv_imgcount;
        View emptyView;
        OnBelowStardardItemImageChangeListener onBelowStardardItemImageChangeListener;
        public AddImageHolder(Context context, int max, LinearLayout linearLayout, OnBelowStardardItemImageChangeListener onBelowStardardItemImageChangeListener){
            View view=LayoutInflater.from(context).inflate(R.layout.check_addimg_item_empty, null);
            this.max=max;
            emptyView=view;
            relay_imgs=(RelativeLayout)view.findViewById(R.id.relay_imgs);
            linear_empty=(LinearLayout)view.findViewById(R.id.linear_empty);
            tv_imgcount=(TextView)view.findViewById(R.id.tv_imgcount);
            img_att=(ImageView)view.findViewById(R.id.img_att);
            imgv_del=(ImageView) view.findViewById(R.id.imgv_del);
            this.rootLayout = linearLayout;
            this.rootLayout.setPadding(10, 5, 10, 5);
            this.onBelowStardardItemImageChangeListener=onBelowStardardItemImageChangeListener;
            // The add tile is a third of the screen wide less 10 pixels; on a 1080-pixel screen
            // that is (1080-10)/3 = 356.
            int with=(GlobalVariable.SCREEN_WIDTH-10)/3;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5,5,5,5);
            view.setLayoutParams(lp);
            linearLayout.addView(view);
            // Only the add area of the add tile shows at first; its photo area stays hidden.
            relay_imgs.setVisibility(View.GONE);
            linear_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBelowStardardItemImageChangeListener.onAddPrepare();
                    showPickImageWindow();
                }
            });
        }

        /**
         * Builds a new attachment list from the stored paths on every call, newest first. An empty
         * strip gives an empty list.
         */
        public ArrayList<SpecialInpection.AttachList> getAttachList() {
            ArrayList<SpecialInpection.AttachList> attachLists=new ArrayList<>();
            for(String path:imagePaths){
                SpecialInpection.AttachList attachList=new SpecialInpection.AttachList();
                attachList.setFileUrl(path);
                attachLists.add(attachList);
            }
            return attachLists;
        }
        /**
         * Ignores the photo once three are stored. The limit is the literal 3, not the max field.
         */
        protected void addImages(final PhotoItem photoItem){
            if(imagePaths.size()==3){
                return;
            }
            photoItems.add(0, photoItem);
            final  String path=photoItem.getPhotoPath();
            // The new tile is inserted at index 0 below, which matches this insert at the front of
            // the list.
            imagePaths.add(0,path);
            tv_imgcount.setText(imagePaths.size()+"/"+3);
            final View view=LayoutInflater.from(PlaceNextStepActivity.this).inflate(R.layout.check_addimg_item_empty,null);
            view.findViewById(R.id.linear_empty).setVisibility(View.GONE);
            RelativeLayout relay_imgs=(RelativeLayout)view.findViewById(R.id.relay_imgs);
            relay_imgs.setVisibility(View.VISIBLE);
            ImageView imgv_del=(ImageView)view.findViewById(R.id.imgv_del);
            ImageView img_att=(ImageView)view.findViewById(R.id.img_att);
            img_att.setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgv_del).setVisibility(View.VISIBLE);
            // A photo tile is a third of the screen wide, 360 pixels on a 1080-pixel screen, and
            // 75 dp high.
            int with=GlobalVariable.SCREEN_WIDTH/3;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, (int) dp2px(75));
            view.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage( Uri.fromFile( new File(photoItem.getPhotoPath())).toString(), img_att);
            // At the third photo, the last child, which is the add tile, is taken out so no more
            // photos can be added. Adding A, B and C gives tiles [B, A, add] after two photos,
            // then [C, B, A] after the third.
            if(imagePaths.size()==3){
                rootLayout.removeView(rootLayout.getChildAt(rootLayout.getChildCount()-1));
                rootLayout.addView(view,0);
            }else{
                rootLayout.addView(view,0);
            }
            imgv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the photo from the lists and its tile from the strip, updates the
                    // count text and puts the add tile back if it was taken out.
                    photoItems.remove(photoItem);
                    imagePaths.remove(path);
                    rootLayout.removeView(view);
                    tv_imgcount.setText(imagePaths.size()+"/"+3);
                    if(emptyView.getParent()==null){
                        rootLayout.addView(emptyView);
                    }
                }
            });
            img_att.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the whole photo list and the index of the tapped photo.
                    // viewingImageHolder records this strip, so the delete indexes that come back
                    // are applied to it.
                    Intent intent=new Intent(PlaceNextStepActivity.this, ViewPagerDeleteActivity.class);
                    intent.putParcelableArrayListExtra("files",photoItems);
                    intent.putExtra("CANDELETE",true);
                    intent.putExtra("currentIndex",photoItems.indexOf(photoItem));
                    intent.putExtra("CANEDIT",false);
                    viewingImageHolder=AddImageHolder.this;
                    startActivityForResult(intent,2016);
                }
            });
        }
        /**
         * Tapping again while the popup is showing closes it instead of opening another one.
         */
        private void showPickImageWindow() {
            if (menuWindow != null&&menuWindow.isShowing()) {
                menuWindow.dismiss();
            } else {
                menuWindow = PopWindowSelectorUtils.popPicSelector(PlaceNextStepActivity.this, img_att,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_take_photo) {
                            // Taking a photo checks READ_PHONE_STATE, and only on API 23 and
                            // above; picking from the album checks WRITE_EXTERNAL_STORAGE on any
                            // version. A denied check shows a toast, and the popup closes either
                            // way.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(PlaceNextStepActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtils.showShortToast(getString(R.string.permission_not_allowed), 0);
                            } else {
                                doTakePhoto();
                            }
                            menuWindow.dismiss();
                        } else if (v.getId() == R.id.btn_pick_photo) {
                            if (ContextCompat.checkSelfPermission(PlaceNextStepActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtils.showShortToast(getString(R.string.permission_not_allowed), 0);
                            } else {
                                doPickPhotoFromGallery();
                            }
                            menuWindow.dismiss();
                        } else if (v.getId() == R.id.btn_cancel) {
                            menuWindow.dismiss();

                        }
                    }
                });
                // The popup is anchored to the bottom of the activity's whole-content layout, not
                // to the tapped tile.
                menuWindow.showAtLocation((View) findViewById(R.id.relay_allcontent), Gravity.BOTTOM, 0, 0);
            }

        }
    }

    private SelectorPopupWindow menuWindow;
    /**
     * Created as an activity field on the main thread, so messages sent from the background task
     * are handled on the UI thread, where views may be changed. Messages are told apart by arg1,
     * not by what.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case ADD_IMAGE_ITEM:
                    // Only one target is set at a time, because each onAddPrepare clears the
                    // other. If neither is set, the photo is dropped.
                    if (curAddImgHolder != null&&msg.obj instanceof PhotoItem) {
                        PhotoItem photoItem=(PhotoItem) msg.obj;
                        curAddImgHolder.addImageHolder.addImages(photoItem);
                    }else if(curAddRemarkHolder!=null&&msg.obj instanceof PhotoItem){
                        PhotoItem photoItem=(PhotoItem) msg.obj;
                        curAddRemarkHolder.addImageHolder.addImages(photoItem);
                    }
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * The marker placed in Message.arg1 for a photo to add.
     */
    private final int ADD_IMAGE_ITEM = 3035;
    /**
     * Shows a spinner that a local Handler dismisses after one second whatever happens, then opens
     * the album plugin's activity through RePlugin with PHOTO_PICKED_WITH_DATA.
     */
    protected void doPickPhotoFromGallery() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            Intent i = RePlugin.createIntent("com.aldelin.appcloud.share.plugin.pluginphoto", "com.aldelin.appcloud.share.plugin.pluginphoto.activities.PhotoAlbumActivity");
            startActivityForResult(i, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PlaceNextStepActivity.this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    public final static int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Request code for the confirm screen.
     */
    final int REQUEST_CONFIRM=18;
    public final static int CAMERA_WITH_DATA = 3023;

    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * 调用相机插件
     */
    public Intent getTakePickIntent(File f) {
        // Intent for the camera plugin. The output location is passed as a path string under
        // MediaStore.EXTRA_OUTPUT.
        Intent intent = RePlugin.createIntent("tq-plugin-photo", "com.aldelin.appcloud.share.plugin.pluginphoto.camera.CameraActivity");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());
        return intent;
    }
    /**
     * Keeps the target file in a field, because the result arrives later in onActivityResult,
     * which reads it back.
     */
    protected void doTakePhoto() {
        try {
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            RePlugin.startActivityForResult(PlaceNextStepActivity.this, intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PlaceNextStepActivity.this, "找不到相机",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Camera and album photos are both written again here under fresh UUID names.
     */
    private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    /**
     * 获取文件名（UUID）
     */
    public String getPhotoFileName() {
        // A random UUID keeps each saved file name distinct.
        UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, cancels included, are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The confirm screen succeeded, so this step reports OK to its own caller and
                // closes.
                case REQUEST_CONFIRM:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // 查看图片：删除的照片按各自的删除按钮去掉，序号从大到小
                case PIC_VIEW_CODE:
                    // Deletes by simulating a click on each tile's delete icon, which reuses that
                    // icon's cleanup. Indexes are walked from the end so that earlier removals do
                    // not shift later ones. With tiles [C, B, A] and indexes [0, 2], A at index 2
                    // goes first, then C at index 0.
                    ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                    for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                        viewingImageHolder.rootLayout.getChildAt(deleteIndex.get(i))
                                .findViewById(R.id.imgv_del).performClick();
                    }
                    break;
                // 图库
                case PHOTO_PICKED_WITH_DATA:
                    // An empty selection stops here; otherwise the images are processed off the UI
                    // thread.
                    if (data != null) {
                        ArrayList<PhotoItem> tempFiles = data
                                .getParcelableArrayListExtra("fileNames");
                        if (tempFiles.size() == 0) {
                            break;
                        }
                        new TaskTranslateLocalImageToPost().execute(tempFiles);
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // The 500 ms delay is used only when mCurrentPhotoFile is null at this point;
                    // otherwise the runnable is posted with no delay.
                    Long delay=0L;
                    if(mCurrentPhotoFile==null){
                        delay=500L;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap cache_photo=null;
                            PhotoItem  item=new PhotoItem();
                            try {
                                // The camera file is compressed and saved again under a new name,
                                // using the orientation read from the original. The bitmap is
                                // recycled once it is written.
                                cache_photo = CameraUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
                                if(cache_photo!=null){
                                    int cache_photo_orientation=PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
                                    File photoFile=new File(PHOTO_DIR,getPhotoFileName());
                                    PictureManageUtil.saveImages(photoFile.getPath(),cache_photo,cache_photo_orientation);
                                    if (!cache_photo.isRecycled()) {
                                        cache_photo.recycle();// 回收图片所占的内存
                                    }
                                    item.setPhotoPath(photoFile.getPath());
                                    item.setFileName(photoFile.getName());
                                }
                            } catch (Exception e) {
                                Logger.Log(e);
                            }
                            plist.add(item);
                            photoList.add(item);
                            // Goes through the same Handler path as album photos, so both sources
                            // reach addImages the same way.
                            android.os.Message msg = new android.os.Message();
                            msg.arg1 = ADD_IMAGE_ITEM;
                            msg.obj=item;
                            handler.sendMessage(msg);
                        }
                    }, delay);
                    break;
            }
        }

    }
    private ArrayList<PhotoItem> plist = new ArrayList<PhotoItem>();
    /**
     * Background pass over the album picks. Each photo outside the image cache is recompressed
     * into PHOTO_DIR, then every photo is posted to the Handler one at a time. Only doInBackground
     * does any work; the other overrides just call the superclass.
     */
    public class TaskTranslateLocalImageToPost extends AsyncTask<ArrayList<PhotoItem>, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(ArrayList<PhotoItem>... params) {
            String result = null;
            ArrayList<PhotoItem> tempFiles = params[0];
            Bitmap bitmap=null;
            if (tempFiles == null || tempFiles.size() == 0) {

                return result;
            }
            for (PhotoItem temp : tempFiles) {
                final PhotoItem tp = temp;

                // Photos whose paths are already under the cache folder are posted unchanged.
                if (!tp.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH)) {
                    try {
                        bitmap = CameraUtil.getCompressBm(tp.getPhotoPath());
                        if(bitmap!=null){
                            int cache_photo_orientation= PictureManageUtil.getCameraPhotoOrientation(tp.getPhotoPath());
                            File photoFile=new File(PHOTO_DIR,getPhotoFileName());
                            PictureManageUtil.saveImages(photoFile.getPath(),bitmap,cache_photo_orientation);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();// 回收图片所占的内存
                            }
                            tp.setPhotoPath(photoFile.getPath());
                            tp.setFileName(photoFile.getName());
                        }
                    } catch (Exception e) {
                        Logger.Log(e);
                    }
                }
                // A new Message is made for each photo, because a Message cannot be sent again
                // once it is in the queue.
                android.os.Message msg = new android.os.Message();
                msg.arg1 = ADD_IMAGE_ITEM;
                msg.obj=tp;
                handler.sendMessage(msg);
            }

            // Always returns null. Results reach the UI through the Handler, not through
            // onPostExecute.
            return result;
        }
    }

    /**
     * Risk-level block for one small type. It has four level texts that act as single-choice
     * buttons, a rectification date filled by the shared date picker, and a photo strip.
     */
    protected class CheckRemarkItemHolder {
        CheckListTypesResult.Details details;
        View rootView;
        TextView[] tv_dangerleves;
        TextView tv_modifydate;
        LinearLayout lin_explain_imgs;
        Button btn_ordermodify_time;
        AddImageHolder addImageHolder;
        public CheckRemarkItemHolder(Context context, final CheckListTypesResult.Details details) {
            this.details=details;
            rootView= LayoutInflater.from(context).inflate(R.layout.dangerlevels_layout, null);
            tv_dangerleves=new TextView[4];
            tv_modifydate=(TextView)rootView.findViewById(R.id.tv_modifydate);
            lin_explain_imgs=(LinearLayout)rootView.findViewById(R.id.lin_explain_imgs);
            btn_ordermodify_time=(Button)rootView.findViewById(R.id.btn_ordermodify_time);
            tv_dangerleves[0]=(TextView)rootView.findViewById(R.id.tv_nodanger);
            tv_dangerleves[1]=(TextView)rootView.findViewById(R.id.tv_dangernormal);
            tv_dangerleves[2]=(TextView)rootView.findViewById(R.id.tv_dangerseries);
            tv_dangerleves[3]=(TextView)rootView.findViewById(R.id.tv_dangerveryseries);
            // k copies the loop index so each listener keeps its own value. A click selects its
            // own text and clears the other three.
            for(int i=0;i<tv_dangerleves.length;i++){
                final int k=i;
                tv_dangerleves[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_dangerleves[k].setSelected(true);
                        for(int x=0;x<tv_dangerleves.length;x++){
                            if(x!=k){
                                tv_dangerleves[x].setSelected(false);
                            }
                        }
                    }
                });
            }
            String date= DateUtil.getSimpleDate();
            date=date.substring(0, date.length()-3);
            tv_modifydate.setText("");
            // Tapping the add tile makes this block the photo target and clears any sub-item
            // target.
            addImageHolder=new AddImageHolder(PlaceNextStepActivity.this, 3, lin_explain_imgs, new OnBelowStardardItemImageChangeListener() {
                @Override
                public void onAddPrepare() {
                    curAddImgHolder = null;
                    curAddRemarkHolder = CheckRemarkItemHolder.this;
                }
                @Override
                public void onDelete(String path) {
                }
            });
            btn_ordermodify_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared picker writes the chosen date into tv_modifydate, which submit
                    // reads.
                    mDatePicker.setPickerCaller(tv_modifydate).showDatePicker();
                }
            });
        }

        /**
         * Matches the selected level text against the dictionary's display names and returns a
         * bean carrying the matching entry's id. It returns null when nothing is selected, when
         * the dictionary has not loaded, or when no name matches, and the submit check treats all
         * three cases as no level chosen.
         */
        private SpecialInpection.RiskLevelBean getChooseRishLevel() {
            SpecialInpection.RiskLevelBean riskLevelBean=null;
            for (TextView textView:tv_dangerleves){
                if(textView.isSelected()&&propertyDicts_troubles!=null){
                    for(PropertyDict propertyDict:propertyDicts_troubles){
                        if(propertyDict.getDisplayName().equals(textView.getText().toString())){
                            riskLevelBean=new SpecialInpection.RiskLevelBean();
                            riskLevelBean.setId(propertyDict.getId());
                        }
                    }
                }
            }
            return riskLevelBean;
        }
    }

    /**
     * Sub-item holders per small type id, filled on a small type's first visit together with
     * belowStardCheckRmMap.
     */
    HashMap<Long,ArrayList<BelowStardardHolder>> belowStardardMap=new HashMap<Long,ArrayList<BelowStardardHolder>>();

    /**
     * Returns a bean with the id of the dictionary entry whose name is "无隐患", if there is one.
     * Otherwise the bean has no id set; the method never returns null.
     */
    private SpecialInpection.RiskLevelBean getDefaultRiskLevel() {
        SpecialInpection.RiskLevelBean riskLevelBean=new SpecialInpection.RiskLevelBean();
        if(propertyDicts_troubles!=null){
            for(PropertyDict propertyDict:propertyDicts_troubles){
                if(propertyDict.getDisplayName().equals("无隐患")){
                    riskLevelBean.setId(propertyDict.getId());
                }
            }
        }
        return riskLevelBean;
    }

}
