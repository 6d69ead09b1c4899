package com.aldelin.ecommunity.plugin.population.house.activity;

public class HouseInitListActivity extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
