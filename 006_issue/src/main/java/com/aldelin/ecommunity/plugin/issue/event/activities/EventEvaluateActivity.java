package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.content.Intent;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.issue.R;

/**
 * 从事件列表打开的事件评价：列表传来评价内容的查询结果（event_evaluate）、事件 id（issue_id）
 * 和是否已评价（isEvaluate），交给评价详情页显示、提交；已评价时标题为“评价详情”。
 */
public class EventEvaluateActivity extends EventEvaluateDetailActivity {

    public static final String EXTRA_EVALUATE = "event_evaluate";
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_IS_EVALUATE = "isEvaluate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("event_evaluate_detail", intent.getStringExtra(EXTRA_EVALUATE));
        intent.putExtra("detail_issue_id", intent.getStringExtra(EXTRA_ISSUE_ID));
        super.onCreate(savedInstanceState);
        if (intent.getBooleanExtra(EXTRA_IS_EVALUATE, false)) {
            setTitle(R.string.iss_evaluate_detail);
        }
    }
}
