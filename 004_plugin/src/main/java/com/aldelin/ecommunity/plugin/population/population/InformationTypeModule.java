/*
 * Base class for population information modules. It holds per-module settings (a name resource and
 * the detail and target activity classes) and builds default search parameters from the subclass's
 * search prefix. Subclasses supply getSearchPrefix and the methods of the two interfaces. refresh
 * posts an Event4RefreshModule on the shared event bus so listeners can reload.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Context;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.component.infomation.InformationModuleHandleInf;
import com.aldelin.ecommunity.plugin.component.infomation.ServiceRecordHandleInf;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshModule;

import java.util.HashMap;
import java.util.Map;

public abstract class InformationTypeModule implements ServiceRecordHandleInf,InformationModuleHandleInf {
    private Integer moduleNameRes;
    private Class<?> detailClass;
    private Class<?> targetClass;

    protected Context mContext;
    protected ViewHolder viewHolder;

    public InformationTypeModule(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The parameter key under which the organization id is sent.
     */
    public String getOrgPrefix(){
        return "organizationId";
    }
    public String getGenderSearchKey() {
        return getSearchPrefix() + ".gender.id";
    }

    /**
     * With the prefix "population" this gives {"population.isEmphasis":"-1",
     * "population.isDeath":"-1"}; each call builds a new map, so callers may add to it.
     */
    public Map<String, String> getPreParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getSearchPrefix() + ".isEmphasis", "-1");
        params.put(getSearchPrefix() + ".isDeath", "-1");
        return params;
    }

    public Class<?> getDetailClass() {
        return detailClass;
    }

    public void setDetailClass(Class<?> detailClass) {
        this.detailClass = detailClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetCLass) {
        this.targetClass = targetCLass;
    }
    protected void refresh() {
        EventDispatchManager.instance().postEvent(new Event4RefreshModule());
    }
    public Integer getModuleNameRes() {
        return moduleNameRes;
    }

    public void setModuleNameRes(Integer moduleNameRes) {
        this.moduleNameRes = moduleNameRes;
    }

    /**
     * An inner class, so each ViewHolder belongs to one module instance.
     */
    public class ViewHolder {
        public TextView tv_unreadCount;
    }
}
