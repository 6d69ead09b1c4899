package com.aldelin.ecommunity.plugin.home.message;

/**
 * Describe 收件箱
 */
public class InboxMessageFragment extends MesBoxFragment {

    /**
     * 收件箱
     */
    @Override
    protected MessageFragment.MailModule getBoxType() {
        return MessageFragment.MailModule.Inbox;
    }

    /**
     * The inbox list request is chosen by this tag.
     */
    @Override
    public String getBoxTag() {
        return "inputbox";
    }
}
