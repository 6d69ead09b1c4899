package com.aldelin.ecommunity.plugin.issue.event.activities.eventnew;

import android.os.Bundle;

import com.aldelin.ecommunity.plugin.issue.event.activities.enter.EventListActivity;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 全部事件列表：同 EventListActivity，另可带一组筛选条件（首页统一搜索的 search_params，经
 * RepluginSerializableTransmitter 传入），打开的页（firstLevelIndex）第一次加载时按它筛选。
 */
public class EventListAllActivity extends EventListActivity {

    public static final String EXTRA_FILTRATE = "search_params";

    /** 打开时显示的页，列表页据此决定是否套用筛选条件 */
    public int firstLevelIndex;
    /** 首次加载使用的筛选条件，可为 null */
    public HashMap<String, String> map_params_filtrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        firstLevelIndex = getFirstLevelIndex();
        map_params_filtrate = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(
                getIntent(), EXTRA_FILTRATE, new TypeToken<HashMap<String, String>>() {
                });
        super.onCreate(savedInstanceState);
    }
}
