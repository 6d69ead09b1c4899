package com.aldelin.ecommunity.plugin.population.model;

/**
 * 实有人口（户籍、流动、境外人员）的公共上层，证件号码和证件种类见 {@link MPeople}。
 */
public class ActualPopulation extends MCountrymen {
    private static final long serialVersionUID = 1L;
}
