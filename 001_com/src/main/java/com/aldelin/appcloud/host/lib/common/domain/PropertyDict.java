package com.aldelin.appcloud.host.lib.common.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 字典项
 *
 * 服务端字典（如组织层级、证件类型）中的一项：id 为字典项编号，internalId 为字典内部编号
 * （如组织层级的 0、10、20...），displayName 为显示名。
 */
public class PropertyDict implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private Long id;
    @Expose
    private Integer internalId;
    @Expose
    private String displayName;

    public PropertyDict() {
    }

    public PropertyDict(String displayName, long id) {
        this.displayName = displayName;
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getInternalId() {
        return internalId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 编号相同即为同一字典项；没有编号时比较显示名。
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PropertyDict)) {
            return false;
        }
        PropertyDict other = (PropertyDict) obj;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return displayName != null && displayName.equals(other.displayName);
    }

    @Override
    public int hashCode() {
        if (id != null) {
            return id.hashCode();
        }
        return displayName == null ? 0 : displayName.hashCode();
    }

    /**
     * The item as JSON (id, internalId, displayName...): callers read its internalId back with JSONObject.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
