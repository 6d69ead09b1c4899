package com.aldelin.appcloud.host.lib.common.domain;

import java.io.Serializable;

/**
 * 实体基类
 *
 * 服务端返回的对象都带 id、创建人、创建时间；业务出错时还会带 errorCode 和 message
 * （errorCode 为 "0" 或为空表示成功）。
 */
public class BaseDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String createUser;
    private String createDate;
    private String errorCode;
    private String message;

    public Long getId() {
        return id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 同一类型且 id 相同即为同一对象；id 为空的对象只与自身相等。
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        BaseDomain other = (BaseDomain) obj;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + "]";
    }
}
