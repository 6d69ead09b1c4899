/*
 * Holds the string keys for user-action events: login and the two kinds of quit, the main screens,
 * each step of the work-order event flow, and the various data-collection submissions. All values
 * in the class are distinct, so no two actions share a key. Several field names differ from their
 * values, for example EVENT_organizations_place_module is "organizations_place" and
 * EVENT_add_careful_person is "add_careful_people". Only the value is what any comparison or
 * upload sees.
 */
package com.aldelin.ecommunity.ums;

/**
 * Only static final String constants are declared, so the class is used through its fields and
 * needs no instance. Java inlines these literals into the callers at compile time, so a changed
 * value reaches other modules only after they are recompiled. Renaming a field leaves the key
 * itself unchanged.
 */
public class UmsEventConstant {

    //错误
    public static final String ERROR = "error";

    //登录
    public static final String EVENT_login = "login";


    //退出 非后门
    public static final String EVENT_quit = "quit";
    //退出 后门
    public static final String EVENT_quit_cancelapn = "quit_cancelapn";

    //巡查主界面
    public static final String EVENT_clue_module = "clue_module";
    //巡查采集
    public static final String EVENT_clue_accept = "clue_accept";

    //机构主界面
    public static final String EVENT_organizations_place_module = "organizations_place";
    //场所采集
    public static final String EVENT_place_check_add = "place_check_add";

    //民情日记主界面
    public static final String EVENT_shortnote_module = "shortnote";
    //民情日记完成任务
    public static final String WorkLogClick = "worklog_click";

    //工作台 每日事务
    public static final String EVENT_daily_officework_module = "daily_officework";

    //我的工单 - 事件--------------------------------------------------------------------------------
    //搜索按钮 事件列表搜索
    public static final String EVENT_LIST_SEARCH = "eventlist_search";
    //事件列表，点击事件切换列表类型
    public static final String EVENT_LIST_TYPE_CHANGE = "eventlist_type_change";
    //事件列表，老的列表类型筛选
    public static final String EVENT_LIST_TYPE_CHOOSE = "eventlist_type_choose";
    //事件列表，查看历史待办
    public static final String EVENT_LIST_TODO_HISTORY = "eventlist_todo_history";
    //事件列表，点击事件，查看详情
    public static final String EVENT_LIST_DETAIL = "eventlist_detail";
    //事件详情界面，点击事件处置
    public static final String EVENT_DETAIL_HANDLE = "event_detail_handle";
    //事件详情界面，修改事件属性并重新提交
    public static final String EVENT_DETAIL_MODIFY = "event_detail_modify";
    //事件详情界面，查看事件日志列表
    public static final String EVENT_DETAIL_SHOW_LOG = "event_detail_loglist";
    //事件接单弹框，单人接单
    public static final String EVENT_DIALOG_ACCEPT = "event_dialog_accept";
    //事件接单弹框，单人结单点击后，再处理事件
    public static final String EVENT_DIALOG_ACCEPT_HANDLER = "event_dialog_accept_handler";
    //采集-简单事件
    public static final String SimpleEventReport = "issue_quick_report_submit";
    //采集-事件
    public static final String EVENT_issue_add = "issue_add";
    //采集-事件模板选择
    public static final String EVENT_issue_model = "issue_model";
    //采集-草稿事件上报
    public static final String EVENT_issue_draft = "issue_draft";
    //简单事件采集上报模板选择
    public static final String EVENT_simpleissue_model = "simpleissue_model";
    //事件流转
    public static final String EVENT_issue_do = "issue_do";
    //暗访事件采集
    public static final String EVENT_unannounced_model = "unannounced_model";
    //任务事件采集
    public static final String EVENT_registration_model = "registration_model";
    //检查事件采集
    public static final String EVENT_check_model = "check_model";
    //我的工单 - 提交事件
    public static final String EVENT_SUBMIT = "event_submit";


    //我的工单 - 账号
    //添加账号提交
    public static final String AccountAddSubmit = "account_add_submit";


    //采集-建立户籍
    public static final String EVENT_house_resident_add = "house_resident_add";
    //采集-人口服务
    public static final String EVENT_population_service_add = "population_service_add";
    //采集-重点关怀人员
    public static final String EVENT_add_careful_person = "add_careful_people";
    //采集-重点防范人员
    public static final String EVENT_add_important_person = "add_important_people";
    //采集-工作台账
    public static final String EVENT_workledger_add = "workledger_add";
    //人员情况
    public static final String EVENT_people_condition = "people_condition";
}
