package com.aldelin.ecommunity.plugin.population.model;

import java.io.Serializable;

/**
 * 房屋的一名住户：姓名、证件号码和人口类型（户籍、流动、未落户、境外人员）。
 */
public class HouseLivingPopulationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 人员 id */
    private Long id;
    /** 姓名 */
    private String personName;
    /** 证件号码 */
    private String certificateNumber;
    /** 人口类型 */
    private PopulationCatalog type;
    /** 人口类型的目录名，如 householdStaff、floatingPopulation、unsettledPopulation、overseaStaff */
    private String typeCatalogName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    /**
     * 服务器给出的类型按目录名换成 {@link PopulationCatalog} 中对应的一项，显示名称由它给出；
     * 目录名未知时原样返回。
     */
    public PopulationCatalog getType() {
        if (type != null && type.getCatalog() != null) {
            PopulationCatalog known = PopulationCatalog.parse(type.getCatalog());
            if (known != null) {
                return known;
            }
        }
        return type;
    }

    public void setType(PopulationCatalog type) {
        this.type = type;
    }

    /**
     * 没有单独给出目录名时取类型中的目录名。
     */
    public String getTypeCatalogName() {
        if (typeCatalogName == null && type != null) {
            return type.getCatalog();
        }
        return typeCatalogName;
    }

    public void setTypeCatalogName(String typeCatalogName) {
        this.typeCatalogName = typeCatalogName;
    }
}
