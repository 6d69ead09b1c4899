/*
 * Event with two public lists of MCountrymenWithCheck, one plain and one named for checked
 * entries, both null until set.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;
import com.aldelin.ecommunity.plugin.issue.entity.population.MCountrymenWithCheck;

import java.util.List;

public class TheMainPartiesSearchBack implements IAldelinEvent {
    public List<MCountrymenWithCheck> mCountrymenWithChecks;
    public List<MCountrymenWithCheck> mCountrymenWithChecks_hasChecked;
}
