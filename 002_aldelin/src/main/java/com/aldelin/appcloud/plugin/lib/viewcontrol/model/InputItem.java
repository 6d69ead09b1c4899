package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;
import com.aldelin.appcloud.plugin.lib.viewcontrol.intecface.IRefreshViewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个表单控件的数据：控件的资源 id 与名字、提交参数名与参数值、显示的文字。
 * 值改变后通过 {@link IRefreshViewListener} 通知控件刷新显示。
 */
public abstract class InputItem {

    private final int mResourceId;
    private String mResourceName;
    private String mRequestKey;
    protected String mRequestValue;
    private final Map<String, String> mExtConfig = new HashMap<String, String>();
    private IRefreshViewListener mRefreshViewListener;

    /**
     * @param resourceId 控件的 id（R.id.xxx）
     */
    public InputItem(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public void setResourceName(String resourceName) {
        mResourceName = resourceName;
    }

    public String getRequestKey() {
        return mRequestKey;
    }

    public void setRequestKey(String requestKey) {
        mRequestKey = requestKey;
    }

    public String getRequestValue() {
        return mRequestValue;
    }

    /**
     * 设置提交的值并刷新控件显示
     */
    public void setRequestValue(String requestValue) {
        mRequestValue = requestValue;
        refreshView();
    }

    /**
     * @return 控件上显示的文字
     */
    public abstract String getDisplayText();

    /**
     * @return 控件类型，须与视图配置中的 type 一致
     */
    public abstract BehaviorType getInputType();

    /**
     * 视图配置 extmap 中的扩展项
     */
    public void addExtConfig(String key, String value) {
        mExtConfig.put(key, value);
    }

    public String getExtConfig(String key) {
        return mExtConfig.get(key);
    }

    public void setRefreshViewListener(IRefreshViewListener refreshViewListener) {
        mRefreshViewListener = refreshViewListener;
    }

    /**
     * 通知控件按当前数据刷新显示
     */
    @SuppressWarnings("unchecked")
    public void refreshView() {
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onRefreshView(this);
        }
    }
}
