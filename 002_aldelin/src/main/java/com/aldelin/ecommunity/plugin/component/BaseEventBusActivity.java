/*
 * Activity base that subscribes itself to EventDispatchManager, both directly and through Hermes,
 * for as long as it lives.
 */
package com.aldelin.ecommunity.plugin.component;

import android.os.Bundle;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;

public class BaseEventBusActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatchManager.instance().register(this);
        EventDispatchManager.instance().registerByHermes(this);
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are removed before the base teardown, mirroring onCreate, which
        // registers after super.
        EventDispatchManager.instance().unregister(this);
        EventDispatchManager.instance().unregisterByHermes(this);
        super.onDestroy();
    }
}
