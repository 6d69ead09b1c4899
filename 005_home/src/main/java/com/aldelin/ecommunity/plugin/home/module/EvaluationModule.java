/*
 * Home tile for evaluation that sets no plugin target. On click, it reads the user's organization
 * from the login cache and opens AnalyzeWebActivity with that organization's id and name.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AnalyzeWebActivity;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

public class EvaluationModule extends PluginActivityModule {
    public EvaluationModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_title_evaluation);
        setModuleImgRes(R.drawable.home_module_judgment);
    }

    @Override
    public void onClick(AdapterView<?> parent, View view, int position, long id) {
        // The organization is fetched at click time, not at construction. A null id becomes the
        // string "null" through the concatenation below.
        Organization organization = DataCache.LoginUser.getUserBelongOrg();
        Long orgId = organization.getId();
        String name = organization.getOrgName();
        AnalyzeWebActivity.startActivity(mContext, orgId + "", name);
    }
}
