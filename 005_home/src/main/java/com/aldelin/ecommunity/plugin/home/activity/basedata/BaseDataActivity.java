/*
 * Shows a screen titled 基础数据 with three tappable text labels, and each label opens a page inside
 * another plugin through a PluginActivityModule. onCreate sets the layout and title, then initView
 * keeps the three progress bars in fields and makes this activity the click listener for all three
 * labels. onClick first drops rapid repeat taps. It then picks the plugin package and inner page
 * for the tapped label and hands that label's own progress bar to a new module.
 */
package com.aldelin.ecommunity.plugin.home.activity.basedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.aldelin.ecommunity.plugin.home.util.ClickUtils;

public class BaseDataActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * These are fields because onClick passes each one to its module after setup; the text views
     * are only needed to register listeners, so they stay local.
     */
    private ProgressBar progress_syrk, progress_zzcs, progress_syfw;

    /**
     * Uses the caller's context as given with no extra intent flags, so the caller must be able to
     * start an activity from that context directly.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BaseDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_base_data_activity);
        setTitle("基础数据");
        // Must run after setContentView, since initView looks up views in that layout and the
        // lookups would return null before it.
        initView();
    }

    private void initView() {
        TextView tv_syrk = (TextView) findViewById(R.id.tv_syrk);
        progress_syrk = (ProgressBar) findViewById(R.id.progress_syrk);
        TextView tv_zzcs = (TextView) findViewById(R.id.tv_zzcs);
        progress_zzcs = (ProgressBar) findViewById(R.id.progress_zzcs);
        TextView tv_syfw = (TextView) findViewById(R.id.tv_syfw);
        progress_syfw = (ProgressBar) findViewById(R.id.progress_syfw);
        tv_syrk.setOnClickListener(this);
        tv_zzcs.setOnClickListener(this);
        tv_syfw.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked before the switch, so a tap that ClickUtils reports as too fast starts nothing,
        // whichever label was tapped.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (id) {
            case R.id.tv_syrk:
                // Each tap builds a fresh, empty anonymous subclass bound to this activity, so no
                // module state carries over from one tap to the next.
                PluginActivityModule pluginActivityModule_syrk = new PluginActivityModule(this) {
                };
                pluginActivityModule_syrk.setPluginPkName(PluginList.PopulationPlugin.pkName);
                pluginActivityModule_syrk.setInnerPage(PluginList.PopulationPlugin.innerPage_PopulationList_all);
                pluginActivityModule_syrk.onClick(progress_syrk, 0);
                break;
            case R.id.tv_zzcs:
                PluginActivityModule pluginActivityModule_zzcs = new PluginActivityModule(this) {
                };
                pluginActivityModule_zzcs.setPluginPkName(PluginList.PlacePlugin.pkName);
                pluginActivityModule_zzcs.setInnerPage(PluginList.PlacePlugin.innerPage_PlaceAll);
                pluginActivityModule_zzcs.onClick(progress_zzcs, 0);
                break;
            case R.id.tv_syfw:
                PluginActivityModule pluginActivityModule_syfw = new PluginActivityModule(this) {
                };
                // Uses the PopulationPlugin package, as tv_syrk does, but with the
                // innerPage_HouseAll page, so both labels open the same plugin at different entry
                // pages.
                pluginActivityModule_syfw.setPluginPkName(PluginList.PopulationPlugin.pkName);
                pluginActivityModule_syfw.setInnerPage(PluginList.PopulationPlugin.innerPage_HouseAll);
                pluginActivityModule_syfw.onClick(progress_syfw, 0);
                break;
        }
    }
}
