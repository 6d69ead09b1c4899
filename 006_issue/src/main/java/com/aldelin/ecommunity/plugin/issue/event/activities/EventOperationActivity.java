package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.issue.event.impl.IEventOperationViewImpl;
import com.aldelin.ecommunity.plugin.issue.event.presenter.EventOperationPresenter;
import com.aldelin.ecommunity.plugin.issue.eventbus.FinishActivityEvent;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshLogDataEvent;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 事件办理：对 EventDataHandler 中当前事件（issue_id）弹出办理框（EventOperation）。
 * 办理预备数据取自额外参数 data_for_handle，没有时经 EventOperationPresenter 向服务端获取。
 * can_edit=false 时只修改一条处理日志的意见（结果以 RefreshLogDataEvent 交给日志页）；
 * from_detail=true 表示从事件详情打开，办理成功后详情页随之关闭。
 */
public class EventOperationActivity extends BaseNewActivity implements IEventOperationViewImpl {

    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_DATA_FOR_HANDLE = "data_for_handle";
    public static final String EXTRA_CAN_EDIT = "can_edit";
    public static final String EXTRA_FROM_DETAIL = "from_detail";

    private EventOperationPresenter mPresenter;
    private EventOperation mOperation;
    /** 办理预备数据（含 canDoList） */
    private String mPreData;
    private String mIssueId;
    private boolean mCanEdit;
    /** 办理框中的照片，由办理框直接增删 */
    private final ArrayList<PhotoItem> mPhotos = new ArrayList<PhotoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_event_activity_operation);
        mIssueId = getIntent().getStringExtra(EXTRA_ISSUE_ID);
        mCanEdit = getIntent().getBooleanExtra(EXTRA_CAN_EDIT, true);
        setTitle(mCanEdit ? R.string.event_ss_handle_issue : R.string.iss_modify_opinion);
        mPresenter = new EventOperationPresenter(this);
        initDataView();
        String preData = getIntent().getStringExtra(EXTRA_DATA_FOR_HANDLE);
        if (!TextUtils.isEmpty(preData)) {
            onGetHandleDataSuccess(preData);
        } else {
            mPresenter.getDataForHandle(this);
        }
    }

    /**
     * 显示当前事件的主题和事发经过，“办理”按钮重新打开办理框
     */
    @Override
    public void initDataView() {
        Issue issue = EventDataHandler.getInstance().getEvent();
        if (issue != null) {
            ((TextView) findViewById(R.id.iss_tv_subject)).setText(issue.getSubject());
            ((TextView) findViewById(R.id.iss_tv_content)).setText(issue.getIssueContent());
        }
        TextView handle = (TextView) findViewById(R.id.iss_btn_handle);
        handle.setText(mCanEdit ? R.string.event_ss_handle_issue : R.string.iss_modify_opinion);
        handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    showOperation();
                } else {
                    mPresenter.getDataForHandle(EventOperationActivity.this);
                }
            }
        });
    }

    /**
     * 已取得可用的办理预备数据（带 canDoList）
     */
    @Override
    public boolean validateInput() {
        return hasCanDoList(mPreData);
    }

    private static boolean hasCanDoList(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            return new JsonParser().parse(data).getAsJsonObject().has("canDoList");
        } catch (Exception e) {
            Logger.Log(e);
            return false;
        }
    }

    @Override
    public void onGetHandleDataSuccess(String result) {
        DialogUtils.showProgressDialog(this, false);
        if (!hasCanDoList(result)) {
            PluginToastUtils.showShortToastSafe(R.string.iss_handle_data_failed);
            return;
        }
        mPreData = result;
        showOperation();
    }

    @Override
    public void onGetHandleDataFailure(VolleyError error) {
        DialogUtils.showProgressDialog(this, false);
        PluginToastUtils.showShortToastSafe(error != null && error.getMessage() != null
                ? error.getMessage() : getString(R.string.iss_handle_data_failed));
    }

    @Override
    public void onJudgeFourTeamFailure(String result) {
        showFailure(result);
    }

    /**
     * 返回的同样是办理预备数据
     */
    @Override
    public void onJudgeFourTeamSuccess(String result, int resultTag) {
        onGetHandleDataSuccess(result);
    }

    /**
     * 返回的同样是办理预备数据（越级规则在其中）
     */
    @Override
    public void onGetIssueSkipruleSuccess(String result) {
        onGetHandleDataSuccess(result);
    }

    @Override
    public void onGetIssueSkipruleFailure(VolleyError error) {
        onGetHandleDataFailure(error);
    }

    @Override
    public void onDealWithCompletely(boolean isError, String result) {
        onHandled(!isError && "true".equals(result), result);
    }

    @Override
    public void onDealWithEditCompletely(boolean isError, String result) {
        onHandled(!isError && "true".equals(result), result);
    }

    private void showOperation() {
        mPhotos.clear();
        mOperation = new EventOperation(this, mIssueId);
        mOperation.setPhotoList(mPhotos);
        mOperation.setMode(mCanEdit);
        mOperation.setOperationCallBack(new EventOperation.OperationCallBack() {
            @Override
            public void callBack(boolean isSuccess, String result) {
                onHandled(isSuccess, result);
            }
        });
        mOperation.doHandle(mPreData);
    }

    /**
     * @param result 办理时为服务端返回，修改意见时成功为新的意见内容
     */
    private void onHandled(boolean success, String result) {
        if (!success) {
            showFailure(result);
            return;
        }
        if (mCanEdit) {
            PluginToastUtils.showShortToastSafe(R.string.visit_submit_successfully);
            IssueApplication.getInstance().refreshRemindService();
            if (getIntent().getBooleanExtra(EXTRA_FROM_DETAIL, false)) {
                EventDispatchManager.instance().postEvent(new FinishActivityEvent());
            }
            EventDispatchManager.instance().postEvent(new RefreshDataEvent());
        } else {
            // the log screen shows the new opinion; a list refresh now would clear the logs it shows
            EventDispatchManager.instance().postEvent(new RefreshLogDataEvent(new ArrayList<PhotoItem>(mPhotos), result));
        }
        if (!TextUtils.isEmpty(mIssueId) && TextUtils.isDigitsOnly(mIssueId)) {
            EventDataHandler.getInstance().removeTargetCache(Integer.parseInt(mIssueId));
        }
        setResult(RESULT_OK);
        finish();
    }

    private void showFailure(String result) {
        PluginToastUtils.showShortToastSafe(getString(R.string.event_action_failed) + (result == null ? "" : result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOperation != null) {
            mOperation.onActivityForResult(requestCode, resultCode, data);
        }
    }
}
