package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

/**
 * 关注人员（重点人员、关怀对象等）的公共部分：管控等级。关注程度见 {@link MPeople#getAttentionExtent()}。
 */
public class AttentionPopulation extends MCountrymen {
    private static final long serialVersionUID = 1L;

    /** 管控等级 */
    private PropertyDict controlledStandards;

    public PropertyDict getControlledStandards() {
        return controlledStandards;
    }

    public void setControlledStandards(PropertyDict controlledStandards) {
        this.controlledStandards = controlledStandards;
    }
}
