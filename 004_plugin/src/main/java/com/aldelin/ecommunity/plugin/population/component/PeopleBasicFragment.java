/*
 * Shows and edits the basic part of a population record: name, ID card number, grid organization,
 * photo, housing status and household or floating type. setPopulationData fills the widgets from
 * an MCountrymen and an action code, while saveInfos and getPopulationData copy the widgets back
 * into that model and into the shared InformationDataCache request map and view binder, which host
 * activities also read. An ID number typed on the custom keyboard or read by the card scanner
 * plugin goes through valiatedByKeyboard, which sets the gender, insists on a grid-level
 * organization and then asks RemoteBasicPeople whether the number is already registered. A photo
 * goes from camera or gallery to a crop activity and then to an OSS upload whose callback stores
 * the uploaded name on the model. setPopulationData must follow onCreateView, because it returns
 * at once while mView is still null.
 */
package com.aldelin.ecommunity.plugin.population.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.eventbus.EventRecognitionResult;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener;
import com.aldelin.appcloud.host.lib.common.widgets.keyBoard;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.image.PictureManageUtil;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseFragment;
import com.aldelin.appcloud.plugin.lib.common.utils.ParamsInspect;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectPicPopupWindow;
import com.aldelin.ecommunity.CommonConfigs;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.HouseAddressQZ;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.eventbus.EventFragmentInited;
import com.aldelin.ecommunity.plugin.population.internet.remote.basic_info.RemoteBasicPeople;
import com.aldelin.ecommunity.plugin.population.model.MCountrymen;
import com.aldelin.ecommunity.plugin.population.population.PopulationPersonnelIndex;
import com.aldelin.ecommunity.plugin.population.population.PopulationSelfInfo;
import com.aldelin.ecommunity.plugin.population.population.important.drug_users.DrugPeopleEdit;
import com.aldelin.ecommunity.plugin.population.population.really_population.floating.FloatingPopulationEdit;
import com.aldelin.ecommunity.plugin.population.population.really_population.household_register.HouseholdRegisterEdit;
import com.aldelin.ecommunity.plugin.population.population.really_population.overseas.EnterModule;
import com.aldelin.ecommunity.plugin.population.utils.PopulationUtil;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that owns the basic-information widgets and keeps basicPopulation, the request map and
 * the view binder in step with them.
 */
public class PeopleBasicFragment extends BaseFragment implements View.OnClickListener, PopulationKeySet {
    /**
     * Target file for the camera plugin; doCropPhoto then points it at the fixed crop output file,
     * so after a crop it no longer names the captured picture.
     */
    private File mCurrentPhotoFile = null;
    private ImageView ivPhoto;
    /**
     * Replaced by new objects in cleanBasicInput and parseRepeatIDCardPeopleJson, so code that
     * keeps an older reference will not see later edits.
     */
    public MCountrymen basicPopulation;
    /**
     * Action code from the host; the code branches on 1, 2 and 4: 4 disables the inputs, 1 enables
     * organization, ID and type selection, and 2 shows the reference-data link for some population
     * types.
     */
    private int mAction;
    private SwitchItemBox isHaveAddr;
    private ButtonItemBox peCurrentAddress;
    private EditItemBox penNoHouseReason;
    private RadioGroup radioType;
    private View scanCard;
    /**
     * Every server request this fragment makes (duplicate-ID check and reference lookups) goes
     * through this one instance.
     */
    public RemoteBasicPeople mRemote = new RemoteBasicPeople();
    private ImageView ivPicLogo;

    /**
     * Optional; when it is null, a click on the organization row does nothing.
     */
    GridChooseListener gridChooseListener;
    /**
     * Gender dictionary entries loaded in setPopulationData; setGender is a no-op until this list
     * is set.
     */
    List<PropertyDict> genders;
    /**
     * 身份证校验是否通过
     */
    public boolean mIDCardValidated = false;
    private TextView tvCheckThePersonnelIndex;//查询人员索引
    private TextView tv_reference_data;//查询户籍人员、流动人员、吸毒人员 基本信息带出

    /**
     * Permission request codes and activity request codes are matched in separate callbacks, so
     * values may coincide across the two groups but not within one.
     */
    private static final int CAMERA_PERMISSION = 0x0b;
    private static final int PERMISSION_CAMERA_FOR_SCAN = 0x0d;
    private static final int STORAGE_PERMISSION = 0x0c;
    private static final int PICTURE_FROM_ALBUM = 0x03;
    /**
     * Request code of the crop activity started by doCropPhoto, not of a direct pick.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 0x01;
    /**
     * Request code passed to the camera plugin activity; its result is handled under the same code
     * in onActivityResult.
     */
    public static final int CAMERA_WITH_DATA = 0x00;

    /**
     * Created on first use in showSelectPicture and reused afterwards.
     */
    private SelectPicPopupWindow picPopWindow;
    /**
     * Key prefix for model-specific request-map entries such as noHouseReason, houseId, province,
     * city and district.
     */
    private String mPrefix;

    /**
     * 人口类型
     */
    private String mPopulationType;
    /**
     * Null until onCreateView runs; setPopulationData checks it before touching any widget.
     */
    private View mView;
    /**
     * Cached lowest organization level; the selected organization must equal it before the remote
     * duplicate check runs.
     */
    private PropertyDict minOrgLevel;
    public ButtonItemBox apFixIdCard;
    private EditItemBox apFixPersonName;
    public RadioButton radiofloating;
    public RadioButton radiohouseholdstaff;
    private ButtonItemBox apFixOrgName;
    //身份证校验通过后 用户修改身份证号 判断是否有重复 需与服务器身份证比对
    private String mIDCardFromServer;
    //保存原始身份证数据
    private String mOriginalIDCard;
    /**
     * Told the new has-house state both when the switch is toggled and when setPopulationData
     * loads a record.
     */
    private HouseEnableCallback houseEnableCallback;

    /**
     * 居住地址中关联的住房
     */
    private RentalHouse mRentalHouse;
    /** The request keys of the house picked with the address seeker, dropped again when there is no house. */
    private Map<String, String> mHouseParams = new HashMap<String, String>();
    /**
     * Pop-up numeric keyboard for the ID field; its commit callback starts validation.
     */
    private keyBoard mkeyBoard;
    /**
     * Last card-scan result; fillSelfInfo copies from it, and it is reset to null when a scan
     * returns no data or fails to parse.
     */
    private EventRecognitionResult currResult;
    /**
     * Request code for the card recognition activity started by gotoScan.
     */
    public static final int TAG_SACN_IDCARD = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager adds the view to the container
        // itself.
        mView = inflater.inflate(R.layout.population_fragment_basic_people, container, false);
        scanCard = mView.findViewById(R.id.scan_card);
        isHaveAddr = (SwitchItemBox) mView.findViewById(R.id.isHaveAddr);
        TextView tv_people_label = (TextView) mView.findViewById(R.id.tv_people_label);
        peCurrentAddress = (ButtonItemBox) mView.findViewById(R.id.pe_currentAddress);
        penNoHouseReason = (EditItemBox) mView.findViewById(R.id.pe_no_house_reason);
        radioType = (RadioGroup) mView.findViewById(R.id.radioType);
        radiohouseholdstaff = (RadioButton) mView.findViewById(R.id.radiohouseholdstaff);
        Button btn_morebasicInfo = (Button) mView.findViewById(R.id.mytv_per_info);
        btn_morebasicInfo.setOnClickListener(this);
        radiofloating = (RadioButton) mView.findViewById(R.id.radiofloating);
        ivPhoto = (ImageView) mView.findViewById(R.id.iv_photo);
        ivPicLogo = (ImageView) mView.findViewById(R.id.iv_piclogo);

