package com.aldelin.appcloud.lib.common.model;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListWrap<T> {

    private boolean has_more = false;

    private long total_number;

    private int pageIndex;

    private List<T> dataList = new ArrayList<>();

    private boolean not_load_data = false;

    private int errorCode = 0;
    private String errorMsg = "";

    /**
     * With isAdd the incoming page is appended; otherwise the list reference is shared with data,
     * not copied, so later changes to either list show in both.
     */
    public void clone(AbsListWrap<T> data, boolean isAdd) {
        if (null != data) {
            setHasMore(data.getHasMore());
            setTotalNumber(data.getTotalNumber());
            setPageIndex(data.getPageIndex());
            // The flag is set from the incoming page alone, so an empty or null page marks "no
            // data loaded" even when earlier pages were appended.
            setNotLoadData(data.getList() == null || data.getList().size() == 0);
            if (isAdd) {
                if (null != data.getList()) {
                    dataList.addAll(data.getList());
                }
            } else {
                // This can leave dataList null when data's list is null, which is why size and
                // both remove methods check for null.
                dataList = data.getList();
            }
        }
    }

    public List<T> getList() {
        return dataList;
    }

    /**
     * Takes a long but casts to int, so positions above Integer.MAX_VALUE are only excluded
     * because no list can be that large.
     */
    public void remove(long position) {

        if (position > -1 && null != dataList && dataList.size() > position) {
            // The cast selects remove(int) by index; without it the call would resolve to removing
            // an object equal to the boxed value.
            dataList.remove((int) position);
        }
    }

    public void remove(T item) {
        if (null != dataList) {
            dataList.remove(item);
        }
    }

    public void setList(List<T> data) {
        dataList = data;
    }

    /**
     * @return 元素个数
     */
    public int size() {
        return null != dataList ? dataList.size() : 0;
    }

    /**
     * @return 图片数
     */
    public int imageSize() {
        int size = 0;

        return size;
    }

    public boolean notLoadData() {
        return not_load_data;
    }

    public void setNotLoadData(boolean value) {
        not_load_data = value;
    }

    public void setHasMore(boolean has_more) {
        this.has_more = has_more;
    }

    public boolean getHasMore() {
        return has_more;
    }

    public boolean hasMore() {
        return has_more;
    }

    public void setTotalNumber(long total) {
        this.total_number = total;
    }

    public long getTotalNumber() {
        return this.total_number;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Expects a JSON object of the form {"arr":[...]}; returns null, not an empty list, when the
     * input is empty.
     */
    public static ArrayList<String> toArray(String strs) {
        ArrayList<String> list = null;
        if (!StringUtils.isEmpty(strs)) {
            Gson gson = new Gson();
            ArrayJson array = gson.fromJson(strs, ArrayJson.class);
            list = array.arr;
        }
        return list;
    }

    public static String toString(ArrayJson json) {
        String s = "";
        // A null wrapper, a null array or an empty array all give an empty string rather than
        // JSON.
        if (!(null == json || null == json.arr || json.arr.size() == 0)) {
            Gson gson = new Gson();
            s = gson.toJson(json);
        }
        return s;
    }
    public static class ArrayJson {
        public ArrayList<String> arr;
    }
}
