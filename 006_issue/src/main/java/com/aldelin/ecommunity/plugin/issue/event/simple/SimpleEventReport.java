package com.aldelin.ecommunity.plugin.issue.event.simple;

import android.os.Bundle;

import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;

/**
 * 简易事件上报：直接打开新增事件表单（BaseEventEditActi 的新增页）。
 */
public class SimpleEventReport extends BaseEventEditActi {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("tag")) {
            getIntent().putExtra("tag", TAG_EVENT_Add);
        }
        super.onCreate(savedInstanceState);
    }
}
