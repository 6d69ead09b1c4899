/*
 * Tile built from a context only; it sets no title, icon, plugin package or inner page.
 */
package com.aldelin.ecommunity.plugin.home.module.access;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 考核下级部门
 */
public class UnderlingDepModule extends PluginActivityModule {

	public UnderlingDepModule(Context context) {
		super(context);
	}

}
