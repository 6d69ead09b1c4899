/*
 * Shows the list of key places for one of ten place categories, loading pages from the server and
 * opening per-category detail screens. A category index (0–9) is stored in placeType and drives
 * every step: getType maps it to the request key and module number, getPlaceList reshapes the
 * shared search parameter map and calls the category's remote query, setListItem and
 * initPositionData cast each row to the category's entity class, and getDetail picks the matching
 * editor activity. Category 0–2 rows are Enterprise objects; each of the other categories has its
 * own entity type. placeType must be set through getType/changePage before any list or detail
 * call, because every cast depends on it.
 */
package com.aldelin.ecommunity.plugin.place.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.CommonComplexPlaceInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.FinancialInstitutionsInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.FireSafetyInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.HospitalInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.OtherPlacesInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SafetyProductionInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SchoolInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SecurityImportantActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SendDeliveryInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SpecialTradeInfoActivity;
import com.aldelin.ecommunity.plugin.place.entity.CommonComplexPlace;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.FinancialInstitution;
import com.aldelin.ecommunity.plugin.place.entity.Hospital;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.ecommunity.plugin.place.entity.SendDelivery;
import com.aldelin.ecommunity.plugin.place.entity.SpecialTrade;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 重点场所 列表
 */

public class ImportantPlaceListFragment extends PlaceListBaseFragment {

    /**
     * Parses the stored last-record time: "yyyy-MM-dd" reads only the leading year-month-day text,
     * so anything after it is ignored. refreshItemPatroManTime also writes times in this same
     * pattern, so they read back cleanly.
     */
    SimpleDateFormat simpleDateFormat_yMdHms = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display pattern for the last-record time, using dots instead of dashes.
     */
    SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Builds the fragment with its three indices stored as int arguments under keys matching the
     * parameter names. getPlaceList compares firstlevel_index and secondlevel_index with the
     * hosting PlaceAllListActivity. mModuleArray_index picks the starting category.
     */
    public static ImportantPlaceListFragment newInstance(int firstlevel_index, int secondlevel_index, int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", firstlevel_index);
        args.putInt("secondlevel_index", secondlevel_index);
        args.putInt("mModuleArray_index", mModuleArray_index);
        ImportantPlaceListFragment fragment = new ImportantPlaceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the base setup first, then selects the starting category from mModuleArray_index.
     * getType sets mType and module, and placeType records the same index so later casts match the
     * loaded rows.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getType(mModuleArray_index);
        placeType = mModuleArray_index;
    }


    /**
     * Fills the drop-down titles from a string array resource. Its order is expected to follow the
     * 0–9 category indices used throughout this class, since changePage receives a position in
     * that list.
     */
    @Override
    protected void initDropTitle() {
        titleStrings = getResources().getStringArray(R.array.zj_importamt_plice_list);
    }

    /**
     * Maps a category index to the editor activity that getDetail opens. Index 5 gives
     * FinancialInstitutionsInfoActivity, for example. Any index outside 0–9 matches no branch and
     * returns null.
     */
    @Override
    protected Class<?> getBaseEditorActivity(int type) {
        Class<?> retren_class = null;
        if (type == 0) {
            retren_class = SafetyProductionInfoActivity.class;
        }
        if (type == 1) {
            retren_class = FireSafetyInfoActivity.class;
        }
        if (type == 2) {
            retren_class = SecurityImportantActivity.class;
        }
        if (type == 3) {
            retren_class = SchoolInfoActivity.class;
        }
        if (type == 4) {
            retren_class = OtherPlacesInfoActivity.class;
        }
        if (type == 5) {
            retren_class = FinancialInstitutionsInfoActivity.class;
        }
        if (type == 6) {
            retren_class = SendDeliveryInfoActivity.class;
        }
        if (type == 7) {
            retren_class = CommonComplexPlaceInfoActivity.class;
        }
        if (type == 8) {
            retren_class = SpecialTradeInfoActivity.class;
        }
        if (type == 9) {
            retren_class = HospitalInfoActivity.class;
        }

        return retren_class;
    }

    /**
     * Called with the new drop-down position. It re-derives mType and module before storing
     * placeType, so the next getPlaceList call queries the newly chosen category.
     */
    @Override
    protected void changePage(int position) {
        getType(position);
        placeType = position;
    }

