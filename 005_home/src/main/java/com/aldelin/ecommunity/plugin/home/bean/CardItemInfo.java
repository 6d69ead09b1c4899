/*
 * Carries the data for one card: a top title, two titles with their descriptions, a percent
 * description, a drawable resource id, a type string and the PluginActivityModule to use for that
 * card.
 */
package com.aldelin.ecommunity.plugin.home.bean;

import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class CardItemInfo {
    /**
     * The arguments come in a different order from the field declarations, with each description
     * placed right after its title, so check argument positions when adding a call.
     */
    public CardItemInfo(String topTitle, String title1, String title1Descri, String title2, String title2Descri, String precentDescri, int drawableId, String type, PluginActivityModule pluginActivityModule) {
        this.topTitle = topTitle;
        this.title1 = title1;
        this.title2 = title2;
        this.title1Descri = title1Descri;
        this.title2Descri = title2Descri;
        this.precentDescri = precentDescri;
        this.drawableId = drawableId;
        this.type = type;
        this.pluginActivityModule = pluginActivityModule;
    }

    public String topTitle;
    public String title1;
    public String title2;
    public String title1Descri;
    public String title2Descri;
    public String precentDescri;
    public int drawableId;
    public String type;
    public PluginActivityModule pluginActivityModule;
}
