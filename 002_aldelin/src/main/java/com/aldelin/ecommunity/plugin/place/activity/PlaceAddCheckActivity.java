package com.aldelin.ecommunity.plugin.place.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.view.widget.FlowLayout;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.adapter.ExpandCheckReasonListAdapter;
import com.aldelin.ecommunity.plugin.place.bean.CheckListTypesResult;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专项检查新增第一步：检查对象、地点、时间、参与人，以及从检查表中勾选要检查的二级检查项。
 * "下一步"把勾选的检查项（checkDetails）和它们下面的三级检查内容（threeItems）交给
 * {@link PlaceNextStepActivity}；检查发布成功后两步一起关闭并返回 RESULT_OK。
 * <p>
 * extras：orgId、placeId、placeName、placeAddress、str_placeType。
 */
public class PlaceAddCheckActivity extends BaseNewActivity implements HttpExecutor.Callback,
        ExpandCheckReasonListAdapter.ChooseBlowStandardListener {

    /**
     * 已选检查项被移除（点了选中标签上的删除图标）时回调，view 为该标签
     */
    public interface ChooseTypeRemoveListener {
        void removeType(CheckListTypesResult.Details details, View view);
    }

    private static final int TAG_CHECK_TYPES = 1;
    private static final int REQUEST_NEXT_STEP = 17;

    private String mOrgId;
    private String mPlaceId;
    private String mPlaceName;
    private String mPlaceAddress;
    private String mPlaceType;

    private TextView tv_check_time;
    private EditText edt_participant;
    private FlowLayout flow_chosen;
    private ExpandableListView elv_types;
    private DatePickerWidget mDatePicker;

    private CheckListTypesResult mCheckList;
    private ExpandCheckReasonListAdapter mAdapter;
    /** 已选检查项 id → 选中标签 */
    private final Map<Long, View> mChosenViews = new HashMap<Long, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_add_check_activity);
        setTitle(getString(R.string.place_add_special_check));
        mOrgId = getIntent().getStringExtra("orgId");
        mPlaceId = getIntent().getStringExtra("placeId");
        mPlaceName = getIntent().getStringExtra("placeName");
        mPlaceAddress = getIntent().getStringExtra("placeAddress");
        mPlaceType = getIntent().getStringExtra("str_placeType");

        ((TextView) findViewById(R.id.tv_add_check_object)).setText(mPlaceName);
        ((TextView) findViewById(R.id.tv_add_check_address)).setText(mPlaceAddress);
        tv_check_time = (TextView) findViewById(R.id.tv_add_check_time);
        edt_participant = (EditText) findViewById(R.id.edt_add_check_participant);
        flow_chosen = (FlowLayout) findViewById(R.id.flow_add_check_chosen);
        elv_types = (ExpandableListView) findViewById(R.id.elv_add_check_types);
        Button btn_next = (Button) findViewById(R.id.btn_add_check_next);

        // to the minute: the confirm screen adds the seconds (":00") to the check date it publishes
        tv_check_time.setText(DateUtil.getSimpleDate("yyyy-MM-dd HH:mm"));
        mDatePicker = new DatePickerWidget(this) {
            @Override
            public void onDatePicked(String date, View caller) {
                // the picker gives yyyy-MM-dd HH:mm:ss (or "" when refused): keep it to the minute
                tv_check_time.setText(date.length() > 16 ? date.substring(0, 16) : date);
            }
        };
        tv_check_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.setPickerCaller(v).showDatePicker();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        loadCheckTypes();
    }

    /**
     * 取该类场所的检查表
     */
    private void loadCheckTypes() {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mPlaceType)) {
            params.put("keyType", mPlaceType);
        }
        if (!TextUtils.isEmpty(mOrgId)) {
            params.put("orgId", mOrgId);
        }
        OkHttpExecutor.getInstance().execRequest(
                PluginInnerUtils.getAction(R.string.action_findSafetyCheckModuleDetailsForMobile),
                params, getString(R.string.waiting), this, false, this, TAG_CHECK_TYPES);
    }

    @Override
    public void onResultAccept(String result, int tag) {
        if (tag != TAG_CHECK_TYPES) {
            return;
        }
        String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
        if (!TextUtils.isEmpty(errorMsg)) {
            PluginToastUtils.showShortToastSafe(errorMsg);
            return;
        }
        CheckListTypesResult checkList = null;
        try {
            checkList = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                    .fromJson(result, CheckListTypesResult.class);
        } catch (JsonSyntaxException e) {
            Logger.Log(e);
        }
        if (checkList == null || checkList.getDetails() == null || checkList.getDetails().isEmpty()) {
            PluginToastUtils.showShortToastSafe(R.string.place_no_check_types);
            return;
        }
        buildTree(checkList);
        mCheckList = checkList;
        mAdapter = new ExpandCheckReasonListAdapter(this, mCheckList, this);
        elv_types.setAdapter(mAdapter);
    }

    @Override
    public void onErrorResponseAccept(String error, int tag) {
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(error)
                ? getString(R.string.place_no_check_types) : error);
    }

    /**
     * 把检查表的平铺明细分成三级：没有上级的为一级，上级是一级的为二级（secondMap，按上级 id），
     * 上级是二级的为三级（threeMap，按上级 id）；每级按 displaySeq 排序。每个一级都有二级列表（可为空）。
     */
    private void buildTree(CheckListTypesResult checkList) {
        Map<Long, CheckListTypesResult.Details> byId = new HashMap<Long, CheckListTypesResult.Details>();
        for (CheckListTypesResult.Details d : checkList.getDetails()) {
            byId.put(d.getId(), d);
        }
        List<CheckListTypesResult.Details> firstList = checkList.getFirstList();
        HashMap<Long, List<CheckListTypesResult.Details>> secondMap = checkList.getSecondMap();
        HashMap<Long, List<CheckListTypesResult.Details>> threeMap = checkList.getThreeMap();
        for (CheckListTypesResult.Details d : checkList.getDetails()) {
            if (d.getParentId() == null || !byId.containsKey(d.getParentId())) {
                firstList.add(d);
            }
        }
        for (CheckListTypesResult.Details first : firstList) {
            secondMap.put(first.getId(), new ArrayList<CheckListTypesResult.Details>());
        }
        for (CheckListTypesResult.Details d : checkList.getDetails()) {
            Long parentId = d.getParentId();
            if (parentId == null || !byId.containsKey(parentId)) {
                continue;
            }
            if (secondMap.containsKey(parentId)) {
                // A second-level item carries its group's name for the next step's titles.
                d.setParentName(byId.get(parentId).getDisplayName());
                secondMap.get(parentId).add(d);
            } else {
                if (!threeMap.containsKey(parentId)) {
                    threeMap.put(parentId, new ArrayList<CheckListTypesResult.Details>());
                }
                threeMap.get(parentId).add(d);
            }
        }
        Collections.sort(firstList);
        for (List<CheckListTypesResult.Details> list : secondMap.values()) {
            Collections.sort(list);
        }
        for (List<CheckListTypesResult.Details> list : threeMap.values()) {
            Collections.sort(list);
        }
    }

    /**
     * 勾选或取消一个二级检查项时，在已选区加上或去掉它的标签
     */
    @Override
    public void checkChanged(boolean chk, CheckListTypesResult.Details de,
                             HashMap<Long, ArrayList<CheckListTypesResult.Details>> checkResult) {
        if (chk) {
            if (!mChosenViews.containsKey(de.getId())) {
                View chip = createChosenView(de);
                mChosenViews.put(de.getId(), chip);
                flow_chosen.addView(chip);
            }
        } else {
            View chip = mChosenViews.remove(de.getId());
            if (chip != null) {
                flow_chosen.removeView(chip);
            }
        }
    }

    private View createChosenView(final CheckListTypesResult.Details details) {
        final View rootView = LayoutInflater.from(this).inflate(R.layout.check_small_type, null);
        ViewGroup.MarginLayoutParams mlParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlParams.setMargins(10, 10, 0, 0);
        rootView.setLayoutParams(mlParams);
        ((TextView) rootView.findViewById(R.id.tv_small_type)).setText(details.getDisplayName());
        final ChooseTypeRemoveListener removeListener = new ChooseTypeRemoveListener() {
            @Override
            public void removeType(CheckListTypesResult.Details details, View view) {
                mChosenViews.remove(details.getId());
                flow_chosen.removeView(view);
                // Unticks the item in the list as well.
                mAdapter.removeCheckDetail(details);
            }
        };
        ((ImageView) rootView.findViewById(R.id.imgv_del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.removeType(details, rootView);
            }
        });
        return rootView;
    }

    private void nextStep() {
        ArrayList<CheckListTypesResult.Details> checkDetails = new ArrayList<CheckListTypesResult.Details>();
        if (mAdapter != null) {
            // Group order of the check list, then the order in each group.
            for (CheckListTypesResult.Details first : mCheckList.getFirstList()) {
                ArrayList<CheckListTypesResult.Details> chosen = mAdapter.getCheckResult().get(first.getId());
                if (chosen != null) {
                    checkDetails.addAll(chosen);
                }
            }
        }
        if (checkDetails.isEmpty()) {
            PluginToastUtils.showShortToastSafe(R.string.place_choose_check_type);
            return;
        }
        ArrayList<CheckListTypesResult.Details> threeItems = new ArrayList<CheckListTypesResult.Details>();
        for (CheckListTypesResult.Details detail : checkDetails) {
            List<CheckListTypesResult.Details> children = mCheckList.getThreeMap().get(detail.getId());
            if (children != null) {
                threeItems.addAll(children);
            }
        }
        Intent intent = new Intent(this, PlaceNextStepActivity.class);
        intent.putExtra("orgId", mOrgId);
        intent.putExtra("placeId", mPlaceId);
        intent.putExtra("placeName", mPlaceName);
        intent.putExtra("placeAddress", mPlaceAddress);
        intent.putExtra("particcipants", edt_participant.getText().toString().trim());
        intent.putExtra("checkTime", tv_check_time.getText().toString());
        intent.putExtra("str_placeType", mPlaceType);
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, checkDetails, "checkDetails");
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, threeItems, "threeItems");
        startActivityForResult(intent, REQUEST_NEXT_STEP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check was published: both steps close.
        if (requestCode == REQUEST_NEXT_STEP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
