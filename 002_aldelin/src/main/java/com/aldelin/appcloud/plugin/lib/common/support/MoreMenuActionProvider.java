/*
 * Supplies an action-bar entry whose sub-menu is built from titles registered through addSubMenu,
 * each mapped to a click listener. onPrepareSubMenu clears the sub-menu and re-adds one item per
 * registered title. onMenuItemClick looks the clicked title back up to run its listener, so titles
 * act as unique keys: registering the same title twice keeps only the later listener.
 */
package com.aldelin.appcloud.plugin.lib.common.support;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MoreMenuActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener {

    /**
     * Keyed by title; a HashMap keeps no fixed order, so sub-menu items may not appear in the
     * order they were added.
     */
    private Map<String, View.OnClickListener> clickMap = new HashMap<>();

    public MoreMenuActionProvider(Context context) {
        super(context);
    }


    @Override
    public View onCreateActionView() {
        // No custom action view is supplied; hasSubMenu returning true makes the framework show
        // the sub-menu instead.
        return null;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Rebuild the sub-menu from the registered titles
        subMenu.clear();
        for (String title : clickMap.keySet()) {
            subMenu.add(title).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    /**
     * 添加菜单项，以及点击事件
     *
     * @param title
     * @param clickListener
     */
    public void addSubMenu(String title, View.OnClickListener clickListener) {
        clickMap.put(title, clickListener);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        if (clickMap.containsKey(item.getTitle())) {
            // Listeners receive null as their View argument, so they must not depend on it.
            clickMap.get(item.getTitle()).onClick(null);
            result = true;
        }
        return result;
    }
}