    /**
     * Sets the request key mType and the module number for a category. Index 5, for example, gives
     * mType "financialInstitution" and module 14. Only cases 0–3 and the default assign
     * str_placeType. Any index outside 0–9 falls back to the safety-production values, but callers
     * still store the raw index in placeType.
     */
    private void getType(int placeType) {
        switch (placeType) {
            //安全生产
            case 0:
                mType = "safetyProductionKey";
                str_placeType = "safetyProductionKey";
                module = 2;
                break;
            //消防安全
            case 1:
                mType = "fireSafetyKey";
                str_placeType = "fireSafetyKey";
                module = 3;
                break;
            //治安要害
            case 2:
                mType = "securityKey";
                str_placeType = "securityKey";
                module = 4;
                break;
            //校园安全
            case 3:
                mType = "school";
                str_placeType = "";
                module = 5;
                break;
            //其他场所
            case 4:
                mType = "otherLocal";
                module = 9;
                break;
            //金融机构
            case 5:
                mType = "financialInstitution";
                module = 14;
                break;
            //寄送物品
            case 6:
                mType = "sendDelivery";
                module = 16;
                break;
            //综合场所
            case 7:
                mType = "commonComplexPlace";
                module = 17;
                break;
            //特种行业
            case 8:
                mType = "specialTrade";
                module = 18;
                break;
            //医院
            case 9:
                mType = "hospital";
                module = 19;
                break;
            default:
                mType = "safetyProductionKey";
                str_placeType = "safetyProductionKey";
                module = 2;
                break;
        }
    }

