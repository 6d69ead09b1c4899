package com.aldelin.ecommunity.plugin.population.house.activity;

public class HouseInfo extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
