/*
 * Defines constant Chinese label strings, one for each place property category, such as financial
 * business type, public entertainment venue, hospital nature, type and level, special trade,
 * market, complex place category and financial patrol anomalies.
 */
package com.aldelin.ecommunity.plugin.place.model;

public class PlacePropertyTypes {

    public static final String BUSINESS_CATEGORY = "金融机构业务类型";

    public static final String ENTERTAINMENT_KIND = "公共娱乐场所类";

    public static final String HOSPITALS_KIND = "医院性质";

    public static final String SPECIALTRADE_TYPE = "特种行业类型";

    public static final String MARKET_KIND = "市场类";

    public static final String OTHER_COMPLEX_PLACE_TYPE_KIND = "其他";

    public static final String HOSPITALS_TYPE = "医院类型";

    public static final String HOSPITAL_LEVEL = "医院等级";

    public static final String COMPLEX_PLACE_TYPE = "复杂场所类别";

    public static final String FINANCIALINSTITUTION_UNUSUAL_ACTION = "金融巡场机构异动";

    public static final String FINANCIALINSTITUTION_INVESTOR_ABNORMAL = "金融巡场投资者异常";
}