        apFixIdCard = (ButtonItemBox) mView.findViewById(R.id.ap_fix_idCard);
        apFixOrgName = (ButtonItemBox) mView.findViewById(R.id.ap_fix_orgName);
        apFixPersonName = (EditItemBox) mView.findViewById(R.id.ap_fix_personName);
        tvCheckThePersonnelIndex = (TextView) mView.findViewById(R.id.tv_check_the_personnel_index);
        tvCheckThePersonnelIndex.setOnClickListener(this);

        tv_reference_data = (TextView) mView.findViewById(R.id.tv_reference_data);
        tv_reference_data.setOnClickListener(this);
        mkeyBoard = new keyBoard(Utils.getHostContext());

        // Reads the label text first, clears it, then appends a red full-width star followed by
        // that text, so a label "Name" becomes a red "＊" and then "Name".
        String text = tv_people_label.getText().toString();
        tv_people_label.setText("");
        tv_people_label.append(Html.fromHtml("<font color=red>＊</font>"));
        tv_people_label.append(text);

        radiofloating.setOnClickListener(this);
        radiohouseholdstaff.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        apFixOrgName.setOnClickListener(this);
        apFixIdCard.setOnClickListener(this);
        scanCard.setOnClickListener(this);

        // Each edit of the name is mirrored into the view data binder under mytv_personName, the
        // key other code in this class also uses for the name.
        apFixPersonName.setCallBackEdit(new EditItemBox.CallBackEdit() {
            @Override
            public void getValue(String txt) {
                InformationDataCache.getInstance().getViewDataBinder().put(R.id.mytv_personName, txt);
            }
        });
        // Confirming on the custom keyboard runs the same validation as typing a full-length
        // number.
        mkeyBoard.setOnIDCardCommitListener(new keyBoard.OnIDCardCommitListener() {
            @Override
            public void onCommit(String value) {
                valiatedByKeyboard();
            }
        });
        // Ignored when mAction is 4. An 18-character value is validated, a 15-character value
        // returns without validation, and any other length hides the gender icon; for example the
        // 17th typed character hides the icon and the 18th triggers valiatedByKeyboard.
        apFixIdCard.setCallBackChangeText(new ButtonItemBox.CallBackChangeText() {
            @Override
            public void getValue(String txt) {
                if (mAction != 4) {
                    if (txt.length() == 18 || txt.length() == 15) {
                        if (txt.length() != 15) {
                            valiatedByKeyboard();
                        } else return;
                    } else {
                        ivPicLogo.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        // Shows exactly one of the address row and the reason field and clears the hidden one, so
        // a value left in the hidden field cannot be read back later.
        isHaveAddr.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CheckSwitchButton checkSwitchButton, boolean isChecked) {
                if (isChecked) {
                    peCurrentAddress.setVisibility(View.VISIBLE);
                    penNoHouseReason.setVisibility(View.GONE);
                    penNoHouseReason.setText("");
                } else {
                    peCurrentAddress.setVisibility(View.GONE);
                    penNoHouseReason.setVisibility(View.VISIBLE);
                    peCurrentAddress.setText("");
                }

                if (houseEnableCallback != null) {
                    houseEnableCallback.hasHouse(isChecked);
                }

            }
        });

        peCurrentAddress.setOnClickListener(this);
        // 注册完成事件
        EventDispatchManager.instance().postEvent(new EventFragmentInited());
        return mView;
    }

    /**
     * Does nothing without a scan result. Otherwise it copies the scanned native-place address
     * into the model and into the request map under prefix plus "nativePlaceAddress" (prefix "x."
     * gives "x.nativePlaceAddress"), rebinds the self-info views and sets the scanned name;
     * basicPopulation must be non-null.
     */
    public void fillSelfInfo(String prefix) {
        if (currResult != null) {
            basicPopulation.setNativePlaceAddress(currResult.address);
            PopulationSelfInfo.bindData(basicPopulation, InformationDataCache.getInstance().getViewDataBinder());
            apFixPersonName.setText(currResult.name);
            InformationDataCache.getInstance().getViewDataBinder().put(R.id.mytv_personName, currResult.name);
            InformationDataCache.getInstance().getRequestMap().put(prefix + "nativePlaceAddress", currResult.address);
            apFixPersonName.setError(null);
        }
    }

    /**
     * Clears the flag, then checks the number format. On success it hides the keyboard, sets
     * gender and icon, and, only if isIDCardChanged reports a new number, requires an organization
     * at the minOrgLevel level before the remote duplicate check. Each branch that opens the
     * organization picker instead shows a toast and sets the flag to true.
     */
    public void valiatedByKeyboard() {
        mIDCardValidated = false;
        boolean result = PopulationUtil.iDCardValidate(apFixIdCard.getText(), false);
        if (result) {
            mkeyBoard.onDismiss();
            onIDCardValidated(apFixIdCard.getText());

            if (isIDCardChanged()) {
                // Loaded once and kept for later calls.
                if (minOrgLevel == null) {
                    minOrgLevel = SelectDepartmentLayout.getMinOrgLevel();
                }
                // No usable organization text: the organization picker is opened by simulating a
                // click on its row.
                if (!Utils.validateString(apFixOrgName.getText())) {
                    apFixOrgName.onClick(apFixOrgName);
                    PluginToastUtils.showShortToastSafe(R.string.population_select_org_first);
                    mIDCardValidated = true;
                } else if (basicPopulation.getOrganization() != null) {
                    if (basicPopulation.getOrganization().getOrgLevel() != null) {
                        if (basicPopulation.getOrganization().getOrgLevel().equals(minOrgLevel)) {
                            remoteValidateIDCardRepeated();
                        } else {
                            apFixOrgName.onClick(apFixOrgName);
                            PluginToastUtils.showShortToastSafe(R.string.population_select_org_first);
                            mIDCardValidated = true;
                        }
                    }
                } else {
                    apFixOrgName.onClick(apFixOrgName);
                    PluginToastUtils.showShortToastSafe(R.string.population_select_org_first);
                    mIDCardValidated = true;
                }
            }
        } else {
            // Focus is posted rather than requested directly; see reFocus.
            reFocus(apFixIdCard);
            PluginToastUtils.showShortToastSafe("格式不合法");
        }
    }

    /**
     * 将界面上的人口信息信息保存到对象中
     *
     * @return true 保存成功，false 保存失败
     */
    public boolean saveInfos() {
        // 添加保存前的判断
        if (radioType.isShown()) {
            // Runs only while the radio group is visible. Anything other than the household
            // option, including no selection, is written as floatingPopulation to both the request
            // map and the model.
            if (radioType.getCheckedRadioButtonId() == R.id.radiohouseholdstaff) {
                InformationDataCache.getInstance().getRequestMap().put("population.actualPopulationType", "householdStaff");
                basicPopulation.setActualPopulationType("householdStaff");
            } else {
                InformationDataCache.getInstance().getRequestMap().put("population.actualPopulationType", "floatingPopulation");
                basicPopulation.setActualPopulationType("floatingPopulation");
            }
        }
        // Two separate checks on the same required-and-shown condition: first limit(2), then the
        // Chinese-name check with its own toast.
        if (apFixPersonName.isRequire() && apFixPersonName.isShown()) {
            if (!apFixPersonName.limit(2)) {
                return false;
            }
        }
        if (apFixPersonName.isRequire() && apFixPersonName.isShown()) {
            if (!ParamsInspect.checkChineseName(apFixPersonName.getText())) {
                PluginToastUtils.showShortToastSafe(apFixPersonName.mText + getString(R.string.population_illegal));
                return false;
            }
        }
        // Written before the remaining checks, so the binder holds the name even when saveInfos
        // later returns false.
        InformationDataCache.getInstance().getViewDataBinder().put(R.id.mytv_personName, apFixPersonName.getText());
        // A hidden or optional ID field skips format validation; a failed check returns false
        // without a toast from this method.
        if (apFixIdCard.isShown() && apFixIdCard.isRequire()) {
            if (!PopulationUtil.iDCardValidate(apFixIdCard.getText(), false)) {
                return false;
            }
        }
        // With action 1 an organization is mandatory, and its level's internal id must be null or
        // 0; for example internal id 3 is rejected with a toast, while 0 passes.
        if (mAction == 1) {
            if (basicPopulation.getOrganization() == null) {
                PluginToastUtils.showShortToastSafe("请选择网格");
                return false;
            } else if (basicPopulation.getOrganization() != null
                    && basicPopulation.getOrganization().getOrgLevel() != null
                    && basicPopulation.getOrganization().getOrgLevel().getInternalId() != null
                    && basicPopulation.getOrganization().getOrgLevel().getInternalId() != 0) {
                PluginToastUtils.showShortToastSafe("请选择到网格层级");
                return false;
            }
        }

        // With a house, any stored no-house reason is removed from the map and from the field, and
        // an empty address stops the save.
        if (isHaveAddr.getSwitchState()) {
            InformationDataCache.getInstance().getRequestMap().remove(mPrefix + "noHouseReason");
            penNoHouseReason.setText("");
            if (peCurrentAddress.getText().equals("")) {
                PluginToastUtils.showShortToastSafe(getString(R.string.population_current_address_can_not_be_empty));
                return false;
            }
            InformationDataCache.getInstance().getRequestMap().put("houseInfo.address", peCurrentAddress.getText());
            // An id of -1 marks a house with no server record, so it is not sent.
            if (mRentalHouse != null && mRentalHouse.getId() != -1l) {
                InformationDataCache.getInstance().getRequestMap().put(mPrefix + "houseId", mRentalHouse.getId() + "");
            }
        } else if (penNoHouseReason.getText().equals("")) {
            PluginToastUtils.showShortToastSafe(R.string.population_no_house_reason);
            return false;
        } else {

            InformationDataCache.getInstance().getRequestMap().put( "houseInfo.address",  null);
            InformationDataCache.getInstance().getRequestMap().keySet().removeAll(mHouseParams.keySet());
            mRentalHouse = null;
            InformationDataCache.getInstance().getRequestMap().put(mPrefix + "noHouseReason", penNoHouseReason.getText());
        }

        return true;
    }

    /**
     * Picks the first dictionary entry whose display name contains the given text, so a substring
     * match is enough and list order decides ties; no match or no list leaves the gender
     * unchanged.
     */
    protected void setGender(String gender) {
        if (genders != null) {
            for (PropertyDict dic : genders) {
                if (dic.getDisplayName().contains(gender)) {
                    basicPopulation.setGender(dic);
                    return;
                }
            }
        }
    }

    /**
     * Reads the switch directly, so it reflects the current on-screen state rather than the model.
     */
    public boolean isHaveAddress() {
        return isHaveAddr.getSwitchState();
    }

    public String getNoHouseReason() {
        return penNoHouseReason.getText();
    }

    /**
     * Binds a record to the widgets. mPopulationType must be set before showOrHideRefrenceBaseData
     * is called, which this method does by assigning the fields first; later blocks override
     * earlier ones, so the final enabled state of the ID and organization rows comes from the
     * action checks near the end.
     */
    public void setPopulationData(MCountrymen population, int action, String populationType, boolean IDCardValidatedResult, boolean isShowHousehold, String prefix) {
        // Called before onCreateView, or with no record, this does nothing and leaves every field
        // as it was.
        if (mView == null || population == null) return;
        this.mPrefix = prefix;
        this.basicPopulation = population;
        this.mAction = action;
        this.mPopulationType = populationType;
        genders = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("性别");
        // Both baselines start at the loaded number, so isIDCardChanged reports no change until
        // the user types a different one.
        this.mIDCardFromServer = this.mOriginalIDCard = population.getIdCardNo();

        if (!TextUtils.isEmpty(basicPopulation.getName())) {
            apFixPersonName.setText(basicPopulation.getName());
            InformationDataCache.getInstance().getViewDataBinder().put(R.id.mytv_personName, basicPopulation.getName());
            apFixPersonName.setError(null);
        }

        // The switch and the callback are set directly here; the visibility of the two rows is set
        // just below rather than left to the switch listener.
        isHaveAddr.setSwitchState(basicPopulation.getIsHaveHouse());
        if (houseEnableCallback != null) {
            houseEnableCallback.hasHouse(basicPopulation.getIsHaveHouse());
        }
        if (basicPopulation.getIsHaveHouse()) {
            peCurrentAddress.setText(basicPopulation.getCurrentAddress());
            peCurrentAddress.setVisibility(View.VISIBLE);
            penNoHouseReason.setVisibility(View.GONE);
        } else {
            penNoHouseReason.setText(basicPopulation.getNoHouseReason());
            peCurrentAddress.setVisibility(View.GONE);
            penNoHouseReason.setVisibility(View.VISIBLE);
        }

        showOrHideRefrenceBaseData();

        // For the module type returned by EnterModule the ID row and scan button are hidden; every
        // other type shows them.
        if (!EnterModule.getModuleTypeKey().equals(mPopulationType)) {
            apFixIdCard.setVisibility(View.VISIBLE);
            scanCard.setVisibility(View.VISIBLE);
            if (basicPopulation.getIdCardNo() != null) {
                apFixIdCard.setText(basicPopulation.getIdCardNo());
            }

            if (!TextUtils.isEmpty(basicPopulation.getIdCardNo())) {

                // Sex is taken from the number itself: "M" gives the boy icon and any other result
                // the girl icon; onIDCardValidated uses different icons for the same purpose.
                if (PopulationUtil.getSex(basicPopulation.getIdCardNo()).equals("M")) {
                    ivPicLogo.setBackgroundResource(R.drawable.population_icon_boy);
                } else {
                    ivPicLogo.setBackgroundResource(R.drawable.population_icon_girl);
                }
            }
            // With action 4 the personnel-index link is shown unless the host application's
            // PRODUCT_FLAVOR_NAME metadata equals one specific flavor name.
            if (mAction == 4) {
                tvCheckThePersonnelIndex.setVisibility(View.VISIBLE);

                Bundle hostMetaData = null;

                try {
                    hostMetaData = Utils.getHostContext().getPackageManager()
                            .getApplicationInfo(Utils.getHostContext().getPackageName(), PackageManager.GET_META_DATA)
                            .metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    // A lookup failure leaves the metadata null, so the link stays visible.
                    e.printStackTrace();
                }
                if (hostMetaData != null) {
                    String product_flavor_name = hostMetaData.getString("PRODUCT_FLAVOR_NAME");
                    if (!TextUtils.isEmpty(product_flavor_name)) {
                        if ("wenzhou".equals(product_flavor_name)) {
                            tvCheckThePersonnelIndex.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                tvCheckThePersonnelIndex.setVisibility(View.GONE);
            }

        } else {
            if (mAction == 4) {
                tvCheckThePersonnelIndex.setVisibility(View.GONE);
            }
            apFixIdCard.setVisibility(View.GONE);
            scanCard.setVisibility(View.GONE);
        }

        // The record's own organization wins; only when the record has none and the login user's
        // organization has a name is that organization copied into the record.
        if (basicPopulation.getOrganization() != null) {
            apFixOrgName.setText(basicPopulation.getOrganization().getOrgName());
        }

        if (!TextUtils.isEmpty(DataCache.LoginUser.getUserBelongOrg().getOrgName())) {
            if (basicPopulation.getOrganization() != null) {
                apFixOrgName.setText(basicPopulation.getOrganization().getOrgName());
            } else {
                apFixOrgName.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
                basicPopulation.setOrganization(DataCache.LoginUser.getUserBelongOrg());
            }
        }

        // Without an image URL the placeholder is shown; with one, URLManager turns it into a full
        // address for ImageLoader.
        if (basicPopulation != null && !Utils.validateString(basicPopulation.getFullImgUrl())) {
            ivPhoto.setImageResource(R.drawable.population_btn_white_bg);
        }
        if (basicPopulation != null && Utils.validateString(basicPopulation.getFullImgUrl())) {
            String url = URLManager.getRealUrl(basicPopulation.getFullImgUrl());
            ImageLoader.getInstance().displayImage(url, ivPhoto);
        } else if (mAction == 4) {
            // In action 4 with no photo, the activity's photo container is hidden unless the
            // launching intent carries an "in_edit" extra.
            if (!(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("in_edit"))) {
                View imgView = getActivity().findViewById(R.id.relay_photo);
                if (imgView != null) {
                    imgView.setVisibility(View.GONE);
                }
            }
        }
        // Only the two known type strings select a radio button; any other value leaves the
        // selection unchanged.
        if (!TextUtils.isEmpty(basicPopulation.getActualPopulationType())) {
            if (basicPopulation.getActualPopulationType().equals("householdStaff")) {
                radiohouseholdstaff.setChecked(true);
            } else if (basicPopulation.getActualPopulationType().equals("floatingPopulation")) {
                radiofloating.setChecked(true);
            }
        }
        // After a successful ID check the address parts and the known house id are written under
        // the prefix so the next save sends them.
        if (IDCardValidatedResult) {
            InformationDataCache.getInstance().getRequestMap().put(mPrefix + "province", basicPopulation.getProvince());
            InformationDataCache.getInstance().getRequestMap().put(mPrefix + "city", basicPopulation.getCity());
            InformationDataCache.getInstance().getRequestMap().put(mPrefix + "district", basicPopulation.getDistrict());
            if (basicPopulation.getHouseId() != null) {
                InformationDataCache.getInstance().getRequestMap().put(mPrefix + "houseId", basicPopulation.getHouseId() + "");

            }

        }

        // Action 4 disables the basic inputs and hides the scan button; actions 1 and 2 enable
        // them; other codes leave them as they were.
        if (mAction == 4) {
            apFixPersonName.setEnabled(false);
            ivPhoto.setEnabled(false);
            ivPicLogo.setEnabled(false);
            apFixOrgName.setEnabled(false);
            apFixIdCard.setEnabled(false);
            scanCard.setVisibility(View.GONE);
            penNoHouseReason.setEnabled(false);
            peCurrentAddress.setEnabled(false);
            isHaveAddr.setEnabled(false);
        } else if (mAction == 2 || mAction == 1) {
            ivPhoto.setEnabled(true);
            apFixPersonName.setEnabled(true);
            if (ivPicLogo != null) {
                ivPicLogo.setEnabled(true);
            }
            apFixOrgName.setEnabled(true);
            apFixIdCard.setEnabled(true);
            penNoHouseReason.setEnabled(true);
            peCurrentAddress.setEnabled(true);
            isHaveAddr.setEnabled(true);
        }
        if (isShowHousehold) {
            // 如果是户籍人员才显示
            radioType.setVisibility(View.VISIBLE);
        } else {
            radioType.setVisibility(View.GONE);
        }
        // Disabling a RadioGroup does not disable its children in Android, which is why the two
        // buttons are also made unclickable.
        if (mAction != 1) {
            radioType.setEnabled(false);
            radiohouseholdstaff.setClickable(false);
            radiofloating.setClickable(false);
        } else {
            radioType.setEnabled(true);
            radiohouseholdstaff.setEnabled(true);
            if (radioType.getVisibility() == View.VISIBLE) {
                // A new entry with a visible type selector defaults to householdStaff both on
                // screen and in the request map.
                if (!IDCardValidatedResult) {
                    InformationDataCache.getInstance().getRequestMap().put("population.actualPopulationType", "householdStaff");
                    radiohouseholdstaff.setChecked(true);
                    radiofloating.setEnabled(true);
                }
            }
        }
        // Once the ID has been validated, the type can no longer be changed.
        if (IDCardValidatedResult) {
            radioType.setEnabled(false);
            radiohouseholdstaff.setEnabled(false);
            radiofloating.setEnabled(false);
        }

        // Action 1 reenables ID and organization; if the record still has no organization and the
        // user belongs to exactly one, that one is used. Every other action, including 2, disables
        // both rows and hides the scan button, overriding the enabling above.
        if (mAction == 1) {
            apFixOrgName.setEnabled(true);
            apFixIdCard.setEnabled(true);
            if (basicPopulation.getOrganization() != null) {
                apFixOrgName.setText(basicPopulation.getOrganization().getOrgName());
            } else {
                List<String> list = getStringArray(DataCache.LoginUser.getAllOrgs());
                if (list.size() == 1) {
                    basicPopulation.setOrganization(DataCache.LoginUser.getAllOrgs().get(0));
                    apFixOrgName.setText(list.get(0));
                }
            }
        } else {

            apFixIdCard.setEnabled(false);
            scanCard.setVisibility(View.GONE);
            apFixOrgName.setEnabled(false);
        }
    }

    /**
     * 户籍人员、流动人员、吸毒人员在 action 为 2 时显示参考数据入口
     */
    public void showOrHideRefrenceBaseData() {
        // Calls equals on mPopulationType, so it must be non-null here.
        if (mPopulationType.equals("RESIDENT") || mPopulationType.equals("TRAMPRESIDENT") || mPopulationType.equals("DRUGGY")) {
            if (mAction == 2) {
                tv_reference_data.setVisibility(View.VISIBLE);
            } else {
                tv_reference_data.setVisibility(View.GONE);
            }
        } else
            tv_reference_data.setVisibility(View.GONE);

    }

    /**
     * Copies widget values into the model. A hidden ID row leaves the model's number untouched,
     * and only the field matching the switch is copied, so the other keeps its earlier value.
     * Without a model a new empty MCountrymen is returned and not stored.
     */
    public MCountrymen getPopulationData() {
        if (basicPopulation != null) {
            basicPopulation.setName(apFixPersonName.getText().trim());
            if (apFixIdCard.isShown()) {
                basicPopulation.setIdCardNo(apFixIdCard.getText().trim());
            }
            basicPopulation.setIsHaveHouse(isHaveAddr.getSwitchState());
            if (isHaveAddr.getSwitchState()) {
                basicPopulation.setCurrentAddress(peCurrentAddress.getText());
            } else {
                basicPopulation.setNoHouseReason(penNoHouseReason.getText());
            }
            return basicPopulation;
        } else {
            return new MCountrymen();
        }
    }

    //显示更换照片popupwindow
    private void showSelectPicture() {
        // Built once; the shared click handler dismisses the window first and, on Android M and
        // later, asks for the missing permission, whose result continues in
        // onRequestPermissionsResult.
        if (picPopWindow == null) {
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picPopWindow.dismiss();
                    if (v.getId() == R.id.btn_take_photo) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                        } else
                            getPicFromCapture();
                    } else if (v.getId() == R.id.btn_pick_photo) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                        } else
                            openGallary();
                    }
                }
            };
            picPopWindow = new SelectPicPopupWindow(getActivity(), onClick);
        }
        // Skips showing the window while it is already open.
        if (!picPopWindow.isShowing())
            picPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The chosen image comes back under PICTURE_FROM_ALBUM and is then cropped.
     */
    private void openGallary() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, PICTURE_FROM_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first result is checked; a denial
        // or an empty result shows a toast instead of continuing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case CAMERA_PERMISSION:
                    getPicFromCapture();
                    break;
                case STORAGE_PERMISSION:
                    openGallary();
                    break;
                case PERMISSION_CAMERA_FOR_SCAN:
                    gotoScan();
                    break;
            }
        } else
            PluginToastUtils.showShortToastSafe(getString(R.string.population_permission_not_allowed));
    }

    //拍照
    private void getPicFromCapture() {
        // 判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdir creates only the last directory level, so the parent of the cache path must
            // already exist.
            final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
            PHOTO_DIR.mkdir();
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            // The camera is an activity of another plugin started through RePlugin, with the
            // output path passed as a string extra.
            Intent mIntent = RePlugin.createIntent("tq-plugin-photo", "com.aldelin.appcloud.share.plugin.pluginphoto.camera.CameraActivity");
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoFile.getPath());
            RePlugin.startActivityForResult(getActivity(), mIntent, CAMERA_WITH_DATA);
        } else {
            PluginToastUtils.showShortToastSafe(R.string.error_sdcard_without);
        }
    }

    //照片命名规则
    private String getPhotoFileName() {
        // Names are "IMG_" plus the time as yyyyMMdd_HHmmss plus ".jpg"; the quoted IMG is literal
        // text, and two shots within the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss",
                Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped entirely, so super sees only successful results
        // with unknown codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A camera result is cropped from the file chosen before launch; if that file
                // reference is gone a retry toast is shown.
                case CAMERA_WITH_DATA:
                    if (null != data) {
                        if (mCurrentPhotoFile != null) {
                            doCropPhoto(mCurrentPhotoFile.getAbsolutePath());
                        } else {
                            PluginToastUtils.showShortToastSafe("操作失败，请重试！");
                        }
                    }
                    break;
                // Result of the crop activity: a returned URI is shown and saved to the shared
                // photo path, otherwise the bitmap in the "data" extra is used, which the crop
                // intent requests with return-data.
                case PHOTO_PICKED_WITH_DATA:
                    if (null != data) {
                        Bitmap bitmap = null;
                        Uri resultUri = data.getData();
                        if (resultUri != null) {
                            ivPhoto.setImageURI(resultUri);
                            basicPopulation.imageUrl = PictureManageUtil
                                    .savePicToSdcard(resultUri, getActivity(), BasicPopulationEdit.mPhotoSdUrl);
                        } else {
                            try {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    bitmap = extras.getParcelable("data");
                                }
                                ivPhoto.setImageBitmap(bitmap);
                                basicPopulation.imageUrl = PictureManageUtil.savePicToSdcard(bitmap, BasicPopulationEdit.mPhotoSdUrl, getActivity());
                            } catch (Exception e) {
                                PluginToastUtils.showShortToastSafe("操作失败，请重试！");
                                Logger.Log(e);
                            }
                        }

                        // Uploads whenever a local image path was produced, with prefix "headimg";
                        // the uploader's callbacks then set the model's image name.
                        if (basicPopulation.getImageUrl() != null) {
                            Map<String, String> headParams = new HashMap<String, String>();
                            headParams.put("prefix", "headimg");
                            uploader.uploadFile
                                    (CommonConfigs.getInstance().getOssUrl(getString(R.string.oss_object)),
                                            GlobalHttpSetting.getOssHeader(),
                                            headParams,
                                            basicPopulation.getImageUrl()
                                    );
                        }
                    }
                    break;
                // Resolves the picked URI to a file path through the media DATA column, then crops
                // that file; a null cursor ends the case silently.
                case PICTURE_FROM_ALBUM:
                    if (data != null && data.getData() != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {

                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            doCropPhoto(picturePath);
                        }
                    }
                    break;
                // Scanned number and name go into the fields and validation runs at once; any
                // failure while reading the extra clears the stored result.
                case TAG_SACN_IDCARD:
                    if (data != null) {
                        try {
                            EventRecognitionResult result = (EventRecognitionResult) data.getSerializableExtra(EventRecognitionResult.class.getName());
                            Logger.d(result);
                            currResult = result;
                            apFixIdCard.setContent(result.IDCardNumber);
                            apFixPersonName.setContent(result.name);
                            valiatedByKeyboard();
                        } catch (Exception e) {
                            Logger.Log(e);
                            currResult = null;
                        }
                    } else {
                        currResult = null;
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Makes sure the source folder exists, then starts the system crop intent. On Android N and
     * later the source is shared through the FileProvider authority with a read grant, otherwise
     * as a file URI.
     */
    protected void doCropPhoto(String photoSrc) {
        File f = new File(photoSrc);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getActivity(), "com.aldelin.ecommunity.fileProvider", f);
        } else {
            uri = Uri.fromFile(f);
        }
        final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
        PHOTO_DIR.mkdir();
        // The crop output always goes to the same file, so each crop overwrites the previous one.
        mCurrentPhotoFile = new File(PHOTO_DIR, "Tq_crop.jpg");
        Uri output = Uri.fromFile(mCurrentPhotoFile);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("crop", "true");
        // An 85:120 aspect and 210x300 output give roughly the same shape (85/120 ≈ 0.708, 210/300
        // = 0.7).
        intent.putExtra("aspectX", 85);
        intent.putExtra("aspectY", 120);
        intent.putExtra("outputX", 210);
        intent.putExtra("outputY", 300);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // Handled as PHOTO_PICKED_WITH_DATA in onActivityResult.
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

    }

    @Override
    public void onClick(View v) {
        // Handlers are chosen by view id; the radio buttons write the population type to the
        // request map at once, before any save.
        int id = v.getId();
        if (id == R.id.iv_photo) {
            showSelectPicture();
        } else if (id == R.id.ap_fix_orgName) {
            if (gridChooseListener != null)
                gridChooseListener.onClick(v);
        } else if (id == R.id.radiohouseholdstaff) {
            InformationDataCache.getInstance().getRequestMap().put("population.actualPopulationType", "householdStaff");
        } else if (id == R.id.radiofloating) {
            InformationDataCache.getInstance().getRequestMap().put("population.actualPopulationType", "floatingPopulation");
        } else if (id == R.id.ap_fix_idCard) {
            if (mkeyBoard != null) {
                // The keyboard pop-up gets the full screen width and half the screen height.
                Point MR = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(MR);
                mkeyBoard.showPopWindow(apFixIdCard.getText(), MR.x, MR.y / 2, apFixIdCard, true);
            }
        } else if (id == R.id.mytv_per_info) {
            if (getActivity() instanceof BasicPopulationEdit) {
                BasicPopulationEdit basicPopulationEdit = (BasicPopulationEdit) getActivity();
                basicPopulationEdit.onClick(v);
            }
        } else if (id == R.id.pe_currentAddress) {
            // The prefix stays null unless the host is a BasicPopulationEdit.
            String prefix = null;
            if (getActivity() instanceof BasicPopulationEdit) {
                BasicPopulationEdit aActivity = (BasicPopulationEdit) getActivity();
                prefix = aActivity.getPrefix();
            }
            // Resident and floating records whose org internal code starts with 1.1.5 use the QZ
            // address dictionary picker. Records without an organization use the general picker.
            if ((mPopulationType.equals("RESIDENT") || mPopulationType.equals("TRAMPRESIDENT"))
                    && basicPopulation.getOrganization() != null
                    && basicPopulation.getOrganization().getOrgInternalCode().startsWith("1.1.5")) {//企庄的字典要走这
                // A house chosen here is wrapped in a new RentalHouse that carries only the
                // address text, and the host activity is told about it.
                LiveAddressSeekerQZ aQuerier = new LiveAddressSeekerQZ(getActivity(), false) {
                    @Override
                    public void onHouseSelected(HouseAddressQZ rentalHouse, String houseDescription) {
                        super.onHouseSelected(rentalHouse, houseDescription);
                        peCurrentAddress.setText(houseDescription);
                        mRentalHouse = new RentalHouse();
                        mRentalHouse.setAddress(houseDescription);
                        if (getActivity() instanceof BasicPopulationEdit) {
                            BasicPopulationEdit basicPopulationEdit = (BasicPopulationEdit) getActivity();
                            basicPopulationEdit.setHouse(mRentalHouse);
                        }
                    }

                    @Override
                    public void onConfirmButtonClicked(String HouseCode) {
                        super.onConfirmButtonClicked(HouseCode);
                        // Confirming typed text without a lookup is refused with a tip.
                        PluginInnerUtils.showTip("请先查询出地址后进行选择", false);
                    }
                };
                aQuerier.show();

            } else {

                // A selected house is kept, its request parameters are merged into the shared map
                // and remembered in mHouseParams so saveInfos can remove them if the record ends
                // up with no house.
                LiveAddressSeeker aQuerier = new LiveAddressSeeker(getActivity(), prefix, false) {
                    @Override
                    public void onHouseSelected(RentalHouse rentalHouse, String houseDescription, HashMap<String, String> requestMap) {
                        mRentalHouse = rentalHouse;
                        super.onHouseSelected(mRentalHouse, houseDescription, requestMap);
                        InformationDataCache.getInstance().getRequestMap().putAll(requestMap);
                        mHouseParams = requestMap;
                        peCurrentAddress.setText(houseDescription);
                        if (getActivity() instanceof BasicPopulationEdit) {
                            BasicPopulationEdit basicPopulationEdit = (BasicPopulationEdit) getActivity();
                            basicPopulationEdit.setHouse(mRentalHouse);
                        }

                    }

                    // Confirmed free text becomes the address of a new RentalHouse with no other
                    // data.
                    @Override
                    public void onConfirmButtonClicked(String HouseCode) {
                        super.onConfirmButtonClicked(HouseCode);
                        peCurrentAddress.setText(HouseCode);
                        mRentalHouse = new RentalHouse();
                        mRentalHouse.setAddress(HouseCode);
                        if (getActivity() instanceof BasicPopulationEdit) {
                            BasicPopulationEdit basicPopulationEdit = (BasicPopulationEdit) getActivity();
                            basicPopulationEdit.setHouse(mRentalHouse);
                        }

                    }
                };
                // Lookups are limited to the record's organization when one is set.
                if (basicPopulation != null && basicPopulation.getOrganization() != null) {
                    aQuerier.setOrgID(basicPopulation.getOrganization().getId() + "");
                }
                aQuerier.show();

            }
        } else if (id == R.id.tv_check_the_personnel_index) {
            // Opens the personnel index with whatever is currently in the ID field.
            PopulationPersonnelIndex.startActivity(getActivity(), apFixIdCard.getText());
        } else if (id == R.id.tv_reference_data) {
            // Reference data is fetched only inside these three edit activities.
            if (getActivity() instanceof HouseholdRegisterEdit
                    || getActivity() instanceof FloatingPopulationEdit
                    || getActivity() instanceof DrugPeopleEdit)
                getReferenceData();
        } else if (id == R.id.scan_card) {
            // Scanning needs the camera permission; if it is granted later,
            // onRequestPermissionsResult calls gotoScan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_FOR_SCAN);
            } else
                gotoScan();
        }
    }

    private void gotoScan() {
        // Starts the recognition plugin's activity through RePlugin with recognitionType 2; its
        // result returns under TAG_SACN_IDCARD.
        Intent mIntent = RePlugin.createIntent("tq-plugin-recognition", "com.aldelin.appcloud.share.plugin.recognition.TakeRecognitionActivity");
        mIntent.putExtra("recognitionType", 2);
        RePlugin.startActivityForResult(getActivity(), mIntent, TAG_SACN_IDCARD);
    }

    /**
     * Organization names in list order; an empty list gives an empty result.
     */
    private List<String> getStringArray(List<Organization> orgs) {
        List<String> strings = new ArrayList<>();
        for (Organization eachOrg : orgs) {
            strings.add(eachOrg.getOrgName());
        }
        return strings;
    }

    /**
     * The || binds tighter than ?:. For action 1, or when the text differs from the server number,
     * it reports whether the text differs from the original. Example: action 2 with both baselines
     * "A" and text "A" gives false; text "B" gives true; once doIDCardValidatedResultAnalysis sets
     * the original to "B", "B" gives false again.
     */
    private boolean isIDCardChanged() {
        return mAction == 1 || !apFixIdCard.getContent().equals(mIDCardFromServer) ? !apFixIdCard.getContent().equals(mOriginalIDCard) : false;
    }

    /**
     * 重复身份证校验验证
     */
    protected void remoteValidateIDCardRepeated() {
        // Parameters and the type-specific message are read before cleanBasicInput replaces the
        // model; the new model keeps the organization and the typed number.
        HashMap<String, String> params = new HashMap<String, String>();
        int id = dispatchUrlAndParams(params);
        cleanBasicInput();
        mRemote.validateIDCardRepeated(params, id);
    }

    /**
     * Always sends orgId, idCardNo and populationType; RESIDENT and TRAMPRESIDENT add their own ID
     * and organization keys. The result is a string resource chosen by type, for example DRUGGY
     * gives population_action_id_card_drug_population and an unlisted type gives the generic
     * population_action_validate_idcard.
     */
    private int dispatchUrlAndParams(HashMap<String, String> params) {
        int message = 0;
        params.put("orgId", basicPopulation.getOrganization() == null ? ""
                : basicPopulation.getOrganization().getId().toString());
        params.put("idCardNo", apFixIdCard.getText());
        params.put("populationType", mPopulationType);
        if ("RESIDENT".equals(mPopulationType)) {
            params.put("population.idCardNo", apFixIdCard.getText());
            params.put("population.organization.id",
                    basicPopulation.getOrganization() == null ? ""
                            : basicPopulation.getOrganization().getId().toString());
            message = R.string.population_action_id_card_household;
        } else if ("TRAMPRESIDENT".equals(mPopulationType)) {
            params.put("population.idCardNo", apFixIdCard.getText());
            params.put("organizationId",
                    basicPopulation.getOrganization() == null ? ""
                            : basicPopulation.getOrganization().getId().toString());
            message = R.string.population_action_idcard_float_population;
        } else if ("POSITIVEINFO".equals(mPopulationType)) {
            message = R.string.population_action_id_card_positive_population;
        } else if ("RECTIFICATIVEPERSON".equals(mPopulationType)) {
            message = R.string.population_action_id_card_rectification_person_population;
        } else if ("IDLEYOUTH".equals(mPopulationType)) {
            message = R.string.population_action_id_card_idle_youth_population;
        } else if ("INVOLVINGSTABILITYPERSONNEL".equals(mPopulationType)) {
            message = R.string.population_action_id_card_involving_stability_personnel_population;
        } else if ("PYRAMIDSCHEMES".equals(mPopulationType)) {
            message = R.string.population_action_idcard_pyramid_schemes_population;
        } else if ("MENTALPATIENT".equals(mPopulationType)) {
            message = R.string.population_action_id_card_mental_patient_population;
        } else if ("DRUGGY".equals(mPopulationType)) {
            message = R.string.population_action_id_card_drug_population;
        } else if ("DANGEROUSGOODSPRACTITIONER".equals(mPopulationType)) {
            message = R.string.population_action_id_card_dangerous_goods_practitioner_population;
        } else if ("SUPERIORVISIT".equals(mPopulationType)) {
            message = R.string.population_action_id_card_superior_visit_population;
        } else if ("ELDERLYPEOPLE".equals(mPopulationType)) {
            message = R.string.population_action_id_card_elderly_people_population;
        } else if ("HANDICAPPED".equals(mPopulationType)) {
            message = R.string.population_action_id_card_handicapped_population;
        } else if ("OPTIMALOBJECT".equals(mPopulationType)) {
            message = R.string.population_action_id_card_optimal_object_population;
        } else if ("AIDNEEDPOPULATION".equals(mPopulationType)) {
            message = R.string.population_action_id_card_aid_need_population_population;
        } else if ("UNEMPLOYEDPEOPLE".equals(mPopulationType)) {
            message = R.string.population_action_id_card_unemployed_people_population;
        } else if ("NURTURESWOMEN".equals(mPopulationType)) {
            message = R.string.population_action_id_card_nurtures_women_population;
        } else if ("OTHERATTENTIONPERSONNEL".equals(mPopulationType)) {
            message = R.string.population_action_id_card_other_attention_personnel_population;
        } else {
            message = R.string.population_action_validate_idcard;
        }
        return message;
    }

    /**
     * 清除界面输入内容
     */
    public void cleanBasicInput() {
        // Starts a new model that keeps only the organization, the typed number and the id -1L, so
        // earlier entries are not carried into the new record.
        Organization org = basicPopulation.getOrganization();
        basicPopulation = new MCountrymen();
        basicPopulation.setOrganization(org);
        basicPopulation.setIdCardNo(apFixIdCard.getText());
        basicPopulation.setId(-1L);
        // Once the gender and residence-type dictionaries are ready, the form is reloaded with the
        // new model. The callback casts the activity to BasicPopulationEdit, so it must be one.
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                new String[]{"性别", "现居住址类型"},
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        setPopulationData(basicPopulation, mAction, mPopulationType, false, ((BasicPopulationEdit) getActivity()).getShowHousehold(), ((BasicPopulationEdit) getActivity()).getPrefix());
                    }
                }
        );

        // Meanwhile the name and self-info views and the housing rows are reset from the empty
        // model.
        PopulationSelfInfo.bindData(basicPopulation, InformationDataCache.getInstance().getViewDataBinder());
        apFixPersonName.setText("");
        InformationDataCache.getInstance().getViewDataBinder().put(R.id.mytv_personName, "");
        apFixPersonName.setError(null);
        isHaveAddr.setSwitchState(basicPopulation.getIsHaveHouse());
        if (basicPopulation.getIsHaveHouse()) {
            peCurrentAddress.setText(basicPopulation.getCurrentAddress());
            peCurrentAddress.setVisibility(View.VISIBLE);
            penNoHouseReason.setVisibility(View.GONE);
        } else {
            penNoHouseReason.setText(basicPopulation.getNoHouseReason());
            peCurrentAddress.setVisibility(View.GONE);
            penNoHouseReason.setVisibility(View.VISIBLE);
        }
        // Each host activity type clears its own extra sections; a failure is only printed.
        if (this.getActivity() instanceof FloatingPopulationEdit) {
            try {
                FloatingPopulationEdit floatingPopulationEdit = (FloatingPopulationEdit) this
                        .getActivity();
                floatingPopulationEdit.cleanFlowIntoInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.getActivity() instanceof DrugPeopleEdit) {
            try {
                DrugPeopleEdit drugPeopleEdit = (DrugPeopleEdit) this
                        .getActivity();
                drugPeopleEdit.cleanBusinessInformation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The shared cache is cleared last, keeping dictionaries.
        InformationDataCache.getInstance().clearCacheWithOutDicts();
    }

    protected void setOrgName(String orgName) {
        apFixOrgName.setText(orgName);
    }

    /**
     * 身份证验证通过后操作
     */
    protected void onIDCardValidated(String cardID) {
        // "M" and "F" set the matching gender entry and icon; any other result sets the unknown
        // entry and hides the icon.
        String genderT = PopulationUtil.getSex(cardID);
        switch (genderT) {
            case "M":// 男

                ivPicLogo.setVisibility(View.VISIBLE);
                setGender("男");
                ivPicLogo
                        .setBackgroundResource(R.drawable.population_icon_men);
                break;
            case "F":
                ivPicLogo.setVisibility(View.VISIBLE);
                setGender("女");
                ivPicLogo
                        .setBackgroundResource(R.drawable.population_icon_women);
                break;
            default:
                setGender("不明");
                ivPicLogo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posting the request lets it run after the current event has been handled, so it is not
     * overridden by work still in progress.
     */
    private void reFocus(final View v) {
        v.post(new Runnable() {

            @Override
            public void run() {
                v.requestFocus();
            }
        });
    }

    /**
     * 身份证验证之后的响应处理
     */
    public void doIDCardValidatedResultAnalysis(String response) {
        // A null response would throw, because switching on a String calls its hashCode. "true"
        // clears the field and refocuses it; "false" accepts the number, and any other text is
        // parsed as a record.
        switch (response) {
            case "true":
                apFixIdCard.setText("");
                PluginToastUtils.showShortToastSafe(R.string.population_id_card_unavailable);
                reFocus(apFixIdCard);
                break;
            case "false":
                PluginToastUtils.showShortToastSafe(R.string.population_ps_idcard_legal);
                // Storing the accepted number makes isIDCardChanged false for it, so the same
                // number is not checked again.
                this.mOriginalIDCard = apFixIdCard.getText();
                if(this.getActivity() instanceof HouseholdRegisterEdit||this.getActivity() instanceof FloatingPopulationEdit|| this.getActivity() instanceof DrugPeopleEdit) {
                    // Reference data is requested 200 ms later through a Handler created here, so
                    // this must be called on a thread with a Looper.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getReferenceData();
                        }

                    }, 200);
                }
                break;

            default:
                parseRepeatIDCardPeopleJson(response);
        }
    }

    protected void parseRepeatIDCardPeopleJson(String response) {
        if (response != null) {
            // Gson parses dates as yyyy-MM-dd; on success the current organization is kept, the
            // parsed record replaces the model and both ID baselines take its number, but no
            // widget is refreshed here.
            MCountrymen basicPopulation = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(response, MCountrymen.class);
            if (basicPopulation == null) {
                PluginToastUtils.showShortToastSafe(R.string.population_edit_analyze_id_card_info_error);
            } else {
                basicPopulation.setOrganization(this.basicPopulation.getOrganization());
                this.basicPopulation = basicPopulation;
                this.mOriginalIDCard = this.mIDCardFromServer = this.basicPopulation.getIdCardNo();
            }
        }
    }

    public void getReferenceData(){
        // Only the three listed types fetch anything; DRUGGY delegates to its activity, and a
        // failed cast is only printed.
        Log.i("--mPopulationType--","--"+mPopulationType+"--");
        if(!TextUtils.isEmpty(mPopulationType)){
            switch (mPopulationType) {
                case "RESIDENT":
                     mRemote.getHouseHoldStaffReferenceInfo(apFixIdCard.getText());
                    break;
                case "TRAMPRESIDENT":
                     mRemote.getFloatingPopulationReferenceInfo(apFixIdCard.getText());
                    break;
                case "DRUGGY":
                     try {
                         DrugPeopleEdit drugPeopleEdit = (DrugPeopleEdit) getActivity();
                         drugPeopleEdit.getBaseInfoReference();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                    break;
            }
        }
    }

    /**
     * 获取流动人员流动信息
     */
    public void getFloatingPopulation_FlowReferenceInfo() {
        // Silently does nothing when the number has an invalid format.
        if (PopulationUtil.iDCardValidate(apFixIdCard.getText(), false)) {
            mRemote.getFloatingPopulation_FlowReferenceInfo(apFixIdCard.getText());
        }
    }

    /**
     * 获取吸毒人口业务信息
     */
    public void getDruggyPopulation_businessInfo() {
        // Silently does nothing when the number has an invalid format.
        if (PopulationUtil.iDCardValidate(apFixIdCard.getText(), false)) {
            mRemote.getDruggyReferenceInfo(apFixIdCard.getText());
        }
    }

    /**
     * 曾用户流动人员信息获取
     */
    public void getDruggyReuseFloatingReferenceInfo() {
        // Silently does nothing when the number has an invalid format.
        if (PopulationUtil.iDCardValidate(apFixIdCard.getText(), false)) {
            mRemote.getDruggyReuseFloatingReferenceInfo(apFixIdCard.getText());
        }
    }

    /**
     * 曾用户户籍信息获取
     */
    public void getDruggyReuseHouseHoldStaffReferenceInfo() {
        // Silently does nothing when the number has an invalid format.
        if (PopulationUtil.iDCardValidate(apFixIdCard.getText(), false)) {
            mRemote.getDruggyReuseHouseHoldStaffReferenceInfo(apFixIdCard.getText());
        }
    }

    public void setGridChooseListener(GridChooseListener gridChooseListener) {
        this.gridChooseListener = gridChooseListener;
    }

    /**
     * Receives the organization row click; see setGridChooseListener.
     */
    public interface GridChooseListener {
        public void onClick(View v);
    }

    /**
     * Receives the has-house state whenever it is set or toggled.
     */
    public interface HouseEnableCallback {
        public void hasHouse(boolean hasHouse);
    }

    public void setHouseEnableCallback(HouseEnableCallback houseEnableCallback) {
        this.houseEnableCallback = houseEnableCallback;
    }

    /**
     * Created with the fragment. A successful upload stores the first photo item and its OSS name
     * on the model; an empty list or an error resets the image name to "" and shows the
     * placeholder.
     */
    private FileOssUploader uploader = new FileOssUploader() {

        @Override
        protected void onLoaded(List<PhotoItem> photoList) {
            if (photoList != null && photoList.size() > 0) {
                PhotoItem pi = photoList.get(0);
                basicPopulation.setPhotoItem(pi);
                basicPopulation.setImgUrl(pi.getOssName());
            } else {
                Logger.d("photoList is null");
                ivPhoto.setImageResource(R.drawable.population_btn_white_bg);
                basicPopulation.setImgUrl("");
            }

        }

        @Override
        protected void onError(String message) {
            Logger.d(message);
            basicPopulation.setImgUrl("");
            ivPhoto.setImageResource(R.drawable.population_btn_white_bg);

        }
    };
}
