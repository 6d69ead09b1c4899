package com.aldelin.appcloud.host.lib.common.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 *
 * 服务端分页列表的 JSON 形式：{"records":总条数,"rows":[本页数据...]}（另带的 page、total
 * 等字段不读取）；出错时带 message。
 */
public class GridPage<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 总记录数 */
    private long records;
    /** 本页数据 */
    private List<T> rows;
    /** 出错时的提示 */
    private String message;

    public GridPage() {
        rows = new ArrayList<T>();
    }

    /**
     * 用一份完整的数据构造一页：记录数即数据条数
     */
    public GridPage(List<T> rows) {
        this.rows = rows == null ? new ArrayList<T>() : rows;
        this.records = this.rows.size();
    }

    public long getRecords() {
        return records;
    }

    public void setRecords(long records) {
        this.records = records;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    /**
     * 在本页指定位置插入一条数据（如本地草稿），总记录数随之加一
     */
    public void add(int index, T item) {
        if (rows == null) {
            rows = new ArrayList<T>();
        }
        rows.add(index, item);
        records++;
    }

    public String getMessage() {
        return message;
    }
}