    /**
     * Builds the request for one page and returns the server's page of rows for the current
     * category. It returns null when placeType is outside 0–9, because no branch assigns page1.
     * The result is an unchecked cast of whatever page type the chosen remote call produced.
     */
    @Override
    protected GridPage<Object> getPlaceList(int page) {

        // Only on the first load, copies the host activity's filter map into the search
        // parameters. This happens only when the host is PlaceAllListActivity and both its level
        // indices equal this fragment's, so a filter chosen for another tab is not applied here.
        if (isFirstLoadData) {
            if (getActivity() instanceof PlaceAllListActivity) {
                Map<String, String> map_filtrate = ((PlaceAllListActivity) getActivity()).map_filtrate;
                if (map_filtrate != null && ((PlaceAllListActivity) getActivity()).firstlevel_index == firstlevel_index && ((PlaceAllListActivity) getActivity()).secondlevel_index == secondlevel_index) {
                    mSearchParams.putAll(map_filtrate);
                }
            }
            // Flips the flag so the filter map is merged once. Later pages and refreshes keep
            // whatever is already in mSearchParams.
            isFirstLoadData = !isFirstLoadData;
        }

        GridPage<?> page1 = null;
        // mSearchParams is a field that keeps its entries between calls, so these common keys are
        // rewritten on every page request: the page number, sorting by id in descending order, and
        // the page size from GlobalHttpSetting.
        mSearchParams.put("page", "" + page);
        mSearchParams.put("sidx", "id");
        mSearchParams.put("sord", "desc");
        mSearchParams.put("rows", GlobalHttpSetting.rowsInPage.toString());
        // Uses the selected organisation id if one is set, otherwise the logged-in user's own
        // organisation id.
        mSearchParams.put("ownerOrg.id", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
        mSearchParams.put("keyType", mType);
        // Adds the emphasis flag "0" only when the key is absent, so a value already placed in the
        // map, such as one from the merged filter map, is kept.
        if (!mSearchParams.containsKey("mobilePlaceVo.isEmphasis")) {
            mSearchParams.put("mobilePlaceVo.isEmphasis", "0");//是否重点场所
        }

        // Categories 0–2 share the Enterprise request shape and differ only in the action
        // resource. Map.remove returns the removed value, so each put/remove pair renames a key
        // and keeps its value. For example, ownerOrg.id becomes orgId, and keyType becomes
        // enterpriseSearchCondition.keyType.
        if (placeType == 0 || placeType == 1 || placeType == 2) {
            mSearchParams.put("orgId", mSearchParams.remove("ownerOrg.id"));
            mSearchParams.put("enterpriseSearchCondition.keyType", mSearchParams.remove("keyType"));
            //处理特殊的参数  高级检索条件的参数处理
            changeParams(mSearchParams, "enterpriseSearchCondition", "");

            // The anonymous TypeToken subclass keeps the generic argument GridPage<Enterprise>,
            // which a plain class literal would lose. dispatchPlaceList is handed this Type for
            // the response.
            TypeToken<GridPage<Enterprise>> typeToken = new TypeToken<
                    GridPage<Enterprise>>() {
            };
            Type type = typeToken.getType();
            // Chooses the list action by category. Category 2 takes the else branch.
            if (placeType == 0) {
                page1 = RemotePlace.dispatchPlaceList(mSearchParams, R.string.action_list_safeyProduction, type);
            } else if (placeType == 1) {
                page1 = RemotePlace.dispatchPlaceList(mSearchParams, R.string.action_list_fireSafety, type);
            } else {
                page1 = RemotePlace.dispatchPlaceList(mSearchParams, R.string.action_list_security, type);
            }
        } else if (placeType == 3) {
            // Schools also rename the owner organisation key to orgId but keep keyType. The extra
            // argument given to changeParams differs from the other categories.
            mSearchParams.put("orgId", mSearchParams.remove("ownerOrg.id"));
            changeParams(mSearchParams, "searchSchoolVo", "chineseName");//处理特殊的参数
            TypeToken<GridPage<School>> typeToken = new TypeToken<
                    GridPage<School>>() {
            };
            Type type = typeToken.getType();
            page1 = RemotePlace.dispatchPlaceList(mSearchParams, R.string.action_list_school, type);
        } else if (placeType == 4) {
            mSearchParams.put("orgId", mSearchParams.remove("ownerOrg.id"));
            changeParams(mSearchParams, "searchOtherLocaleVo", "");//处理特殊的参数
            TypeToken<GridPage<OtherLocale>> typeToken = new TypeToken<
                    GridPage<OtherLocale>>() {
            };
            Type type = typeToken.getType();
            page1 = RemotePlace.dispatchPlaceList(mSearchParams, R.string.action_list_other_place, type);
        } else if (placeType == 5) {
            // Categories 5–9 send the organisation under "organizationId" and drop the owner and
            // key-type entries. Only category 5 also removes the emphasis flag added above.
            mSearchParams.put("organizationId", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
            mSearchParams.remove("ownerOrg.id");
            mSearchParams.remove("keyType");
            mSearchParams.remove("mobilePlaceVo.isEmphasis");
            page1 = RemotePlace.findfinancialInstitutionForMobile(mSearchParams);
        } else if (placeType == 6) {
            mSearchParams.put("organizationId", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
            mSearchParams.remove("ownerOrg.id");
            mSearchParams.remove("keyType");
            changeParams(mSearchParams, "searchSendDeliveryVo", "unitName");
            page1 = RemotePlace.searchSendDelivery(mSearchParams);//高级检索查询
        } else if (placeType == 7) {
            mSearchParams.put("organizationId", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
            mSearchParams.remove("ownerOrg.id");
            mSearchParams.remove("keyType");
            changeParams(mSearchParams, "searchCommonComplexPlaceVo", "");
            page1 = RemotePlace.searchCommonComplexPlace(mSearchParams);
        } else if (placeType == 8) {
            mSearchParams.put("organizationId", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
            mSearchParams.remove("ownerOrg.id");
            mSearchParams.remove("keyType");
            changeParams(mSearchParams, "searchSpecialTradeVo", "");
            page1 = RemotePlace.searchSpecialTrade(mSearchParams);
        } else if (placeType == 9) {
            mSearchParams.put("organizationId", mOrgId == null ? DataCache.LoginUser.getUserBelongOrg().getId().toString() : mOrgId);
            mSearchParams.remove("ownerOrg.id");
            mSearchParams.remove("keyType");
            changeParams(mSearchParams, "searchHospitalVo", "hospitalName");
            page1 = RemotePlace.searchHospital(mSearchParams);
        }
        // Unchecked cast: the caller receives the page as GridPage<Object>, and setListItem casts
        // each row back using placeType.
        return (GridPage<Object>) page1;
    }

    /**
     * Fills one recycled row for the current category. Every branch casts the row to the
     * category's entity class, so placeType must match the data that was loaded. convertView is
     * returned as passed in, with only its ViewHolder children updated.
     */
    @Override
    protected View setListItem(List<Object> dataSource, int position, View convertView, ViewHolder viewHolder) throws Exception {
        switch (placeType) {
            //安全生产
            case 0:
                // Categories 0–2 render the same way. Only the local variable names differ.
                Enterprise enterprise_0 = (Enterprise) dataSource.get(position);
                setTextVisable(viewHolder.textView_name, enterprise_0.getName());
                setTextVisable(viewHolder.textView_address, enterprise_0.getAddress());
                setLatestServiceDateAndVisitSituation(viewHolder, enterprise_0);
                setStatus(viewHolder, enterprise_0);
                break;
            //消防安全
            case 1:
                Enterprise enterprise = (Enterprise) dataSource.get(position);
                setTextVisable(viewHolder.textView_name, enterprise.getName());
                setTextVisable(viewHolder.textView_address, enterprise.getAddress());
                setLatestServiceDateAndVisitSituation(viewHolder, enterprise);
                setStatus(viewHolder, enterprise);
                break;
            //治安要害
            case 2:
                Enterprise enterprise_2 = (Enterprise) dataSource.get(position);
                setTextVisable(viewHolder.textView_name, enterprise_2.getName());
                setTextVisable(viewHolder.textView_address, enterprise_2.getAddress());
                setLatestServiceDateAndVisitSituation(viewHolder, enterprise_2);
                setStatus(viewHolder, enterprise_2);
                break;
            //校园安全
            case 3:
                School school = (School) dataSource.get(position);
                    /*名称*/
                setTextVisable(viewHolder.textView_name, school.getChineseName());
                    /*住址*/
                setTextVisable(viewHolder.textView_address, school.getAddress());
                setLatestServiceDateAndVisitSituation(viewHolder, school);
                setStatus(viewHolder, school);
                break;
            //其他场所
            case 4:
                OtherLocale otherLocale = (OtherLocale) dataSource.get(position);
                setTextVisable(viewHolder.textView_name, otherLocale.getName());
                setTextVisable(viewHolder.textView_address, otherLocale.getAddress());
                setLatestServiceDateAndVisitSituation(viewHolder, otherLocale);
                setStatus(viewHolder, otherLocale);
                break;
            //金融机构
            case 5:
                // Financial institutions additionally hide the map icon when the address is empty
                // and relabel the record texts. These relabel calls come after
                // setLatestServiceDateAndVisitSituation, so they override its title text.
                FinancialInstitution financialInstitution = (FinancialInstitution) dataSource.get(position);
                /*名称*/
                setTextVisable(viewHolder.textView_name, financialInstitution.getName());
                /*住址*/
                setTextVisable(viewHolder.textView_address, financialInstitution.getAddress());
                /*处理住址为空 地图图标是否展示*/
                if (TextUtils.isEmpty(financialInstitution.getAddress())) {
                    viewHolder.img_address.setVisibility(View.GONE);
                } else {
                    viewHolder.img_address.setVisibility(View.VISIBLE);
                }
                setLatestServiceDateAndVisitSituation(viewHolder, financialInstitution);
                setStatus(viewHolder, financialInstitution);
                /*名称处理*/
                setTextVisable(viewHolder.tv_tourField_condition, "排查记录");
                setTextVisable(viewHolder.tv_add_tourField_record, "添加排查记录");
                viewHolder.tv_tourField_time_title.setText("最后排查时间");
                break;
            //寄送物品
            case 6:
                // Send-delivery rows read the delivery name and delivery address instead of the
                // name and address used by the other categories.
                SendDelivery sendDelivery = (SendDelivery) dataSource.get(position);
                /*名称*/
                setTextVisable(viewHolder.textView_name, sendDelivery.getDeliveryName());
                /*住址*/
                setTextVisable(viewHolder.textView_address, sendDelivery.getDeliveryAddress());
                /*处理住址为空 地图图标是否展示*/
                if (TextUtils.isEmpty(sendDelivery.getDeliveryAddress())) {
                    viewHolder.img_address.setVisibility(View.GONE);
                } else {
                    viewHolder.img_address.setVisibility(View.VISIBLE);
                }
                setLatestServiceDateAndVisitSituation(viewHolder, sendDelivery);
                setStatus(viewHolder, sendDelivery);
                break;
            //综合场所
            case 7:
                CommonComplexPlace commonComplexPlace = (CommonComplexPlace) dataSource.get(position);
                /*名称*/
                setTextVisable(viewHolder.textView_name, commonComplexPlace.getName());
                /*住址*/
                setTextVisable(viewHolder.textView_address, commonComplexPlace.getAddress());
                /*处理住址为空 地图图标是否展示*/
                if (TextUtils.isEmpty(commonComplexPlace.getAddress())) {
                    viewHolder.img_address.setVisibility(View.GONE);
                } else {
                    viewHolder.img_address.setVisibility(View.VISIBLE);
                }
                setLatestServiceDateAndVisitSituation(viewHolder, commonComplexPlace);
                setStatus(viewHolder, commonComplexPlace);
                break;
            //特种行业
            case 8:
                SpecialTrade specialTrade = (SpecialTrade) dataSource.get(position);
                /*名称*/
                setTextVisable(viewHolder.textView_name, specialTrade.getName());
                /*住址*/
                setTextVisable(viewHolder.textView_address, specialTrade.getAddress());
                /*处理住址为空 地图图标是否展示*/
                if (TextUtils.isEmpty(specialTrade.getAddress())) {
                    viewHolder.img_address.setVisibility(View.GONE);
                } else {
                    viewHolder.img_address.setVisibility(View.VISIBLE);
                }
                setLatestServiceDateAndVisitSituation(viewHolder, specialTrade);
                setStatus(viewHolder, specialTrade);
                break;
            //医院
            case 9:
                // Hospital rows take their title from getHospitalName and otherwise follow the
                // same pattern as categories 6–8.
                Hospital hospital = (Hospital) dataSource.get(position);
                /*名称*/
                setTextVisable(viewHolder.textView_name, hospital.getHospitalName());
                /*住址*/
                setTextVisable(viewHolder.textView_address, hospital.getAddress());
                /*处理住址为空 地图图标是否展示*/
                if (TextUtils.isEmpty(hospital.getAddress())) {
                    viewHolder.img_address.setVisibility(View.GONE);
                } else {
                    viewHolder.img_address.setVisibility(View.VISIBLE);
                }
                setLatestServiceDateAndVisitSituation(viewHolder, hospital);
                setStatus(viewHolder, hospital);
                break;
        }
        // Returns the same view that was passed in, now carrying this row's texts.
        return convertView;
    }


    /**
     * 设置最近巡访时间 or 最近排查时间
     *
     * @param viewHolder
     * @param locationBaseInfo 基础信息类
     */
    public void setLatestServiceDateAndVisitSituation(ViewHolder viewHolder, LocationBaseInfo locationBaseInfo) {
        // Treats a null or empty last-record time as no record: it clears the text and hides the
        // time, the separator and the title together.
        if (TextUtils.isEmpty(locationBaseInfo.getLastRecordTime())) {
            viewHolder.tv_tourField_time.setText("");
            viewHolder.tv_tourField_time.setVisibility(View.GONE);
            viewHolder.splite_horizontal_0.setVisibility(View.GONE);
            viewHolder.tv_tourField_time_title.setVisibility(View.GONE);
        } else {
            // If parsing fails, the exception is printed and time stays "". The finally block
            // still shows the time, separator and title, so the row displays an empty time value
            // rather than hiding it.
            String time = "";
            try {
                time = simpleDateFormat_yMd.format(simpleDateFormat_yMdHms.parse(locationBaseInfo.getLastRecordTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                viewHolder.tv_tourField_time.setText(time);
                viewHolder.tv_tourField_time.setVisibility(View.VISIBLE);
                viewHolder.splite_horizontal_0.setVisibility(View.VISIBLE);
                viewHolder.tv_tourField_time_title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 详情
     *
     * @param view     整个条目
     * @param position item位置
     */
    @Override
    protected void getDetail(View view, int position) {
        // Action code 4 is stored in the inherited mAction and sent as the "action" extra.
        // "place_type" carries the module number from getType rather than the 0–9 index. The
        // editor class comes from getBaseEditorActivity using placeType.
        mAction = 4;
        Intent intent = new Intent(getContext(), getBaseEditorActivity(placeType));
        Object data = mAdapter.getDataSet().get(position);
        intent.putExtra("action", mAction);
        intent.putExtra("place_type", module);
        // Picks the row's entity class by category to read its id. Categories 0–2, and any other
        // index, fall through to the Enterprise cast.
        if (placeType == 3) {
            intent.putExtra("id", ((School) data).getId().toString());
        } else if (placeType == 4) {
            intent.putExtra("id", ((OtherLocale) data).getId().toString());
        } else if (placeType == 5) {
            intent.putExtra("id", ((FinancialInstitution) data).getId().toString());
        } else if (placeType == 6) {
            intent.putExtra("id", ((SendDelivery) data).getId().toString());
        } else if (placeType == 7) {
            intent.putExtra("id", ((CommonComplexPlace) data).getId().toString());
        } else if (placeType == 8) {
            intent.putExtra("id", ((SpecialTrade) data).getId().toString());
        } else if (placeType == 9) {
            intent.putExtra("id", ((Hospital) data).getId().toString());
        } else {
            intent.putExtra("id", ((Enterprise) data).getId().toString());
        }
        // Request code 0 is the same for every category.
        startActivityForResult(intent, 0);

    }


    /**
     * Fills mId, mPlaceName and mPlaceAddress from the tapped row before the base class handles
     * the record action, so that step sees this row's values.
     */
    @Override
    protected void getServicceRecord(int position) {
        initPositionData(position);
        super.getServicceRecord(position);
    }

    /**
     * Runs the base version first, then overwrites the id, name and address with values read from
     * the row's entity. An index outside 0–9 matches no case and leaves them as the base set them.
     */
    @Override
    protected void initPositionData(int position) {
        super.initPositionData(position);
        Object data = mAdapter.getDataSet().get(position);

        switch (placeType) {
            //安全生产、消防安全、治安要害
            case 0:
            case 1:
            case 2:
                // Enterprise rows for categories 0–2 share one branch, since all three use the
                // same getters.
                mId = ((Enterprise) data).getId().toString();
                mPlaceName = ((Enterprise) data).getName();
                mPlaceAddress = ((Enterprise) data).getAddress();
                break;
            //校园安全
            case 3:
                mId = ((School) data).getId().toString();
                mPlaceName = ((School) data).getChineseName();
                mPlaceAddress = ((School) data).getAddress();
                break;
            //其他场所
            case 4:
                mId = ((OtherLocale) data).getId().toString();
                mPlaceName = ((OtherLocale) data).getName();
                mPlaceAddress = ((OtherLocale) data).getAddress();
                break;
            //金融机构
            case 5:
                mId = ((FinancialInstitution) data).getId().toString();
                mPlaceName = ((FinancialInstitution) data).getName();
                mPlaceAddress = ((FinancialInstitution) data).getAddress();
                break;
            case 6:
                // Send-delivery rows use the delivery-specific name and address getters, as in
                // setListItem.
                mId = ((SendDelivery) data).getId().toString();
                mPlaceName = ((SendDelivery) data).getDeliveryName();
                mPlaceAddress = ((SendDelivery) data).getDeliveryAddress();
                break;
            //综合场所
            case 7:
                mId = ((CommonComplexPlace) data).getId().toString();
                mPlaceName = ((CommonComplexPlace) data).getName();
                mPlaceAddress = ((CommonComplexPlace) data).getAddress();
                break;
            //特种行业
            case 8:
                mId = ((SpecialTrade) data).getId().toString();
                mPlaceName = ((SpecialTrade) data).getName();
                mPlaceAddress = ((SpecialTrade) data).getAddress();
                break;
            //医院
            case 9:
                mId = ((Hospital) data).getId().toString();
                mPlaceName = ((Hospital) data).getHospitalName();
                mPlaceAddress = ((Hospital) data).getAddress();
                break;
        }
    }


    /**
     * Sets the last-record time of the row at position to today's date in "yyyy-MM-dd", then
     * redraws the list. Only category 5 (financial institutions) is handled. For any other
     * category this method changes nothing.
     */
    @Override
    public void refreshItemPatroManTime(int position) {
        //刷新排查时间
        Object data = mAdapter.getDataSet().get(position);
        switch (placeType) {
            case 5:
                ((FinancialInstitution) data).setLastRecordTime(simpleDateFormat_yMdHms.format(new Date()));
                // notifyDataSetChanged redraws every visible row. setListItem then reformats the
                // new time through setLatestServiceDateAndVisitSituation.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
