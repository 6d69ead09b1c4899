package com.aldelin.ecommunity.plugin.place.model;

/**
 * 目录项的统计列表设置：统计表名，可选的分组属性字典（名称与字段），
 * 以及可选的过滤条件（keys[i] 对应 values[i]）
 */
public class StatisticListSetting {

    /** 统计表名 */
    private final String tableName;
    /** 分组用的属性字典域名称，如 "残疾类型" */
    private final String propertyDomainName;
    /** 分组字段 */
    private final String fieldName;
    /** 过滤条件的键 */
    private final String[] conditionKeys;
    /** 过滤条件的值，与 conditionKeys 一一对应 */
    private final Object[] conditionValues;

    public StatisticListSetting(String tableName) {
        this(tableName, null, null, null, null);
    }

    public StatisticListSetting(String tableName, String propertyDomainName, String fieldName) {
        this(tableName, propertyDomainName, fieldName, null, null);
    }

    public StatisticListSetting(String tableName, String propertyDomainName,
                                String[] conditionKeys, Object[] conditionValues) {
        this(tableName, propertyDomainName, null, conditionKeys, conditionValues);
    }

    public StatisticListSetting(String tableName, String propertyDomainName, String fieldName,
                                String[] conditionKeys, Object[] conditionValues) {
        this.tableName = tableName;
        this.propertyDomainName = propertyDomainName;
        this.fieldName = fieldName;
        this.conditionKeys = conditionKeys;
        this.conditionValues = conditionValues;
    }
}
