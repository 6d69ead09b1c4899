package com.aldelin.mobile.library.dao.greendao;

/**
 * 属性字典缓存: 一个字典名(propertyName)对应其字典项列表的 JSON 文本(propertyData)。
 */
public class PropertyDictEntity {

    /**
     * Primary key; null until the entity is stored.
     */
    private Long id;
    /** 字典名 */
    private String propertyName;
    /** 字典项列表 JSON */
    private String propertyData;

    public PropertyDictEntity() {
    }

    public PropertyDictEntity(Long id, String propertyName, String propertyData) {
        this.id = id;
        this.propertyName = propertyName;
        this.propertyData = propertyData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(String propertyData) {
        this.propertyData = propertyData;
    }
}
