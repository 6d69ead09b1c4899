/*
 * Holds an Integer id and a name and is serializable; two pairs count as equal by id alone.
 */
package com.aldelin.appcloud.host.lib.common.domain;

import java.io.Serializable;

/**
 * @describe ID 与名称的组合
 */
public class IDNamePair implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private Integer id;

    /**
     * The int id is boxed into an Integer.
     */
    public IDNamePair(int id, String name) {
        setId(id);
        setName(name);
    }


    public IDNamePair() {
    }

    /**
     * The name is ignored, so (5,"a") equals (5,"b"). A null or 0 id on either side makes distinct
     * objects unequal, so two separate (0,"a") instances are not equal. A null obj fails
     * instanceof and gives false. The two classes must lie on one inheritance line, one assignable
     * from the other.
     */
    public boolean equals(IDNamePair obj) {
        // 自反性
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IDNamePair)) {
            return false;
        }

        if (getClass().isAssignableFrom(obj.getClass()) || obj.getClass().isAssignableFrom(getClass())) {
            IDNamePair domain = obj;

            // id 为 0 时视为不相等
            if ((domain.getId() == null) || (getId() == null) || (domain.getId() == 0) || (getId() == 0)) {
                return false;
            }
            if (domain.getId().intValue() != getId().intValue()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
