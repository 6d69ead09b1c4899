/*
 * Holds fixed lookup tables for population category codes: three static maps are filled once by
 * the static initializer when the class loads, and after that they are only read through the three
 * static getters. One map links group codes to the member codes they contain, one gives a display
 * name for each category code, and a separate map gives display names for actual-population types.
 * Every lookup is a plain map get, so an unknown or null code yields null rather than an error.
 */
package com.aldelin.ecommunity.plugin.population.model;

import java.util.HashMap;
import java.util.Map;

public class PopulationType {

	/**
	 * Group-level codes are private here, so callers outside the class reach the groups only by
	 * passing the same string values to get.
	 */
	private static final String KEY_POPULATION = "keyPopulation";
	private static final String FAMILY_PLANNING = "familyPlanning";
	private static final String CIVIC_SERVICE = "civicService";
	private static final String SPECIAL_POPULATION = "specialPopulation";
	private static final String OTHER_PEOPLE = "otherPeople";
	private static final String DIFFICULTIES_PEOPLE = "difficultiesPeople";

	public static final String RECTIFICATIVE_POPULATION = "rectificativePerson";
	public static final String POSITIVE_INFO = "positiveInfo";
	public static final String MENTAL_PATIENT = "mentalPatient";
	public static final String DRUGGY = "druggy";
	public static final String OVERSEA_STAFF = "overseaStaff";
	public static final String SUPERIOR_VISIT = "superiorVisit";
	public static final String DANGEROUS_GOODS_PRACTITIONER = "dangerousGoodsPractitioner";
	public static final String AID_NEED_POPULATION = "aidNeedPopulation";
	public static final String IDLE_YOUTH = "idleYouth";

	public static final String NURTURES_WOMEN = "nurturesWomen";

	public static final String FLOATING_POPULATION = "floatingPopulation";
	public static final String ELDERLY_PEOPLE = "elderlyPeople";
	public static final String HANDICAPPED = "handicapped";
	public static final String OPTIMAL_OBJECT = "optimalObject";
	public static final String UNEMPLOYED_PEOPLE = "unemployedPeople";
    public static final String HOUSEHOLD_STAFF = "householdStaff";
    public static final String UNSETTLED_POPULATION = "unsettledPopulation";

	public static final String RENTAL_HOUSE = "rentalHouse";
	public static final String ACTUAL_HOUSE = "actualHouse";
	public static final String ACTUAL_COMPANY = "actualCompany";
	public static final String NEW_ECONOMIC = "newEconomic";
	public static final String NEW_SOCIETY = "newSociety";

	/**
	 * Only keyPopulation, familyPlanning and civicService have entries here; other group codes
	 * such as specialPopulation have a display name but no member list.
	 */
	private static Map<String, String[]> POPULATION_TYPE = new HashMap<String, String[]>();
	private static Map<String, String> POPULATION_TYPE_CNAME = new HashMap<String, String>();
	/**
	 * Kept apart from POPULATION_TYPE_CNAME: floatingPopulation, householdStaff and
	 * unsettledPopulation appear only here, while overseaStaff appears in both maps with the same
	 * name.
	 */
	private static Map<String, String> ACTUAL_TYPE_CNAME = new HashMap<String, String>();
	static {
	    ACTUAL_TYPE_CNAME.put(FLOATING_POPULATION,"流动人口");
	    ACTUAL_TYPE_CNAME.put(HOUSEHOLD_STAFF,"户籍人口");
	    ACTUAL_TYPE_CNAME.put(UNSETTLED_POPULATION,"未落户人口");
	    ACTUAL_TYPE_CNAME.put(OVERSEA_STAFF,"境外人员");

		POPULATION_TYPE_CNAME.put(SPECIAL_POPULATION, "特殊人群");
		POPULATION_TYPE_CNAME.put(RECTIFICATIVE_POPULATION, "社区矫正人员");
		POPULATION_TYPE_CNAME.put(POSITIVE_INFO, "刑释解教人员");
		POPULATION_TYPE_CNAME.put(MENTAL_PATIENT, "易肇事肇祸精神病人");

		POPULATION_TYPE_CNAME.put(DRUGGY, "吸毒人员");
		POPULATION_TYPE_CNAME.put(KEY_POPULATION, "重点人群");
		POPULATION_TYPE_CNAME.put(OVERSEA_STAFF, "境外人员");

		POPULATION_TYPE_CNAME.put(SUPERIOR_VISIT, "重点上访人员");
		POPULATION_TYPE_CNAME.put(DANGEROUS_GOODS_PRACTITIONER, "危险品从业人员");
		POPULATION_TYPE_CNAME.put(AID_NEED_POPULATION, "需要救助人员");

		POPULATION_TYPE_CNAME.put(IDLE_YOUTH, "重点青少年");
		POPULATION_TYPE_CNAME.put(FAMILY_PLANNING, "计生");

		POPULATION_TYPE_CNAME.put(NURTURES_WOMEN, "育龄妇女");
		POPULATION_TYPE_CNAME.put(CIVIC_SERVICE, "民政");
		POPULATION_TYPE_CNAME.put(DIFFICULTIES_PEOPLE, "困难群众");

		POPULATION_TYPE_CNAME.put(ELDERLY_PEOPLE, "老年人");
		POPULATION_TYPE_CNAME.put(HANDICAPPED, "残疾人");

		POPULATION_TYPE_CNAME.put(OPTIMAL_OBJECT, "优抚对象");
		POPULATION_TYPE_CNAME.put(OTHER_PEOPLE, "其他人员");

		POPULATION_TYPE_CNAME.put(UNEMPLOYED_PEOPLE, "失业人员");

		POPULATION_TYPE_CNAME.put(ACTUAL_HOUSE, "实有房屋");

		POPULATION_TYPE_CNAME.put(RENTAL_HOUSE, "出租房");
		POPULATION_TYPE_CNAME.put(ACTUAL_COMPANY, "实有单位");
		POPULATION_TYPE_CNAME.put(NEW_ECONOMIC, "新经济组织");
		POPULATION_TYPE_CNAME.put(NEW_SOCIETY, "新社会组织");

		POPULATION_TYPE.put(KEY_POPULATION,
				new String[] { RECTIFICATIVE_POPULATION, POSITIVE_INFO,
						MENTAL_PATIENT, DRUGGY, DANGEROUS_GOODS_PRACTITIONER,
						SUPERIOR_VISIT, IDLE_YOUTH });
		POPULATION_TYPE.put(FAMILY_PLANNING, new String[] { NURTURES_WOMEN });

		POPULATION_TYPE.put(CIVIC_SERVICE, new String[] { ELDERLY_PEOPLE,
				HANDICAPPED, OPTIMAL_OBJECT, AID_NEED_POPULATION,
				UNEMPLOYED_PEOPLE });
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes what later callers
	 * get. For example, get("familyPlanning") yields a one-element array holding nurturesWomen,
	 * while get("druggy") yields null because druggy is a member code, not a group.
	 */
	public static String[] get(String key) {
		return POPULATION_TYPE.get(key);
	}

	public static String getCnameByPopulationType(String populationType) {
		return POPULATION_TYPE_CNAME.get(populationType);
	}

    /**
     * Only the four codes registered in ACTUAL_TYPE_CNAME resolve; passing floatingPopulation to
     * getCnameByPopulationType instead returns null.
     */
    public static String getCnameByActualType(String keyPersonType) {
        return ACTUAL_TYPE_CNAME.get(keyPersonType);
    }
}
