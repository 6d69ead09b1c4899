package com.aldelin.ecommunity.plugin.component.infomation;

/**
 * 信息类型在服务记录中的标识
 */
public interface ServiceRecordHandleInf {

    /**
     * @return 模块标识的字符串资源
     */
    Integer getModuleKeyRes();

    /**
     * @return 服务记录中对象类型标识的字符串资源
     */
    Integer getSerciceRecordTagKeyRes();
}
