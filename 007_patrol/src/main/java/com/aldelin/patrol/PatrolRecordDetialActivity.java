/*
 * Shows the details of one patrol record passed in by startActivity. The entity is written to the
 * intent both as a plain extra and through the RePlugin transmitter under the same key. initIntent
 * reads it back only through the transmitter, and then initView fills six text views. If no entity
 * arrives, the views keep their layout text.
 */
package com.aldelin.patrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.patrol.entity.PatrolRecordEntity;

public class PatrolRecordDetialActivity extends BaseNewActivity {

    /**
     * Single key shared by the plain extra and the transmitter entry.
     */
    public static final String EXTRA_PATROLRECORDENTITY = "extra_patrolrecordentity";
    PatrolRecordEntity patrolRecordEntity;
    private TextView tv_title;
    private TextView tv_grid;
    private TextView tv_duration;
    private TextView tv_timeFrame;
    private TextView tv_log_number;
    private TextView tv_event_add_number;

    public static void startActivity(Context context, PatrolRecordEntity patrolRecordEntities) {
        Intent intent = new Intent(context, PatrolRecordDetialActivity.class);
        intent.putExtra(EXTRA_PATROLRECORDENTITY, patrolRecordEntities);
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, patrolRecordEntities, EXTRA_PATROLRECORDENTITY);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_reacod_detial);

        getSupportActionBar().setTitle("巡查详情");

        // initIntent must run first, since initView reads the entity it sets.
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            patrolRecordEntity = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(intent, EXTRA_PATROLRECORDENTITY, PatrolRecordEntity.class);
        }
    }

    /**
     * Binds the views, then formats each field with an empty-string fallback, so a missing title
     * or duration shows blank.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_grid = (TextView) findViewById(R.id.tv_grid);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_timeFrame = (TextView) findViewById(R.id.tv_timeFrame);
        tv_log_number = (TextView) findViewById(R.id.tv_log_number);
        tv_event_add_number = (TextView) findViewById(R.id.tv_event_add_number);

        if(patrolRecordEntity != null){
            tv_title.setText(!TextUtils.isEmpty(patrolRecordEntity.getTitle()) ?  patrolRecordEntity.getTitle() : "");
            // With no org, the grid view keeps its layout text instead of being cleared.
            if(patrolRecordEntity.getOrg() != null){
                tv_grid.setText(!TextUtils.isEmpty(patrolRecordEntity.getOrg().getOrgName()) ?  patrolRecordEntity.getOrg().getOrgName() : "");
            }
            tv_duration.setText(!TextUtils.isEmpty(patrolRecordEntity.getInspectTimeStr()) ?  patrolRecordEntity.getInspectTimeStr() : "");

            String startTimeStr = "";
            String endTimeStr = "";

            if(!TextUtils.isEmpty(patrolRecordEntity.getStartTime())){
                startTimeStr = patrolRecordEntity.getStartTime();
            }
            if(!TextUtils.isEmpty(patrolRecordEntity.getEndTime())){
                endTimeStr = patrolRecordEntity.getEndTime();
            }
            // Drops the first 11 characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows only
            // HH:mm:ss. Values of 11 characters or fewer are shown whole.
            if(!TextUtils.isEmpty(startTimeStr) && startTimeStr.length() > 11){
                startTimeStr = startTimeStr.substring(11);
            }
            if(!TextUtils.isEmpty(endTimeStr) && endTimeStr.length() > 11){
                endTimeStr = endTimeStr.substring(11);
            }
            // With both times missing, the view shows just the separator " - ".
            String timeframe = startTimeStr + " - " + endTimeStr;

            tv_timeFrame.setText(timeframe);
            // Both counts are shown with the suffix 条 appended.
            tv_log_number.setText(patrolRecordEntity.getHasInspectLogNum() + "条");
            tv_event_add_number.setText(patrolRecordEntity.getHasIssueNum() + "条");
        }
    }
}
