/*
 * Base class for a clickable module tile shown in a grid or list. getView builds an item view, or
 * reuses one, and fills it from the module's resource ids, colors and unread count. On a click,
 * checkAndInstall asks RePlugin whether the module's plugin is installed and sets isLoaded, which
 * subclasses read before they open their page. setEventPluginStatus stores the latest plugin
 * update status, shows a toast for it, and makes the adapter click check stop while the status is
 * 1. viewHolder is shared between getView and the adapter variant of checkAndInstall, so getView
 * must run before that check.
 */
package com.aldelin.appcloud.plugin.lib.common.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.eventbus.Event4RefreshModule;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPluginStatus;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.task.ModuleLoadTask;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;

public abstract class FunctionModule {
    protected Context mContext;

    /**
     * The unread count as a string. getView shows it only for subclasses whose simple name
     * contains "MessionNoticeModel"; null, empty or "0" hides the badge.
     */
    public String unReadnum;

    /**
     * Set to true by either checkAndInstall once the plugin is found installed; neither method
     * ever sets it back to false.
     */
    protected boolean isLoaded;

    /**
     * 模块插件包名
     */
    public String pluginPkName;
    private Integer moduleNameRes;
    private String moduleName;
    private Integer moduleImgRes;

    private String bgColor;
    private Integer titleColor;

    protected ViewHolder viewHolder;
    /**
     * The latest update status pushed in through setEventPluginStatus. Status 1 makes the adapter
     * click check stop with a "please wait" toast.
     */
    private EventPluginStatus eventPluginStatus;


    private Integer moduleTopRes;//模块公共头部 drawable ResID

    public FunctionModule(Context mContext) {
        this.mContext = mContext;
    }

    public void setModuleTopRes(Integer moduleTopRes) {
        this.moduleTopRes = moduleTopRes;
    }

    public Integer getModuleTopRes() {
        return moduleTopRes;
    }

    /**
     * The install check below is skipped while this task reports status 1.
     */
    private ModuleLoadTask moduleLoadTask;

