/*
 * Base list screen that opens the service records of a tapped person. getServicceRecord reads the
 * person at the position from the inherited adapter. It builds an "id-name-tag" service-object
 * string and starts ServiceRecordListActivity with the tag, the id and that string.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.ServiceRecordListActivity;

public abstract class PopulationBasicList extends PopulationListCommon {

    protected View v;
    public String mId;
    protected String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    //获取服务记录的tag
    protected String getServiceRecordTagKey() {
        // The tag text comes from the resource id supplied by the inherited informationTypeModule.
        return getResources().getString(informationTypeModule.getSerciceRecordTagKeyRes());
    }

    @Override
    protected void getServicceRecord(int position) {
        // The cast expects every adapter item to be an MPeople, and position must be within the
        // data set.
        Object object = mAdapter.getDataSet().get(position);
        MPeople mPeopleInfo = (MPeople) object;
        mId = String.valueOf(mPeopleInfo.getId());
        // For id 7, name "Wang" and tag "T", this gives "7-Wang-T".
        String serviceObject = mPeopleInfo.getId() + "-" + mPeopleInfo.getName()
                + "-" + getServiceRecordTagKey();
        Intent i = new Intent(this, ServiceRecordListActivity.class);
        i.putExtra("tag_name", getServiceRecordTagKey());
        i.putExtra("option_id", mId);
        i.putExtra("service_object", serviceObject);
        startActivity(i);
    }

}
