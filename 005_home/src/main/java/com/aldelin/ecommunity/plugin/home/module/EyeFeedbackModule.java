package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

/**
 * 眼睛反馈入口
 */
public class EyeFeedbackModule extends PluginActivityModule {

    /**
     * Home-grid entry that opens the eye-feedback page of its plugin through the inherited click
     * handling.
     */
    public EyeFeedbackModule(Context context) {
        super(context);
        setModuleImgRes(R.drawable.home_module_eye_feedback);
        setModuleNameRes(R.string.home_module_eye_feedback);
        setPluginPkName(PluginList.EyeFeedbackPlugin.pkName);
        setInnerPage(PluginList.EyeFeedbackPlugin.eyeFeedbackActivity);
    }
}
