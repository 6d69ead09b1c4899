package com.aldelin.mobile.library.entity;

/**
 * 移动所有的操作类型
 *
 */
public class MobileActionType {
    /*** 说两句 */
    public static final String COMMENT_CODE = "1000";
    /*** 上报下级 */
    public static final String REPORT_TO_CODE = "1001";
    /*** 事件指派 */
    public static final String ASSIGN_CODE = "1002";
    /*** 事件办结 */
    public static final String COMPLETE_CODE = "1003";
    /*** 事件结果提交审核 */
    public static final String SUBMIT_CODE = "1004";
    /*** 反馈上级 */
    public static final String FEEDBACK_CODE = "1005";
    /*** 批示 */
    public static final String INSTRUCT_CODE = "1006";
    /*** 署名 */
    public static final String CONCEPT_CODE = "1007";
    /*** 阅示 */
    public static final String READ_CODE = "1008";
    /*** 普通督察（跟踪、提醒） */
    public static final String NORMAL_SUPERVISE_CODE = "1009";
    /*** 黄牌督察（警告） */
    public static final String YELLOW_SUPERVISE_CODE = "1010";
    /*** 红牌督察（督办）  */
    public static final String RED_SUPERVISE_CODE = "1011";
    /*** 取消督察  */
    public static final String CANCEL_SUPERVISE_CODE = "1012";
    /*** 结果反馈  */
    public static final String FED_BACK_CODE = "1013";
    /*** 办理完成  */
    public static final String DEAL_OVER_CODE = "1014";
    /*** 转交下级 */
    public static final String GIVETO_CODE = "1015";
    /*** 办结 */
    public static final String CLOSE_CODE = "1016";
    /*** 回退 */
    public static final String BACK_COE = "1017";
}
