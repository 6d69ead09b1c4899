/*
 * Shows the detail form for a complex place, with a sub-category picker that appears only for
 * certain main categories. The static bindData caches the entity in InformationDataCache and fills
 * field values keyed by view id. makeDataSouce later reads that cached entity to choose which
 * sub-category option list to supply, if any, so bindData must run first. While the user edits,
 * onOptionClick tracks the chosen main category, and switchPlaceSmallCategory swaps the
 * sub-category list and clears the old choice when the category changes.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.CommonComplexPlace;
import com.aldelin.mobile.library.util.DataCache;

/**
 * 文件描述：复杂场所
 */
public class CommonComplexPlaceInfoFragment extends InnerBaseFragment {

    /**
     * Sub-category picker, hidden at first and shown only for main category names containing the
     * public-entertainment, market or other keywords.
     */
    private ButtonItemBox placeSmallCategory;
    private View view;
    /**
     * Id of the last main category picked; each new pick is compared with it to decide whether the
     * sub-category text must be cleared.
     */
    private  String mSelectedId;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_commoncomplexplaceinfo_inner, null);
        placeSmallCategory = (ButtonItemBox) view.findViewById(R.id.placeSmallCategory);
        // Starts hidden, so it stays out of view when no matching category is cached or chosen.
        placeSmallCategory.setVisibility(View.GONE);
        return view;
    }
    /**
     *     界面数据填充赋值
     */
    public static void bindData(CommonComplexPlace minfo, SparseArray<Object> viewDataBinder) {
        // Stores the entity first so that makeDataSouce can read it back when it builds the option
        // lists.
        InformationDataCache.getInstance().setSourceDate(minfo);
        viewDataBinder.put(R.id.personInChargecall, minfo.getLegalPersonTelephone());
        viewDataBinder.put(R.id.personInChargephone, minfo.getLegalPersonMobileNumber());
        viewDataBinder.put(R.id.police_station, minfo.getPoliceStation());
        viewDataBinder.put(R.id.address, minfo.getAddress());
        viewDataBinder.put(R.id.existence_hidden_danger, minfo.getHiddenCases());
        viewDataBinder.put(R.id.hidden_dangers_rectification, minfo.getHiddenRectification());
        viewDataBinder.put(R.id.remark, minfo.getRemark());
    }

    @Override protected String getConfigName() {
        return "CommonComplexPlace_inner";
    }
    @Override protected void onApplyCompleted() {
        placeSmallCategory.setEnabled(true);
    }

    @Override protected void makeDataSouce(SparseArray<Object> data) {
        // Main category options come from the complex-place category dictionary.
        data.put(R.id.placeCategory,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("复杂场所类别"));
        Object placeEntity = InformationDataCache.getInstance().getSourceDate();
        // A different cached entity type, a null category or an empty display name leaves the
        // sub-category box hidden with no options.
        if (placeEntity instanceof CommonComplexPlace) {
            PropertyDict placeCategory = ((CommonComplexPlace) placeEntity).getPlaceType();
            if (placeCategory != null) {
                String dictName = DataCache.PropertyMap.getDictDispalyNameByInstance(placeCategory,"复杂场所类别");
                if (!TextUtils.isEmpty(dictName)) {
                    // Keywords are checked in order by substring, so a name that contains several
                    // of them takes the first matching branch. Each match gives the picker its
                    // list and the entity's current subclass.
                    if (dictName.contains("公共娱乐场所")) {
                        placeSmallCategory.setVisibility(View.VISIBLE);
                        data.put(R.id.placeSmallCategory, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("公共娱乐场所类"));
                        // The negated view id is a separate key that holds the selected subclass,
                        // beside the option list stored under the positive id.
                        data.put(-R.id.placeSmallCategory,((CommonComplexPlace) placeEntity).getPlaceSubclass());
                    } else if (dictName.contains("市场")) {
                        placeSmallCategory.setVisibility(View.VISIBLE);
                        data.put(R.id.placeSmallCategory, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("市场类"));
                        data.put(-R.id.placeSmallCategory,((CommonComplexPlace) placeEntity).getPlaceSubclass());
                    } else if (dictName.contains("其他")) {
                        placeSmallCategory.setVisibility(View.VISIBLE);
                        data.put(R.id.placeSmallCategory, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("其他"));
                        data.put(-R.id.placeSmallCategory,((CommonComplexPlace) placeEntity).getPlaceSubclass());
                    }else{
                        placeSmallCategory.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Packs action and prefix into the argument Bundle, under the same keys every fragment in this
     * package uses.
     */
    public static InnerBaseFragment instance(int action, String prefix) {
        InnerBaseFragment fragment = new CommonComplexPlaceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onOptionClick(String key, int which, String value, String name) {
        // Only main-category picks are handled here. For example, picking id 5 after id 3 clears
        // the sub-category text, while picking 5 again keeps it. The first pick always clears it,
        // because mSelectedId starts null.
        if("placeCategory".equals(key)){
            if(!value.equals(mSelectedId)){
                placeSmallCategory.setText("");
            }
            mSelectedId = value;
            // The display name, not the id, decides which sub-category list is shown.
            switchPlaceSmallCategory(name);
        }
    }

    private void switchPlaceSmallCategory(String value){
        // An empty name changes nothing and leaves the previous sub-category state as it was.
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("公共娱乐场所")) {
                placeSmallCategory.setVisibility(View.VISIBLE);
                // Takes the field off mFactory's pending-remove queue before loading the new list
                // and refreshing it.
                mFactory.removeFromPendingRemoveQueue(R.id.placeSmallCategory);
                mFactory.setDataAndRefresh(R.id.placeSmallCategory,
                        DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("公共娱乐场所类"));
            } else if (value.contains("市场")) {
                placeSmallCategory.setVisibility(View.VISIBLE);
                mFactory.removeFromPendingRemoveQueue(R.id.placeSmallCategory);
                mFactory.setDataAndRefresh(R.id.placeSmallCategory,
                        DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("市场类"));
            } else if (value.contains("其他")) {
                placeSmallCategory.setVisibility(View.VISIBLE);
                mFactory.removeFromPendingRemoveQueue(R.id.placeSmallCategory);
                mFactory.setDataAndRefresh(R.id.placeSmallCategory,
                        DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("其他"));
            } else {
                // Categories without a sub-category clear and hide the field and drop its request
                // parameter from mFactory.
                placeSmallCategory.setText("");
                placeSmallCategory.setVisibility(View.GONE);
                mFactory.removeRequestParameter(R.id.placeSmallCategory);
            }
        }
    }

}
