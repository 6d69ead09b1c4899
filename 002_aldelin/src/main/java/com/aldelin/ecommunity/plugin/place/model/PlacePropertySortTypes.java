/*
 * Holds a single public array of three place dictionary labels.
 */
package com.aldelin.ecommunity.plugin.place.model;

public class PlacePropertySortTypes {

    public static String[] PLACE_DIC = { "金融机构业务类型", "金融巡场投资者异常", "金融巡场机构异动" };
}