    /**
     * 点击Item时检查插件是否已安装，已安装则标记为已加载
     */
    public void checkAndInstall(String pkgName, AdapterView<?> parent, int position) {
        // An empty package name ends the check without changing isLoaded or showing a toast.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (eventPluginStatus != null && eventPluginStatus.status == 1) {
            PluginToastUtils.showShortToast("模块更新中，请稍后");
            return;
        }
        // For the first position, the holder's progress bar is replaced by the one found in the
        // parent view. viewHolder must already have been set by getView.
        if (position == 0 && parent != null) {
            viewHolder.progressBar = (ProgressBar) parent.findViewById(R.id.progressbar);
        }
        // This check runs only when there is no load task, or when the task's status is not 1.
        if (moduleLoadTask == null || moduleLoadTask.getStatu() != 1) {
            checkPluginByPkg(mContext.getString(R.string.plugin_home_name));
            if (!checkPluginByPkg(pkgName)) {
                PluginToastUtils.showShortToast("正在更新模块，请稍后重试");
            } else if (!RePlugin.isPluginInstalled(pkgName)) {
                PluginToastUtils.showShortToast("模块更新中...");
            } else {
                //已加载
                isLoaded = true;
            }
        }
    }

    /**
     * 点击时检查模块插件是否已安装
     */
    public void checkAndInstall(String pkgName, ProgressBar parent, int position) {
        // Unlike the adapter variant, this one ignores eventPluginStatus and any load task. Only
        // the install state of pkgName decides isLoaded.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        checkPluginByPkg(mContext.getString(R.string.plugin_home_name));
        if (!checkPluginByPkg(pkgName)) {
            PluginToastUtils.showShortToast("正在更新模块，请稍后重试");
        } else {
            //已加载
            isLoaded = true;
        }
    }

    /**
     * 仅检查插件是否存在
     */
    private boolean checkPluginByPkg(String pkgName) {
        // Returns false for an empty name; otherwise returns RePlugin's installed flag for the
        // package.
        boolean isExist = true;
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean isInstalld = RePlugin.isPluginInstalled(pkgName);
        if (!isInstalld) {
            isExist = false;
        }
        return isExist;
    }


    protected void refresh() {

        // Posts a refresh event through the shared dispatcher; the listeners elsewhere decide what
        // to redraw.
        EventDispatchManager.instance().postEvent(new Event4RefreshModule());
    }

    /**
     * 跳转到模块对应的activity，由子类实现
     */
    protected void goToActivity() {
    }

    /**
     * @param convertView 可复用的视图
     * @param layoutId    -1 使用默认布局
     * @return 填充数据后的视图
     */
    public View getView(View convertView, int layoutId) {
        // Cleared first so that a holder from an earlier row is never bound by mistake. A recycled
        // view without a tag is treated as new and inflated again.
        viewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = initView(layoutId);
            viewHolder = new ViewHolder();
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.linearLayout = convertView.findViewById(R.id.layout);
            viewHolder.tv_unreadCount = (TextView) convertView.findViewById(R.id.tv_unreadCount);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.txt_num = convertView.findViewById(R.id.txt_notification);
            viewHolder.redPoint = convertView.findViewById(R.id.red_point); // 导航栏抖动红点
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);

            // The tag lets the next getView call for this convertView skip inflation and the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            //读取已有item的缓存视图
            viewHolder = (ViewHolder) convertView.getTag();
        }

        putDataOnView(viewHolder);

        // Example: a subclass named "MessionNoticeModel" with unReadnum "3" shows "3". With "0",
        // null or empty, or in any other subclass, the badge is hidden if the view exists.
        if (getClass().getSimpleName().indexOf("MessionNoticeModel") > -1 && !TextUtils.isEmpty(unReadnum) && !"0".equals(unReadnum)) {
            viewHolder.tv_unreadCount.setVisibility(View.VISIBLE);
            viewHolder.tv_unreadCount.setText("" + unReadnum);
        } else {
            if (viewHolder.tv_unreadCount != null) {
                viewHolder.tv_unreadCount.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Inner holder of the item's child views. Any field may be null when the layout lacks that id,
     * and putDataOnView checks each one before use.
     */
    public class ViewHolder {
        public TextView titleTv;
        public ImageView imageView;
        public TextView tv_unreadCount;

        public View txt_num;
        public View redPoint; // 导航栏抖动红点
        public View linearLayout;
        /**
         * Package-private; it can be replaced by the parent's progress bar in the adapter variant
         * of checkAndInstall.
         */
        ProgressBar progressBar;
    }


    /**
     * Hides the notification views on every bind, then applies title, title color, background and
     * icon, each only when both its view and its value are present. Subclasses can override this
     * to show extra state.
     */
    protected void putDataOnView(ViewHolder viewHolder) {
        if (viewHolder.txt_num != null) {
            viewHolder.txt_num.setVisibility(View.INVISIBLE);

        }
        if (viewHolder.redPoint != null) {
            viewHolder.redPoint.setVisibility(View.INVISIBLE);

        }
        if (viewHolder.titleTv != null && getModuleNameRes() != null) {
            viewHolder.titleTv.setText(getModuleNameRes());
        } else {
            Logger.d(getClass().getName() + ":titleTv is null");
        }
        // titleColor is a color resource id, not an ARGB value. Only positive ids are resolved
        // through PluginInnerUtils.getColor.
        if (viewHolder.titleTv != null && getTitleColor() != null && getTitleColor() > 0) {
            viewHolder.titleTv.setTextColor(PluginInnerUtils.getColor(getTitleColor()));
        }

        // bgColor must be a string that Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". An unparsable string throws IllegalArgumentException.
        if (viewHolder.linearLayout != null && getBgColor() != null) {
            viewHolder.linearLayout.setBackgroundColor(Color.parseColor(getBgColor()));
        }
        if (viewHolder.imageView != null && getModuleImgRes() != null) {
            // moduleImgRes is a drawable resource id resolved from mContext's resources.
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(getModuleImgRes()));
        }
    }

    protected View initView(int layoutId) {
        // -1 selects the default home_gridview_item layout. With a null root, layout params
        // declared on the layout's root are not applied.
        if (layoutId != -1) {
            return LayoutInflater.from(mContext).inflate(layoutId, null);
        } else {
            return LayoutInflater.from(mContext).inflate(R.layout.home_gridview_item, null);
        }
    }

    public Integer getModuleNameRes() {
        return moduleNameRes;
    }

    public void setModuleNameRes(Integer moduleNameRes) {
        this.moduleNameRes = moduleNameRes;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    /**
     * Subclasses decide what a tap on their item does, usually a checkAndInstall call followed by
     * goToActivity.
     */
    public abstract void onClick(AdapterView<?> parent, View view, int position, long id);


    public Integer getModuleImgRes() {
        return moduleImgRes;
    }

    public void setModuleImgRes(Integer moduleImgRes) {
        this.moduleImgRes = moduleImgRes;
    }

    public void setEventPluginStatus(EventPluginStatus eventPluginStatus) {
        // The status is stored before the toast, so a later click check already sees the new
        // value.
        this.eventPluginStatus = eventPluginStatus;
        showTips(eventPluginStatus);
    }

    /**
     * Status 1 shows "update started", and status 2 shows the plugin name with "update succeeded".
     * Status 3 shows the event message, or a default failure text, but only when the plugin is not
     * installed. Any other value, or a null event, shows nothing.
     */
    private void showTips(EventPluginStatus eventPluginStatus) {
        if (eventPluginStatus != null) {
            if (1 == eventPluginStatus.status) {
                PluginToastUtils.showShortToast("模块开始更新");
            } else if (3 == eventPluginStatus.status) {
                if (!hasPlugin(eventPluginStatus.pkgName)) {
                    PluginToastUtils.showShortToast(TextUtils.isEmpty(eventPluginStatus.message) ? "模块更新失败" : eventPluginStatus.message);
                }
            } else if (2 == eventPluginStatus.status) {
                PluginToastUtils.showShortToast(eventPluginStatus.pluginName + "模块更新成功");
            }
        }
    }

    /**
     * Same test as checkPluginByPkg: false for an empty name, otherwise RePlugin's installed flag.
     */
    private boolean hasPlugin(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean isInstalled = RePlugin.isPluginInstalled(pkgName);
        return isInstalled;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Integer titleColor) {
        this.titleColor = titleColor;
    }
}
