package com.aldelin.patrol;

import android.os.Bundle;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;

/**
 * 巡查规则：说明网格巡查怎样开始、记录和结束（从巡查页的“巡查规则”进入）。
 */
public class GridPatrolInstructionsActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_patrol_instructions);
        setTitle(getString(R.string.patrol_instructions_title));
    }
}
