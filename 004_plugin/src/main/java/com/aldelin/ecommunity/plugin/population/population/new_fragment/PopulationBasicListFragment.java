/*
 * Base list fragment that adds navigation to service records. For a tapped row it reads the
 * MPeople at that position and resolves the tag string from the module's resource. It then starts
 * ServiceRecordListActivity with the tag, the id and a combined service-object string.
 */
package com.aldelin.ecommunity.plugin.population.population.new_fragment;

import android.content.Intent;
import android.view.View;

import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.ServiceRecordListActivity;

public abstract class PopulationBasicListFragment extends
        PopulationListCommonFragment {

    protected String type;

    public String mId;

    protected View v;

    protected String getServiceRecordTagKey() {
        return getResources().getString(
                informationTypeModule.getSerciceRecordTagKeyRes());
    }

    @Override
    protected void getServicceRecord(int position) {
        // The cast assumes every adapter item is an MPeople. Any other item type throws
        // ClassCastException.
        Object object = mAdapter.getDataSet().get(position);
        MPeople mPeopleInfo = (MPeople) object;
        // Stored in the public mId field as a side effect before it is passed on.
        mId = String.valueOf(mPeopleInfo.getId());
        // Joins id, name and tag with hyphens. For example, id 12, name "N" and tag "T" give
        // "12-N-T".
        String serviceObject = mPeopleInfo.getId() + "-"
                + mPeopleInfo.getName() + "-" + getServiceRecordTagKey();
        Intent i = new Intent(getActivity(), ServiceRecordListActivity.class);
        i.putExtra("tag_name", getServiceRecordTagKey());
        i.putExtra("option_id", mId);
        i.putExtra("service_object", serviceObject);
        startActivity(i);

    }
}
