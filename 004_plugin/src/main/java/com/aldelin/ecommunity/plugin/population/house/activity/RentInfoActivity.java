package com.aldelin.ecommunity.plugin.population.house.activity;

public class RentInfoActivity extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
