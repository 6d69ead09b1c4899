/*
 * Maps reminder keys such as UNREAD_MESSAGES and TO_DO_TASKS to counts; putCount overwrites any
 * earlier count stored for the same key.
 */
package com.aldelin.mobile.library.entity;

import java.util.HashMap;

/**
 * 所有提醒数字的实体类
 */
public class Remind {

    public static String UNREAD_MESSAGES = "unread_messages";  //未读消息
    public static String TO_DO_TASKS = "to_do_tasks";  // 待办事项

    /**
     * Returns the live map itself, so changes made through it show up in later reads.
     */
    public HashMap<String, Integer> getDataCount() {
        return remindCount;
    }

    public void setDataCount(HashMap<String, Integer> dataCount) {
        this.remindCount = dataCount;
    }

    public HashMap<String, Integer> remindCount;

    public Remind() {
        remindCount = new HashMap<>();
    }

    public void putCount(String key, int Count) {
        this.remindCount.put(key, Count);
    }
}
