package com.aldelin.ecommunity.plugin.population.component;

/**
 * 人口插件各页面之间传递数据所用的键（Intent extra 名称和返回码）。
 */
public interface PopulationKeySet {
    /** 操作：1 新增，2 修改，4 查看，5 查询 */
    String KEY_ACTION = "action";
    /** 人员 id（long） */
    String KEY_POPULATION_ID = "key_population_id";
    /** 查看人员详情接口的字符串资源 id */
    String KEY_POPULATION_DETAIL_URL = "key_population_detail_url";
    /** 已取得的人员详情 JSON */
    String KEY_JSON_RESULT = "key_json_result";
    /** 详情页可打开的编辑页类名 */
    String KEY_EDITOR = "EDIT";
    /** 从列表的修改入口打开 */
    String KEY_IN_EDIT = "in_edit";
    /** 是否已死亡（boolean） */
    String KEY_DEATH = "death";
    /** 注销状态（"0" 未注销） */
    String KEY_LOGOUT = "logout";
    /** 模块标识，如 RESIDENT、DRUGGY */
    String KEY_IDENTIFY = "identify";
    /** 查看详情时人员 id 的参数名，如 population.id */
    String KEY_EXTRA_DATA = "extra_data";
    /** 列表拆分好的详情数据（Bundle：actualPopulation、population、houseInfo） */
    String KEY_PAGE_DATA = "page_data";
    /** 服务记录中人员类型标识的字符串资源 id */
    String KEY_SERVICE_RECORD_KEY = "servicerecordkey";
    /** 子页面请求参数的前缀 */
    String KEY_PARAMS_PREFIX = "params_prefix";
    /** 子页面房屋参数的前缀 */
    String KEY_PARAMS_PREFIX_HOUSE = "params_prefix_house";
    /** 基本信息页面的人员类型，见 {@link PeopleType#getId()} */
    String KEY_TYPE_ID = "typeId";
    /** 传给子页面的现住房屋（RentalHouse） */
    String KEY_HOUSE = "house";
    /** 传给子页面的组织 id */
    String KEY_ORG_ID = "orgid";
    /** 提交成功后返回给列表的结果码，列表收到后重新加载 */
    int RESULT_SAVED = 10;
}
