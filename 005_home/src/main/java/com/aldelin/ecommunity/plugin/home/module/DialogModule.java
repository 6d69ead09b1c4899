/*
 * Base for home tiles whose click opens a dialog: onClick passes the module's stored context to
 * showModuleDialog, which each subclass must implement.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

abstract public class DialogModule extends FunctionModule {

	public DialogModule(Context context) {
		super(context);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		showModuleDialog(mContext);
	}

	abstract protected void showModuleDialog(Context context);
}
