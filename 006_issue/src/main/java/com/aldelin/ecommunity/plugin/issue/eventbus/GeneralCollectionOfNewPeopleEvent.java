/*
 * Event carrying one public string field, info, with no constructor logic.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class GeneralCollectionOfNewPeopleEvent implements IAldelinEvent{
    public String info;
}
