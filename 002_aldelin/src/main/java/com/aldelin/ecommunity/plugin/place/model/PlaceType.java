/*
 * Lists string keys for population, house and organisation types, and holds three static lookup
 * tables built once, when the class is initialised. Two tables map type keys to Chinese display
 * names. The third groups sub-type keys under a parent key. Only that grouping table is exposed,
 * through get, so lookups never see a partly filled table.
 */
package com.aldelin.ecommunity.plugin.place.model;

import java.util.HashMap;
import java.util.Map;

public class PlaceType {

    public static final String ACTUAL_COMPANY = "actualCompany";

    public static final String ACTUAL_HOUSE = "actualHouse";

    public static final String RENTAL_HOUSE = "rentalHouse";

    public static final String SPECIAL_POPULATION = "specialPopulation";

    public static final String RECTIFICATIVE_POPULATION = "rectificativePerson";

    public static final String POSITIVE_INFO = "positiveInfo";

    public static final String MENTAL_PATIENT = "mentalPatient";

    public static final String DRUGGY = "druggy";

    public static final String SUPERIOR_VISIT = "superiorVisit";

    public static final String KEY_POPULATION = "keyPopulation";

    public static final String IDLE_YOUTH = "idleYouth";

    public static final String DANGEROUS_GOODS_PRACTITIONER = "dangerousGoodsPractitioner";

    public static final String AID_NEED_POPULATION = "aidNeedPopulation";

    public static final String FAMILY_PLANNING = "familyPlanning";

    public static final String NURTURES_WOMEN = "nurturesWomen";

    public static final String CIVIC_SERVICE = "civicService";

    public static final String ELDERLY_PEOPLE = "elderlyPeople";

    public static final String HANDICAPPED = "handicapped";

    public static final String DIFFICULTIES_PEOPLE = "difficultiesPeople";

    public static final String OPTIMAL_OBJECT = "optimalObject";

    /**
     * Holds the same string as OPTIMAL_OBJECT, so either constant reaches the same map entries.
     */
    public static final String OPTIMALOBJECT = "optimalObject";

    public static final String FLOATING_POPULATION = "floatingPopulation";

    public static final String HOUSEHOLD_STAFF = "householdStaff";

    public static final String UNSETTLED_POPULATION = "unsettledPopulation";

    public static final String NEW_ECONOMIC = "newEconomic";

    public static final String NEW_SOCIETY = "newSociety";

    public static final String OVERSEA_STAFF = "overseaStaff";

    public static final String UNEMPLOYED_PEOPLE = "unemployedPeople";

    public static final String OTHER_PEOPLE = "otherPeople";

    /**
     * Maps a parent population key to the sub-type keys grouped under it; only the keys put in the
     * static block have entries.
     */
    private static Map<String, String[]> POPULATION_TYPE = new HashMap<String, String[]>();

    /**
     * Maps population, house and organisation keys to their Chinese display names.
     */
    private static Map<String, String> POPULATION_TYPE_CNAME = new HashMap<String, String>();

    /**
     * Maps residence-status keys (floating, household, unsettled, overseas) to Chinese display
     * names.
     */
    private static Map<String, String> ACTUAL_TYPE_CNAME = new HashMap<String, String>();

