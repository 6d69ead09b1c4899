package com.aldelin.ecommunity.plugin.population.population.servicerecord;

public class ServiceRecordAddAndDetailActivity extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
