package com.aldelin.appcloud.host.lib.common.view;

/**
 * Description: 列表操作接口
 */
public interface IListAction {

    /**
     * 新增
     *
     */
    public void add();

    /**
     * 删除
     *
     */
    public void delete();

    /**
     * 刷新
     *
     */
    public void refresh();

    /**
     * 检索
     *
     */
    public void search();
}
