/*
 * Base fragment for the inner detail forms. It reads an action and a parameter prefix from its
 * arguments in onCreate. Once the view exists, it builds a MyViewBehavioralController whose data
 * and property-dictionary sources merge the shared InformationDataCache binders with entries from
 * subclass hooks. The static bindData and bindDataSource methods fill that cache before the
 * fragment is used. The form config is applied only after DataCache has handled the listed
 * property domains, and then onApplyCompleted runs. submit collects the controller's request
 * parameters, validates them, writes the held data back to the cache and returns the parameters to
 * the host activity as its result.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.place.model.PlaceKeySet;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class InnerBaseFragment extends Fragment implements PlaceKeySet, BehaviorOptional.OnOptionClickListener {

    /** the action value of currently inner fragment context. */
    private int action;

    private SparseArray<Object> data;

    /**
     * Created in onViewCreated, so it is null until the view exists; subclass hooks and submit
     * dereference it.
     */
    protected ViewBehavioralController mFactory;

    /** the prefix value for separate from instance states. */
    private String prefix;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is created, so subclass overrides can read extra arguments that are
        // needed later, in onApplyCompleted.
        getAugmentDatas();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after the view exists, because applying the config binds the controller to the
        // inflated views.
        initViewBehavioralController();
    }

    /**
     * Subclasses that override this must call super, or action and prefix stay unset.
     */
    protected void getAugmentDatas() {
        action = getArguments().getInt("key_inner_detail_action", 1);
        prefix = getArguments().getString("params_prefix");
    }

    /**
     * A null binder is ignored, so whatever binder the cache already holds is kept.
     */
    public static void bindData(SparseArray<Object> viewDataBinder) {
        if (viewDataBinder != null) {
            InformationDataCache.getInstance().setViewDataBinder(viewDataBinder);
        }
    }

    /**
     * A null source is ignored, leaving the cached one in place.
     */
    public static void bindDataSource(Object dataSource) {
        if (dataSource != null) {
            InformationDataCache.getInstance().setSourceDate(dataSource);
        }
    }

    public void initViewBehavioralController() {

        mFactory = new MyViewBehavioralController(prefix) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // The cached binder is copied into a fresh array before subclass entries are
                // added. makeDataSouce runs after the copy, so for a shared key the subclass value
                // overwrites the cached one.
                SparseArray<Object> dataSrc = new SparseArray<>();
                SparseArray<Object> viewData = InformationDataCache.getInstance()
                        .getViewDataBinder();// 将数据转移
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                makeDataSouce(dataSrc);

                // The cache's request map is matched against the combined source, so it must
                // already be set up in InformationDataCache.
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(),
                        dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                SparseArray<String> dataSrc = new SparseArray<>();
                // The order is the reverse of the data source: subclass entries go in first and
                // cached property-dictionary entries are copied over them, so on a shared key the
                // cache wins.
                makePropertyDomainSource(dataSrc);
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();// 将数据转移
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        // The listener is set after setConfig starts the config step, which itself finishes only
        // in the DataCache callback.
        setConfig();
        mFactory.setOnOptionClickListener(this);
    }

    @Override
    public void onOptionClick(String tag, int postion, String name, String text) {
    }

    private void setConfig() {
        // Property domains that must be loaded before the config is applied. The domain names that
        // subclasses look up in makeDataSouce appear in this list.
        String[] propertyDomainName = new String[] {
                "企业类型",
                "关注程度",
                "职业",
                "消防安全重点类别",
                "治安重点类别",
                "学校性质",
                "学校类型",
                "其他场所类型",
                "社会组织类型",
                "社会组织类型分类",
                "金融机构业务类型",
                "医院等级",
                "医院性质",
                "医院类型",
                "复杂场所类别",
                "公共娱乐场所类",
                "市场类",
                "其他"
        };

        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(propertyDomainName,
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        // applyConfig and onApplyCompleted run only from this callback, so
                        // subclass work in onApplyCompleted happens after the config is applied.
                        mFactory.applyConfig(getActivity(), getConfigName());
                        onApplyCompleted();
                    }
                });

    }

    protected String getConfigName() {
        // Subclasses return the name of their form config; the base returns an empty name.
        return "";
    }

    /**
     * called when data source element and dataSource has binded.
     */
    protected void onApplyCompleted() {
    }

    /**
     * Hook for subclasses; entries added here are overwritten by cached entries with the same key.
     */
    protected void makePropertyDomainSource(SparseArray<String> dataSrc) {
    }

    /**
     * Hook for subclasses; entries added here override cached entries with the same key.
     */
    protected void makeDataSouce(SparseArray<Object> dataSrc) {
    }

    public void submit() {
        Map<String, String> params = mFactory.getRequestParams();
        SparseArray<Object> holdDataSrc = mFactory.getHoldDataSrc();

        // The && short-circuits, so validateSpecial, and its toast, only run when the controller's
        // own validation passes.
        if (mFactory.validateUnNecessaryRequestParams(params)
                && validateSpecial(params)) {
            Intent intent = new Intent();
            // The controller's held data replaces the cached view binder before the activity
            // finishes.
            InformationDataCache.getInstance().setViewDataBinder(holdDataSrc);
            // The parameter map travels in the result intent under "key_more_params".
            RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent,
                    params,
                    "key_more_params");
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Example: personNum "10" and partyNum "12" gives 12 > 10, so a toast is shown and the result
     * is false; "10" and "8" returns true. If either value is empty, the check is skipped. A
     * non-integer value throws inside valueOf; the exception is logged and the method still
     * returns true.
     */
    protected boolean validateSpecial(Map<String, String> params) {
        String personNumStr = params.get("newSocietyOrganizations.personNum");
        String partyNumStr = params.get("newSocietyOrganizations.partyNum");
        if (!TextUtils.isEmpty(personNumStr) && !TextUtils.isEmpty(partyNumStr)) {
            try {
                if (Integer.valueOf(partyNumStr) > Integer.valueOf(personNumStr)) {
                    PluginToastUtils.showShortToast("党员人数不能大于成员数");
                    return false;
                }
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
        return true;
    }
}
