/*
 * Inner form for a new social organization. instance() packs the action, the prefix and a
 * serialized child-type list into the arguments, and getAugmentDatas reads the list back. bindData
 * copies fields of a NewSocietyOrganizations entity into a view-data binder keyed by view id, with
 * dates as yyyy-MM-dd strings. After the base class applies the ZjSocietyBase_inner config, the
 * sub-type row is either hidden and dropped from the request, or filled with the child types. The
 * start-date and end-date boxes open date pickers, and the end picker is only offered once a start
 * date has been picked.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewSocietyFragment extends InnerBaseFragment implements View.OnClickListener {

    private View view;

    /**
     * Picked start date as yyyy-MM-dd text; it stays null until the start picker returns, and
     * while null the end picker is refused.
     */
    private String mWorkTime;

    /**
     * Deserialized from the arguments in getAugmentDatas; it may be null or empty, which hides the
     * sub-type row.
     */
    private List<PropertyDict> childTypes;

    private ButtonItemBox startDate;

    private ButtonItemBox endDate;

    private ButtonItemBox subType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the three boxes are looked up by id.
        view = inflater.inflate(R.layout.new_society_inner, null);

        startDate = (ButtonItemBox) view.findViewById(R.id.so_validityStartDate);
        endDate = (ButtonItemBox) view.findViewById(R.id.so_validityEndDate);
        subType = (ButtonItemBox) view.findViewById(R.id.subType);
        // Listeners are attached only when the layout actually contains these boxes.
        if (startDate != null) {
            startDate.setOnClickListener(this);
        }

        if (endDate != null) {
            endDate.setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void getAugmentDatas() {
        super.getAugmentDatas();
        // The TypeToken must describe the same List<PropertyDict> that instance() stored under
        // "key_child_types".
        childTypes = RepluginSerializableTransmitter.getInstance()
                .getSerializableWithTag(getArguments(),
                        "key_child_types",
                        new TypeToken<List<PropertyDict>>() {
                        });
    }

    /**
     * Fills only the given binder, which must be non-null along with the entity. Putting the
     * binder into the shared cache is left to InnerBaseFragment.bindData.
     */
    public static void bindData(NewSocietyOrganizations mSociety,
            SparseArray<Object> viewDataBinder) {

        viewDataBinder.put(R.id.so_addressType, mSociety.getAddress());
        viewDataBinder.put(R.id.so_mainResponsibilities, mSociety.getMainResponsibilities());
        viewDataBinder.put(R.id.so_telephone, mSociety.getLegalPersonTelephone());
        viewDataBinder.put(R.id.so_mobileNumber, mSociety.getLegalPersonMobileNumber());
        viewDataBinder.put(R.id.so_chargeUnit, mSociety.getChargeUnit());
        viewDataBinder.put(R.id.so_registrationNumber, mSociety.getRegistrationNumber());
        viewDataBinder.put(R.id.so_validityStartDate,
                DateUtil.getDateAsString(mSociety.getValidityStartDate(), "yyyy-MM-dd"));
        viewDataBinder.put(R.id.so_validityEndDate,
                DateUtil.getDateAsString(mSociety.getValidityEndDate(), "yyyy-MM-dd"));
        viewDataBinder.put(R.id.so_personNum, mSociety.getPersonNum());
        viewDataBinder.put(R.id.so_partyNum, mSociety.getPartyNum());
        viewDataBinder.put(R.id.so_introduction, mSociety.getIntroduction());
        viewDataBinder.put(R.id.so_honor, mSociety.getHonor());
        viewDataBinder.put(R.id.so_remark, mSociety.getRemark());
    }

    @Override
    protected String getConfigName() {
        return "ZjSocietyBase_inner";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
        // Dictionaries keyed by view id; both domains are among those the base setConfig loads
        // before the config is applied.
        data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
        data.put(R.id.subType,
                DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("社会组织类型分类"));
    }

    @Override
    protected void onApplyCompleted() {
        // Runs after the config is applied. Example: a null or empty list hides the row and
        // removes its request parameter so that it is not submitted; otherwise the child types are
        // set as the row's data.
        if (childTypes == null || childTypes.size() == 0) {
            subType.setVisibility(View.GONE);
            mFactory.removeRequestParameter(R.id.subType);
        } else {
            mFactory.setData(R.id.subType, childTypes);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.so_validityStartDate) {
            new DatePickerWidget(getActivity()) {
                @Override
                public void onDatePicked(String formatDate, View pickerCaller) {
                    // Stored before the text is set, so the end picker is unlocked even if setting
                    // the text below fails.
                    mWorkTime = formatDate;
                    try {
                        // getDeclaredMethod finds only methods declared on the caller's own class,
                        // not inherited ones. Any failure is logged, and the box text is then left
                        // unchanged.
                        Method m = pickerCaller.getClass()
                                .getDeclaredMethod("setText", String.class);
                        m.setAccessible(true);
                        m.invoke(pickerCaller, formatDate);
                    } catch (Exception e) {
                        Logger.d(e);
                    }
                }
            }.setPickerCaller(v).setTimeFormat("yyyy-MM-dd").notAllowAfterToday()
                    .showDatePicker();
        } else if (v.getId() == R.id.so_validityEndDate) {
            if (mWorkTime == null) {
                // No start date has been picked yet, so a toast is shown and no picker opens.
                PluginToastUtils.showShortToastSafe(R.string.e_society_error_date);
            } else {
                try {
                    // Parses the stored start date so it can be passed to setAllowDate to bound
                    // the end picker. A parse failure is caught below and logged, and no picker is
                    // shown.
                    Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(mWorkTime);
                    new DatePickerWidget(getActivity()) {
                        @Override
                        public void onDatePicked(String formatDate, View pickerCaller) {
                            try {
                                Method m = pickerCaller.getClass()
                                        .getDeclaredMethod("setText", String.class);
                                m.setAccessible(true);
                                m.invoke(pickerCaller, formatDate);
                            } catch (Exception e) {
                                Logger.d(e);
                            }
                        }
                    }.setPickerCaller(v).setAllowDate(startDate, null).showDatePicker();
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
        }
    }

    /**
     * The child types are serialized into the bundle with the same tag that getAugmentDatas reads.
     */
    public static InnerBaseFragment instance(int action, String prefix,
            List<PropertyDict> childTypes) {
        InnerBaseFragment fragment = new NewSocietyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        RepluginSerializableTransmitter.getInstance()
                .putSerializableWithTag(bundle, childTypes, "key_child_types");
        fragment.setArguments(bundle);

        return fragment;
    }
}
