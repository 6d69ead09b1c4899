/*
 * Abstract folder module whose getFunctionModules only returns getFunctionModulesFromConfig, so
 * each subclass supplies its child modules by implementing that one method.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import java.util.List;

public  abstract  class FolderModule4Cach extends  FolderModule {
	public FolderModule4Cach(Context context) {
		super(context);
	}
	@Override
	protected List<FunctionModule> getFunctionModules() {
		return getFunctionModulesFromConfig();
	}
	protected abstract List<FunctionModule> getFunctionModulesFromConfig();

}
