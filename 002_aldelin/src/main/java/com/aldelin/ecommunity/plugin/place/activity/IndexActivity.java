package com.aldelin.ecommunity.plugin.place.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.EnterpriseScore;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;

import java.util.HashMap;

/**
 * 检查指数：按统一社会信用代码查询场所（企业）的评分并显示
 */
public class IndexActivity extends BaseNewActivity implements HttpExecutor.Callback {

    private static final String EXTRA_UNISCID = "uniscid";

    private TextView tv_entName, tv_regstate, tv_aall, tv_aallPercent, tv_median,
            tv_regval, tv_operateVal, tv_socialinsuranceVal, tv_socval;

    public static void startActivity(Context context, String uniscid) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra(EXTRA_UNISCID, uniscid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_index_activity);
        setTitle(getString(R.string.place_check_index));
        tv_entName = (TextView) findViewById(R.id.tv_index_entName);
        tv_regstate = (TextView) findViewById(R.id.tv_index_regstate);
        tv_aall = (TextView) findViewById(R.id.tv_index_aall);
        tv_aallPercent = (TextView) findViewById(R.id.tv_index_aallPercent);
        tv_median = (TextView) findViewById(R.id.tv_index_median);
        tv_regval = (TextView) findViewById(R.id.tv_index_regval);
        tv_operateVal = (TextView) findViewById(R.id.tv_index_operateVal);
        tv_socialinsuranceVal = (TextView) findViewById(R.id.tv_index_socialinsuranceVal);
        tv_socval = (TextView) findViewById(R.id.tv_index_socval);

        String uniscid = getIntent().getStringExtra(EXTRA_UNISCID);
        if (TextUtils.isEmpty(uniscid)) {
            PluginToastUtils.showShortToastSafe(R.string.place_no_uniscid);
            finish();
            return;
        }
        RemotePlace remote = new RemotePlace();
        remote.setRequestCallback(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uniscid", uniscid);
        remote.getIndex(params);
    }

    @Override
    public void onResultAccept(String result, int tag) {
        if (tag != RemotePlace.TAG_GET_INDEX) {
            return;
        }
        EnterpriseScore score = null;
        try {
            score = new Gson().fromJson(result, EnterpriseScore.class);
        } catch (JsonSyntaxException e) {
            Logger.Log(e);
        }
        if (score == null) {
            PluginToastUtils.showShortToastSafe(R.string.place_no_index_data);
            return;
        }
        tv_entName.setText(score.getEntName());
        tv_regstate.setText(score.getRegstateCn());
        tv_aall.setText(score.getAall());
        tv_aallPercent.setText(score.getAallPercent());
        tv_median.setText(score.getMedian());
        tv_regval.setText(score.getRegval());
        tv_operateVal.setText(score.getOperateVal());
        tv_socialinsuranceVal.setText(score.getSocialinsuranceVal());
        tv_socval.setText(score.getSocval());
    }

    @Override
    public void onErrorResponseAccept(String error, int tag) {
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(error)
                ? getString(R.string.place_no_index_data) : error);
    }
}
