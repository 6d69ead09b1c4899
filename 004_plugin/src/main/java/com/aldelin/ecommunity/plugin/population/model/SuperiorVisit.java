package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import java.util.List;

/**
 * 重点上访人员：上访类型（0 正常上访，1 异常上访）、上访类别、状态和原因。
 */
public class SuperiorVisit extends AttentionPopulation {
    private static final long serialVersionUID = 1L;

    /** 上访类型 */
    private Integer visitType;
    /** 上访类别（可多选） */
    private List<PropertyDict> visitTypes;
    /** 上访状态 */
    private PropertyDict visitState;
    /** 上访原因 */
    private String visitReason;

    public Integer getVisitType() {
        return visitType;
    }

    public void setVisitType(Integer visitType) {
        this.visitType = visitType;
    }

    public List<PropertyDict> getVisitTypes() {
        return visitTypes;
    }

    public void setVisitTypes(List<PropertyDict> visitTypes) {
        this.visitTypes = visitTypes;
    }

    public PropertyDict getVisitState() {
        return visitState;
    }

    public void setVisitState(PropertyDict visitState) {
        this.visitState = visitState;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }
}
