package com.aldelin.ecommunity.plugin.issue.event;

/**
 * 事件模块共用常量的接口。事件表单、日志表单和事件处理组件实现它，以共享其中声明的常量。
 */
public interface Constants {
}
