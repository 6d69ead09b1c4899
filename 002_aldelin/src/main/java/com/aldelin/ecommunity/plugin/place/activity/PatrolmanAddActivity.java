package com.aldelin.ecommunity.plugin.place.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshItem;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.User;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增场所巡查记录：巡查时间、地点、人员、情况。提交成功后通知场所列表刷新最近巡查时间并关闭。
 * <p>
 * extras：placeId 场所 id，placeName 场所名称，emun 场所模块号，orgId 场所所属组织 id，
 * fromlist 是否从场所列表打开，action 固定为 1（新增）。
 */
public class PatrolmanAddActivity extends BaseNewActivity implements HttpExecutor.Callback {

    private static final int TAG_ADD = 1;

    private String mPlaceId;
    private String mPlaceName;
    private int mModule;
    private String mOrgId;

    private TextView tv_time;
    private EditText edt_place, edt_members, edt_content;
    private DatePickerWidget mDatePicker;
    /** 提交中，防止重复提交 */
    private boolean mSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_patrolman_add_activity);
        setTitle(getString(R.string.place_add_patrol_record));
        mPlaceId = getIntent().getStringExtra("placeId");
        mPlaceName = getIntent().getStringExtra("placeName");
        mModule = getIntent().getIntExtra("emun", 0);
        mOrgId = getIntent().getStringExtra("orgId");

        TextView tv_placeName = (TextView) findViewById(R.id.tv_patrol_place_name);
        tv_time = (TextView) findViewById(R.id.tv_patrol_add_time);
        edt_place = (EditText) findViewById(R.id.edt_patrol_add_place);
        edt_members = (EditText) findViewById(R.id.edt_patrol_add_members);
        edt_content = (EditText) findViewById(R.id.edt_patrol_add_content);

        tv_placeName.setText(mPlaceName);
        tv_time.setText(DateUtil.getSimpleDate("yyyy-MM-dd"));
        edt_place.setText(mPlaceName);
        User user = DataCache.LoginUser.getCurrentUser();
        if (user != null) {
            edt_members.setText(user.getName());
        }
        mDatePicker = new DatePickerWidget(this);
        mDatePicker.hideTime();
        mDatePicker.notAllowAfterToday();
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.setPickerCaller(v).showDatePicker();
            }
        });
    }

    private void submit() {
        String time = tv_time.getText().toString().trim();
        String place = edt_place.getText().toString().trim();
        String members = edt_members.getText().toString().trim();
        String content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            PluginToastUtils.showShortToastSafe(R.string.place_patrol_time_empty);
            return;
        }
        if (TextUtils.isEmpty(members)) {
            PluginToastUtils.showShortToastSafe(R.string.place_patrol_members_empty);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            PluginToastUtils.showShortToastSafe(R.string.place_patrol_content_empty);
            return;
        }
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceRecord.placeId", mPlaceId);
        params.put("serviceRecord.placeType", String.valueOf(mModule));
        params.put("serviceRecord.placeName", mPlaceName);
        if (!TextUtils.isEmpty(mOrgId)) {
            params.put("serviceRecord.organization.id", mOrgId);
        }
        params.put("serviceRecord.occurDate", time);
        params.put("serviceRecord.occurPlace", place);
        params.put("serviceRecord.serviceMembers", members);
        params.put("serviceRecord.serviceContent", content);
        mSubmitting = true;
        OkHttpExecutor.getInstance().execRequest(
                PluginInnerUtils.getAction(R.string.action_add_servicerecord_place), params,
                getString(R.string.submiting), this, false, this, TAG_ADD);
    }

    @Override
    public void onResultAccept(String result, int tag) {
        mSubmitting = false;
        String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
        if (!TextUtils.isEmpty(errorMsg)) {
            PluginToastUtils.showShortToastSafe(errorMsg);
            return;
        }
        PluginToastUtils.showShortToastSafe(R.string.data_submited);
        // The place lists show the latest patrol time, so they reload.
        EventDispatchManager.instance().postEvent(new Event4RefreshItem());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorResponseAccept(String error, int tag) {
        mSubmitting = false;
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(error)
                ? getString(R.string.submit_data_failed) : error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_and_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_id_submit) {
            if (!mSubmitting) {
                submit();
            }
            return true;
        } else if (id == R.id.menu_id_cancel) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
