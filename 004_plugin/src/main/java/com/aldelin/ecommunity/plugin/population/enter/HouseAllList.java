package com.aldelin.ecommunity.plugin.population.enter;

public class HouseAllList extends com.aldelin.ecommunity.plugin.component.BaseNewActivity {
}
