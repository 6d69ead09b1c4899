package com.aldelin.ecommunity.plugin.population.model;

/**
 * 其他关注人员，人员类型（户籍或流动）见 {@link MCountrymen#getActualPopulationType()}。
 */
public class OtherPeople extends AttentionPopulation {
    private static final long serialVersionUID = 1L;
}