    static {
        // The static block fills all three maps once, at class initialisation, before any call to
        // get can run.
        ACTUAL_TYPE_CNAME.put(PlaceType.FLOATING_POPULATION, "流动人口");
        ACTUAL_TYPE_CNAME.put(PlaceType.HOUSEHOLD_STAFF, "户籍人口");
        ACTUAL_TYPE_CNAME.put(PlaceType.UNSETTLED_POPULATION, "未落户人口");
        ACTUAL_TYPE_CNAME.put(PlaceType.OVERSEA_STAFF, "境外人员");

        POPULATION_TYPE_CNAME.put(PlaceType.SPECIAL_POPULATION, "特殊人群");
        POPULATION_TYPE_CNAME.put(PlaceType.RECTIFICATIVE_POPULATION, "社区矫正人员");
        POPULATION_TYPE_CNAME.put(PlaceType.POSITIVE_INFO, "刑释解教人员");
        POPULATION_TYPE_CNAME.put(PlaceType.MENTAL_PATIENT, "易肇事肇祸精神病人");
        POPULATION_TYPE_CNAME.put(PlaceType.DRUGGY, "吸毒人员");
        POPULATION_TYPE_CNAME.put(PlaceType.KEY_POPULATION, "重点人群");
        // OVERSEA_STAFF is put in both this map and ACTUAL_TYPE_CNAME, with the same label in
        // each.
        POPULATION_TYPE_CNAME.put(PlaceType.OVERSEA_STAFF, "境外人员");
        POPULATION_TYPE_CNAME.put(PlaceType.SUPERIOR_VISIT, "重点上访人员");
        POPULATION_TYPE_CNAME.put(PlaceType.DANGEROUS_GOODS_PRACTITIONER, "危险品从业人员");
        POPULATION_TYPE_CNAME.put(PlaceType.AID_NEED_POPULATION, "需要救助人员");
        POPULATION_TYPE_CNAME.put(PlaceType.IDLE_YOUTH, "重点青少年");
        POPULATION_TYPE_CNAME.put(PlaceType.FAMILY_PLANNING, "计生");
        POPULATION_TYPE_CNAME.put(PlaceType.NURTURES_WOMEN, "育龄妇女");
        POPULATION_TYPE_CNAME.put(PlaceType.CIVIC_SERVICE, "民政");
        POPULATION_TYPE_CNAME.put(PlaceType.DIFFICULTIES_PEOPLE, "困难群众");
        POPULATION_TYPE_CNAME.put(PlaceType.ELDERLY_PEOPLE, "老年人");
        POPULATION_TYPE_CNAME.put(PlaceType.HANDICAPPED, "残疾人");
        POPULATION_TYPE_CNAME.put(PlaceType.OPTIMAL_OBJECT, "优抚对象");
        POPULATION_TYPE_CNAME.put(PlaceType.OTHER_PEOPLE, "其他人员");
        POPULATION_TYPE_CNAME.put(PlaceType.UNEMPLOYED_PEOPLE, "失业人员");

        // House and organisation keys share this name table with the population keys, so one
        // lookup covers all of them.
        POPULATION_TYPE_CNAME.put(PlaceType.ACTUAL_HOUSE, "实有房屋");
        POPULATION_TYPE_CNAME.put(PlaceType.RENTAL_HOUSE, "出租房");
        POPULATION_TYPE_CNAME.put(PlaceType.ACTUAL_COMPANY, "实有单位");
        POPULATION_TYPE_CNAME.put(PlaceType.NEW_ECONOMIC, "新经济组织");
        POPULATION_TYPE_CNAME.put(PlaceType.NEW_SOCIETY, "新社会组织");

        // Only three parents have groups: KEY_POPULATION with seven sub-types, FAMILY_PLANNING
        // with one and CIVIC_SERVICE with five.
        POPULATION_TYPE.put(PlaceType.KEY_POPULATION, new String[]{
                PlaceType.RECTIFICATIVE_POPULATION, PlaceType.POSITIVE_INFO, PlaceType.MENTAL_PATIENT,
                PlaceType.DRUGGY, PlaceType.DANGEROUS_GOODS_PRACTITIONER,
                PlaceType.SUPERIOR_VISIT, PlaceType.IDLE_YOUTH
        });
        POPULATION_TYPE.put(PlaceType.FAMILY_PLANNING, new String[]{
                PlaceType.NURTURES_WOMEN
        });
        POPULATION_TYPE.put(PlaceType.CIVIC_SERVICE, new String[]{
                PlaceType.ELDERLY_PEOPLE, PlaceType.HANDICAPPED, PlaceType.OPTIMAL_OBJECT,
                PlaceType.AID_NEED_POPULATION, PlaceType.UNEMPLOYED_PEOPLE
        });
    }

    /**
     * Returns the stored sub-type array for a parent key, for example seven entries for
     * KEY_POPULATION. Any key without a group, including a sub-type key or null, gives null. The
     * caller receives the array held in the map, so writing into it changes what later calls
     * return.
     */
    public static String[] get(String key) {
        return POPULATION_TYPE.get(key);
    }
}
