package com.aldelin.ecommunity.plugin.population.population.servicerecord;

public class ServiceRecordListActivity extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
