package com.aldelin.ecommunity.plugin.place.entity;

/**
 * 寄递物流场所
 */
public class SendDelivery extends LocationBaseInfo {

    private static final long serialVersionUID = 1L;

    private String deliveryName; // 机构名称
    private String deliveryAddress; // 地址
    private String deliveryArea; // 经营面积
    private String manager; // 负责人
    private String telephone; // 联系电话
    private String mobilephone; // 手机号码
    private int businessNum; // 经营年限
    private String employeeNum; // 从业人数
    private String remark; // 备注

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public String getManager() {
        return manager;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public int getBusinessNum() {
        return businessNum;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public String getRemark() {
        return remark;
    }
}
