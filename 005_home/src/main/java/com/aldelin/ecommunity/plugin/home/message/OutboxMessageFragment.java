/*
 * Outbox page of the message pager; it reuses MesBoxFragment and only reports the OutBox module
 * from getBoxType.
 */
package com.aldelin.ecommunity.plugin.home.message;

import android.os.Bundle;

/**
 * Describe 发件箱
 */
public class OutboxMessageFragment extends MesBoxFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 发件箱
     *
     */
    @Override
    protected MessageFragment.MailModule getBoxType() {
        return MessageFragment.MailModule.OutBox;
    }
}
