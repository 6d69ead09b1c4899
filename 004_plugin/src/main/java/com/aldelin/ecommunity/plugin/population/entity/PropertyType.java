/*
 * Holds four Chinese category-name constants, in the same form as the labels passed to
 * getDictDispalyNameById.
 */
package com.aldelin.ecommunity.plugin.population.entity;

public class PropertyType {
    public static final String ILLEGALACTIVITIES = "违法行为";
    public static final String PYRAMIDSCHEMES_TYPE = "传销类别";
    public static final String PYRAMIDSCHEMES_LEVEL = "传销等级";
    public static final String PUNISHMENT_TYPE = "处罚类别";
}
