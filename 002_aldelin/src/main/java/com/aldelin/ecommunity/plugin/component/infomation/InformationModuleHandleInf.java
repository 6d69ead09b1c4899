package com.aldelin.ecommunity.plugin.component.infomation;

/**
 * 信息类型模块的列表、详情、删除接口及查询参数前缀
 */
public interface InformationModuleHandleInf {

    /**
     * @return 查询参数的前缀，如 "searchAidNeedPopulationVo"
     */
    String getSearchPrefix();

    /**
     * @return 列表接口的字符串资源
     */
    Integer getListActionRes();

    /**
     * @return 详情接口的字符串资源
     */
    Integer getDetailActionRes();

    /**
     * @return 删除接口的字符串资源
     */
    Integer getDeleteRes();
}
