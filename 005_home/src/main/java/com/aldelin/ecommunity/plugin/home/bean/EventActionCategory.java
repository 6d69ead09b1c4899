/*
 * Maps a category name to one of thirteen shared constants, each holding the Chinese label it is
 * named by. getEventCategory turns a free-text name into a constant. equals and hashCode compare
 * by name, so a newly built instance with the same label matches the constant. The class is
 * Serializable, and a deserialized copy still equals the constant because equality uses the name
 * rather than object identity.
 */
package com.aldelin.ecommunity.plugin.home.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class EventActionCategory implements Serializable {

    public String name;

    public EventActionCategory(String name) {
        this.name = name;
    }

    public static EventActionCategory getEventCategory(String name) {
        return TextUtils.isEmpty(name) ? ToDo :
                name.equals("我的待办") ? ToDo :
                        name.equals("我的已办") ? Done :
                                name.contains("我的已办结") ? Closed :
                                        name.contains("待审核") ? ToVerification :
                                                name.contains("待验证") ? ToConfirmation :
                                                        name.contains("待评分") ? ToCheckGrade :
                                                                name.contains("超时事件") ? TimeOutEvent :
                                                                        name.contains("宣传案例") ? PublicltyCases :
                                                                                name.contains("下辖待办") ? Jurisdictions_ToDo :
                                                                                        name.contains("下辖已办") ? Jurisdictions_Done :
                                                                                                name.contains("限时办结") ? TimeLimitToDo :
                                                                                                        name.contains("全部事项") ? AllEvents :
                                                                                                                name.contains("我的点评") ? MyReviews : ToDo;


    }

    /**
     * 我的待办
     */
    public static EventActionCategory ToDo = new EventActionCategory("我的待办");
    /**
     * 我的已办
     */
    public static EventActionCategory Done = new EventActionCategory("我的已办");
    /**
     * 我的已办结
     */
    public static EventActionCategory Closed = new EventActionCategory("我的已办结");
    /**
     * 待审核
     */
    public static EventActionCategory ToVerification = new EventActionCategory("待审核");
    /**
     * 待验证
     */
    public static EventActionCategory ToConfirmation = new EventActionCategory("待验证");
    /**
     * 待评分
     */
    public static EventActionCategory ToCheckGrade = new EventActionCategory("待评分");
    /**
     * 超时事件
     */
    public static EventActionCategory TimeOutEvent = new EventActionCategory("超时事件");
    /**
     * 宣传案例
     */
    public static EventActionCategory PublicltyCases = new EventActionCategory("宣传案例");
    /**
     * 下辖待办
     */
    public static EventActionCategory Jurisdictions_ToDo = new EventActionCategory("下辖待办");
    /**
     * 下辖已办
     */
    public static EventActionCategory Jurisdictions_Done = new EventActionCategory("下辖已办");
    /**
     * 限时办结
     */
    public static EventActionCategory TimeLimitToDo = new EventActionCategory("限时办结");
    /**
     * 全部事项
     */
    public static EventActionCategory AllEvents = new EventActionCategory("全部事项");
    /**
     * 我的点评
     */
    public static EventActionCategory MyReviews = new EventActionCategory("我的点评");

    /**
     * Equality compares names only. hashCode is derived from the name, so equal objects have
     * equal hash codes in hash collections. If name is null and other is a different object,
     * this throws.
     */
    @Override
    public boolean equals(Object other) {
        // The identity test comes first, so an instance always equals itself, even when its name
        // is null.
        return other == this
                || (other instanceof EventActionCategory && name
                .equals(((EventActionCategory) other).name));
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0 instead of throwing.
        return name == null ? 0 : name.hashCode();
    }
}
