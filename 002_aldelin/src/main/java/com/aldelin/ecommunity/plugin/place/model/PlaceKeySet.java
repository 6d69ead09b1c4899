/*
 * Gathers the string keys used to pass screen parameters, such as place type, action, child types
 * and inner detail action, mode and data, plus three int codes for request and result handling.
 */
package com.aldelin.ecommunity.plugin.place.model;

// 用于设置某些界面参数的键名称
public interface PlaceKeySet {
    public static final String KEY_PLACE_TYPE = "place_type";
    public static final String OTHERLOCALE_KEY = "OTHERLOCALE";
    public static final String FINANCIALINSTITUTION_KEY = "FINANCIALINSTITUTION";//金融机构
    public static final String ENTERPRISEKEY_KEY = "ENTERPRISEKEY";//企业
    public static final String KEY_CHILD_TYPES = "key_child_types";
    public static final String KEY_ACTION_TYPE = "action";
    public static final String KEY_MORE_PARAMS = "key_more_params";
    public static final String KEY_FROMLIST = "fromlist";
    public static final String KEY_PARAMS_Prefix = "params_prefix";
    public static final String KEY_PARAMS_Prefix_House = "params_prefix_house";
    // 内部详情页的动作、模式和数据
    public static final String KEY_INNER_DETAIL_ACTION = "key_inner_detail_action";
    public static final String KEY_INNER_DETAIL_MODE = "key_inner_detail_mode";
    public static final String KEY_INNER_DETAIL_DATA = "key_inner_detail_data";
    /**
     * The values 10, 100 and 1000 differ from one another, so a comparison against one code cannot
     * match another.
     */
    public static final int RESULT_BACK_LIST = 10;
    public static final int REAL_HOUSE_SURVEY_ADD_SUCCESS = 100;
    public static final int REQUEST_MORE = 1000;
}
