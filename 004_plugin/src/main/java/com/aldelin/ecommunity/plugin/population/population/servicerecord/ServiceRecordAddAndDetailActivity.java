package com.aldelin.ecommunity.plugin.population.population.servicerecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord.RemoteServiceRecord;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecord;
import com.aldelin.mobile.library.util.DataCache;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增或查看一条服务记录。Intent：operation（0 新增，1 查看）、service_object（"id-姓名-类型标识"）、
 * recordobjectid（记录所属组织的 id）、attentionlevel（重点人员可同时记下关注程度）、
 * service_record_id（查看的记录 id）。新增成功后以结果码 10 关闭。
 */
public class ServiceRecordAddAndDetailActivity extends BaseNewActivity
        implements View.OnClickListener, HttpExecutor.OnMessageAcceptListener {

    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_RECORD_OBJECT_ID = "recordobjectid";
    public static final String EXTRA_ATTENTION_LEVEL = "attentionlevel";
    public static final String EXTRA_SERVICE_OBJECT = "service_object";
    public static final String EXTRA_RECORD_ID = "service_record_id";
    public static final int OPERATION_ADD = 0;
    public static final int OPERATION_VIEW = 1;
    public static final int RESULT_SAVED = 10;

    private int mOperation;
    private String mServiceObject;
    private PropertyDict mAttentionExtent;
    private boolean mSubmitting;

    private ButtonItemBox mObjectBox;
    private ButtonItemBox mDateBox;
    private EditItemBox mPlaceBox;
    private EditItemBox mMembersBox;
    private ButtonItemBox mAttentionBox;
    private EditItemBox mContentBox;
    private DatePickerWidget mDatePicker;
    private RemoteServiceRecord mRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_activity_service_record);
        mOperation = getIntent().getIntExtra(EXTRA_OPERATION, OPERATION_ADD);
        mServiceObject = getIntent().getStringExtra(EXTRA_SERVICE_OBJECT);
        setTitle(mOperation == OPERATION_ADD ? R.string.pop_title_service_record_add
                : R.string.pop_title_service_record_detail);
        mObjectBox = (ButtonItemBox) findViewById(R.id.pop_sr_object);
        mDateBox = (ButtonItemBox) findViewById(R.id.pop_sr_date);
        mPlaceBox = (EditItemBox) findViewById(R.id.pop_sr_place);
        mMembersBox = (EditItemBox) findViewById(R.id.pop_sr_members);
        mAttentionBox = (ButtonItemBox) findViewById(R.id.pop_sr_attention_extent);
        mContentBox = (EditItemBox) findViewById(R.id.pop_sr_content);
        mObjectBox.setText(getObjectName(mServiceObject));
        mObjectBox.setEnabled(false);
        mDatePicker = new DatePickerWidget(this);
        mRemote = new RemoteServiceRecord();
        mRemote.setRequestCallback(getHandlerCallback());
        setOnMessageAcceptListener(this);

        if (mOperation == OPERATION_ADD) {
            mDateBox.setText(DateUtil.getSimpleDate("yyyy-MM-dd"));
            if (DataCache.LoginUser.getCurrentUser() != null) {
                mMembersBox.setText(DataCache.LoginUser.getCurrentUser().getName());
            }
            mDateBox.setOnClickListener(this);
            if (getIntent().getBooleanExtra(EXTRA_ATTENTION_LEVEL, false)) {
                mAttentionBox.setVisibility(View.VISIBLE);
                mAttentionBox.setOnClickListener(this);
            }
        } else {
            setFormEnabled(false);
            String recordId = getIntent().getStringExtra(EXTRA_RECORD_ID);
            if (!TextUtils.isEmpty(recordId)) {
                mRemote.viewServiceRecord(recordId);
            }
        }
    }

    /**
     * "id-姓名-类型标识" 中的姓名，格式不符时原样返回。
     */
    public static String getObjectName(String serviceObject) {
        if (serviceObject == null) {
            return "";
        }
        int first = serviceObject.indexOf('-');
        int last = serviceObject.lastIndexOf('-');
        return first >= 0 && last > first ? serviceObject.substring(first + 1, last) : serviceObject;
    }

    private void setFormEnabled(boolean enabled) {
        mDateBox.setEnabled(enabled);
        mPlaceBox.setEnabled(enabled);
        mMembersBox.setEnabled(enabled);
        mAttentionBox.setEnabled(enabled);
        mContentBox.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_sr_date) {
            mDatePicker.notAllowAfterToday().setPickerCaller(mDateBox).hideTime();
            mDatePicker.showDatePicker();
        } else if (id == R.id.pop_sr_attention_extent) {
            chooseAttentionExtent();
        }
    }

    private void chooseAttentionExtent() {
        final List<PropertyDict> dicts = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度");
        if (dicts == null || dicts.isEmpty()) {
            DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(new String[]{"关注程度"}, null);
            return;
        }
        String[] names = new String[dicts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = dicts.get(i).getDisplayName();
        }
        new BaseDialog.Builder(this).setTitle(R.string.pop_sr_attention_extent)
                .setItems(names, new BaseDialog.Builder.OnDialogItemClickListener() {
                    @Override
                    public boolean onDialogItemClick(AdapterView<?> adapterView, View itemView,
                                                     int position, boolean isClearPosition) {
                        mAttentionExtent = dicts.get(position);
                        mAttentionBox.setText(mAttentionExtent.getDisplayName());
                        return false;
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mOperation == OPERATION_ADD) {
            getMenuInflater().inflate(R.menu.population_menu_submit_and_cannel, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_id_submit) {
            submit();
            return true;
        } else if (id == R.id.menu_id_cancel) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        if (mSubmitting) {
            return;
        }
        String date = mDateBox.getText();
        String place = mPlaceBox.getText();
        String content = mContentBox.getText();
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(place) || TextUtils.isEmpty(content)) {
            PluginToastUtils.showShortToastSafe(R.string.pop_sr_required);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceRecord.occurDate", date);
        params.put("serviceRecord.occurPlace", place);
        params.put("serviceRecord.serviceContent", content);
        params.put("serviceRecord.serviceMembers", mMembersBox.getText());
        params.put("serviceRecord.serviceObjects", mServiceObject != null ? mServiceObject : "");
        String orgId = getIntent().getStringExtra(EXTRA_RECORD_OBJECT_ID);
        if (!TextUtils.isEmpty(orgId)) {
            params.put("serviceRecord.organization.id", orgId);
        }
        if (mAttentionExtent != null && mAttentionExtent.getId() != null) {
            params.put("serviceRecord.attentionExtent.id", mAttentionExtent.getId().toString());
        }
        mSubmitting = true;
        mRemote.addServiceRecord(params);
    }

    @Override
    public void onResponseAccept(String result, int tag) {
        String error = HttpErrorProcessor.process4ErrMsg(result);
        if (tag == RemoteServiceRecord.TAG_ADD) {
            mSubmitting = false;
            if (!TextUtils.isEmpty(error)) {
                PluginToastUtils.showShortToastSafe(error);
                return;
            }
            PluginToastUtils.showShortToastSafe(R.string.population_data_submit);
            setResult(RESULT_SAVED);
            finish();
        } else if (tag == RemoteServiceRecord.TAG_VIEW) {
            if (!TextUtils.isEmpty(error)) {
                PluginToastUtils.showShortToastSafe(error);
                return;
            }
            showRecord(result);
        }
    }

    /**
     * 查看的记录可能直接是记录，也可能包在 {"data": ...} 中。
     */
    private void showRecord(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");
            String json = data != null ? data.toString() : result;
            ServiceRecord record = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                    .fromJson(json, ServiceRecord.class);
            if (record == null) {
                return;
            }
            if (record.getOccurDate() != null) {
                mDateBox.setText(DateUtil.getDateAsString(record.getOccurDate(), "yyyy-MM-dd"));
            }
            mPlaceBox.setText(record.getOccurPlace());
            mMembersBox.setText(record.getServiceMembers());
            mContentBox.setText(record.getServiceContent());
            if (!TextUtils.isEmpty(record.getServiceObjects())) {
                mObjectBox.setText(getObjectName(record.getServiceObjects()));
            }
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.pop_parse_error);
        }
    }

    @Override
    public void onErrorResponseAccept(String error, int tag) {
        if (tag == RemoteServiceRecord.TAG_ADD) {
            mSubmitting = false;
        }
        String message = HttpErrorProcessor.process4ErrMsg(error);
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(message) ? error : message);
    }
}
