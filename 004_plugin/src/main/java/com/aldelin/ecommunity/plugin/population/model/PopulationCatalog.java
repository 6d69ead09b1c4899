/*
 * Holds a fixed, in-memory registry of population and organisation catalog entries, each defined
 * by a parent key, its own key, an integer tag and an optional StatisticListSetting. The static
 * initializer builds one map per group, merges them into a flat map used by parse and
 * populationCatalog, and records four of the groups in a map of maps used by getCatalogs.
 * Instances come only from that initializer, since both constructors are private. Display name,
 * table name and view URL are all derived from the tag alone through separate switch statements,
 * so a tag without a case yields an empty string.
 */
package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.ecommunity.plugin.place.model.StatisticListSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries are shared: the same instance sits in a group map and in allCatalogs, so calling a
 * setter on one changes what every lookup and list method returns from then on.
 */
public final class PopulationCatalog {

	/**
	 * Parent keys stored in parentCatalog; ALL_POPULATION is the parent of the six group entries,
	 * and four of the others also serve as keys into keyCatalogs.
	 */
	private static final String ALL_POPULATION = "all_population";
	private static final String ALL_ACTUAL_POPULATION = "all_actual_population";
	private static final String ALL_ATTENTION_POPULATION = "all_attention_population";// 重点人口
	private static final String ALL_BIRTH_POPULATION = "all_birth_population";
	private static final String ALL_CIVIL_POPULATION = "all_civil_population";
	private static final String ALL_LOVINGCARE_POPULATION = "all_lovingCare_population";
	private static final String DOUBLE_NEW = "double_new";
	private static final String ACTUAL_COMPANY = "actual_company";
	private static final String LOCAL_HOUSE = "local_house";

	/**
	 * Group tags are negative powers of ten, so they can never collide with the positive tags of
	 * individual entries in the switch statements below.
	 */
	private static final int ALL_TAG = -1;
	private static final int ALL_ACTUAL_POPULATION_TAG = -10;
	private static final int ALL_ATTENTION_POPULATION_TAG = -100;
	private static final int ALL_BIRTH_POPULATION_TAG = -1000;
	private static final int ALL_CIVIL_POPULATION_TAG = -10000;
	private static final int ALL_LOVINGCARE_POPULATION_TAG = -100000;

	// 'householdStaff','floatingPopulation','unsettledPopulation','overseaStaff'
	private static final int HOUSEHOULD_POPULATION_TAG = 1;
	private static final int FLOATING_POPULATION_TAG = 2;
	private static final int UNHOUSEHOULD_POPULATION_TAG = 3;
	private static final int OVERSEA_POPULATION_TAG = 4;

	// 'rectificativePerson','positiveInfo','mentalPatient','druggy'
	private static final int RECTIFICATIVE_TAG = 101;
	private static final int POSITIVE_TAG = 102;
	private static final int MENTAL_TAG = 103;
	private static final int DRUGGY_TAG = 104;
	private static final int HANDICAPPED_TAG = 105;
	private static final int UNEMPLOYED_PEOPLE_TAG = 106;
	private static final int OPTIMAL_OBJECT_TAG = 107;

	// 'overseaStaff','superiorVisit','dangerousGoodsPractitioner'
	private static final int OVERSEA_PERSON_TAG = 201;
	private static final int SUPERIORVISIT_TAG = 202;
	private static final int DANGEROUS_GOODS_PRACTITIONER_TAG = 203;

	// 'AidNeedPopulation','ElderlyPeople','NurturesWomen'
	private static final int IDLE_YOUTH_TAG = 301;
	/**
	 * Tags for individual entries are grouped by hundreds (1-4, 101-107, 201-203, 301, 401,
	 * 501-502, 601, 701-702, 801, 901-902); each switch matches on the exact value.
	 */
	private static final int BEARING_WOMEN_TAG = 401;
	private static final int AID_NEED_POPULATION_TAG = 501;
	private static final int ELDERLY_PEOPLE_TAG = 502;
	private static final int DANGEROUSCHEMICALUNIT_TAG = 601;// 危险化学品单位
	
	/**
	 * These two house tags have no case in toString, getTableName or getViewPopulationUrl, so
	 * their entries report an empty display name, table name and URL.
	 */
	private static final int ACTUAL_HOUSE_TAG = 701;
	private static final int LETTING_HOUSE_TAG = 702;
	
	private static final int ACTUAL_COMPANY_TAG = 801;// 实有单位
	
	private static final int NEW_ECONOMIC_TAG = 901;
	private static final int NEW_SOCIETY_TAG = 902;

	/**
	 * Flat lookup of every entry by key, read by parse and populationCatalog; it ends up holding
	 * group entries, members of every group, house entries and the company entry.
	 */
	private static final Map<String, PopulationCatalog> allCatalogs;
	private static final Map<String, PopulationCatalog> civilCatalogs;
	private static final Map<String, PopulationCatalog> lovingCareCatalogs;
	private static final Map<String, PopulationCatalog> birthCatalogs;
	private static final Map<String, PopulationCatalog> attentionCatalogs;
	private static final Map<String, PopulationCatalog> actualCatalogs;

	private static final Map<String, PopulationCatalog> doubleNewCatalogs;
	/**
	 * Maps a parent key to the live group map for that parent; only the civil, birth, attention
	 * and loving-care groups are registered.
	 */
	private static final Map<String, Map<String, PopulationCatalog>> keyCatalogs;

	static {
		// Each group map is filled before the putAll calls below, because putAll copies only the
		// entries present at that moment.
		allCatalogs = new HashMap<String, PopulationCatalog>();
		civilCatalogs = new HashMap<String, PopulationCatalog>();
		lovingCareCatalogs = new HashMap<String, PopulationCatalog>();
		birthCatalogs = new HashMap<String, PopulationCatalog>();
		attentionCatalogs = new HashMap<String, PopulationCatalog>();
		actualCatalogs = new HashMap<String, PopulationCatalog>();
		doubleNewCatalogs = new HashMap<String, PopulationCatalog>();
		keyCatalogs = new HashMap<String, Map<String, PopulationCatalog>>();
		// The two-key organisation group; these entries use the DOUBLE_NEW parent and tags 901 and
		// 902.
		doubleNewCatalogs.put("newEconomic", new PopulationCatalog(DOUBLE_NEW,
				"newEconomic", NEW_ECONOMIC_TAG, new StatisticListSetting(
						"neweconomicorganizations", "新经济组织类别", "style")));
		doubleNewCatalogs.put("newSociety", new PopulationCatalog(DOUBLE_NEW,
				"newSociety", NEW_SOCIETY_TAG, new StatisticListSetting(
						"newsocietyorganizations", "社会组织类型", "type")));
		// Group-level entries carry no StatisticListSetting, so getStatisticListSetting returns
		// null for all six of them.
		allCatalogs.put("all_population", new PopulationCatalog(ALL_POPULATION,
				"all_population", ALL_TAG));
		allCatalogs.put("all_actual_population", new PopulationCatalog(
				ALL_POPULATION, "all_actual_population",
				ALL_ACTUAL_POPULATION_TAG));
		allCatalogs.put(
				"all_attention_population",
				new PopulationCatalog(ALL_POPULATION,
						"all_attention_population",
						ALL_ATTENTION_POPULATION_TAG));
		allCatalogs.put("all_birth_population", new PopulationCatalog(
				ALL_POPULATION, "all_birth_population",
				ALL_BIRTH_POPULATION_TAG));
		allCatalogs.put("all_civil_population", new PopulationCatalog(
				ALL_POPULATION, "all_civil_population",
				ALL_CIVIL_POPULATION_TAG));
		allCatalogs.put("all_lovingCare_population", new PopulationCatalog(
				ALL_POPULATION, "all_lovingCare_population",
				ALL_LOVINGCARE_POPULATION_TAG));
		// overseaStaff is registered with OVERSEA_PERSON_TAG (201), not OVERSEA_POPULATION_TAG
		// (4), so toString returns the 201 label and getViewPopulationUrl takes the 201 branch.
		actualCatalogs.put("householdStaff", new PopulationCatalog(
				ALL_ACTUAL_POPULATION, "householdStaff",
				HOUSEHOULD_POPULATION_TAG, new StatisticListSetting(
						"householdStaffs")));
		actualCatalogs.put("floatingPopulation", new PopulationCatalog(
				ALL_ACTUAL_POPULATION, "floatingPopulation",
				FLOATING_POPULATION_TAG, new StatisticListSetting(
						"floatingPopulations")));
		actualCatalogs.put("unsettledPopulation", new PopulationCatalog(
				ALL_ACTUAL_POPULATION, "unsettledPopulation",
				UNHOUSEHOULD_POPULATION_TAG, new StatisticListSetting(
						"unsettledPopulations")));
		actualCatalogs.put(
				"overseaStaff",
				new PopulationCatalog(ALL_ACTUAL_POPULATION, "overseaStaff",
						OVERSEA_PERSON_TAG, new StatisticListSetting(
								"overseaPersonnel")));
		// Civil entries are separate instances from the same-named loving-care entries further
		// down: they share key and tag but differ in parentCatalog.
		civilCatalogs.put("aidNeedPopulation", new PopulationCatalog(
				ALL_CIVIL_POPULATION, "aidNeedPopulation",
				AID_NEED_POPULATION_TAG, new StatisticListSetting(
						"aidneedpopulation", "救助原因", "aidReason")));
		civilCatalogs.put("elderlyPeople", new PopulationCatalog(
				ALL_CIVIL_POPULATION, "elderlyPeople", ELDERLY_PEOPLE_TAG,
				new StatisticListSetting("elderlypeople")));
		civilCatalogs.put("handicapped", new PopulationCatalog(
				ALL_CIVIL_POPULATION, "handicapped", HANDICAPPED_TAG,
				new StatisticListSetting("handicappeds", "残疾类型",
						"disabilityType")));
		civilCatalogs.put("optimalObject", new PopulationCatalog(
				ALL_CIVIL_POPULATION, "optimalObject", OPTIMAL_OBJECT_TAG,
				new StatisticListSetting("optimalObjects")));
		civilCatalogs.put("unemployedPeople", new PopulationCatalog(
				ALL_CIVIL_POPULATION, "unemployedPeople",
				UNEMPLOYED_PEOPLE_TAG,
				new StatisticListSetting("unemployedpeople")));
		// The birth group has a single entry; its key nurturesWomen is reused by the loving-care
		// group.
		birthCatalogs.put("nurturesWomen", new PopulationCatalog(
				ALL_BIRTH_POPULATION, "nurturesWomen", BEARING_WOMEN_TAG,
				new StatisticListSetting("nurtureswomen")));
		// The loving-care group repeats five civil keys and the birth key nurturesWomen with its
		// own instances whose parent is ALL_LOVINGCARE_POPULATION.
		lovingCareCatalogs.put("aidNeedPopulation", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "aidNeedPopulation",
				AID_NEED_POPULATION_TAG, new StatisticListSetting(
						"aidneedpopulation", "救助原因", "aidReason")));
		lovingCareCatalogs.put("elderlyPeople", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "elderlyPeople",
				ELDERLY_PEOPLE_TAG,
				new StatisticListSetting("elderlypeople")));
		lovingCareCatalogs.put("handicapped", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "handicapped", HANDICAPPED_TAG,
				new StatisticListSetting("handicappeds", "残疾类型",
						"disabilityType")));
		lovingCareCatalogs.put("optimalObject", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "optimalObject", OPTIMAL_OBJECT_TAG,
				new StatisticListSetting("optimalObjects")));
		lovingCareCatalogs.put("unemployedPeople", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "unemployedPeople",
				UNEMPLOYED_PEOPLE_TAG,
				new StatisticListSetting("unemployedpeople")));
		lovingCareCatalogs.put("nurturesWomen", new PopulationCatalog(
				ALL_LOVINGCARE_POPULATION, "nurturesWomen", BEARING_WOMEN_TAG,
				new StatisticListSetting("nurtureswomen")));
		// This setting takes two extra parallel arrays, a name array and a value array, pairing
		// keyName with iscrime and expectValue with 1.
		attentionCatalogs.put("positiveInfo", new PopulationCatalog(
				ALL_ATTENTION_POPULATION, "positiveInfo", POSITIVE_TAG,
				new StatisticListSetting("positiveinfos", "刑释解教类型",
						"positiveinfotype", new String[] { "keyName",
								"expectValue" }, new Object[] { "iscrime", 1 })));
		attentionCatalogs.put(
				"rectificativePerson",
				new PopulationCatalog(ALL_ATTENTION_POPULATION,
						"rectificativePerson", RECTIFICATIVE_TAG,
						new StatisticListSetting("rectificativepersons", "刑法类别",
								"executetype")));
		attentionCatalogs.put("mentalPatient", new PopulationCatalog(
				ALL_ATTENTION_POPULATION, "mentalPatient", MENTAL_TAG,
				new StatisticListSetting("mentalpatients", "危险程度",
						"dangerLevel")));
		attentionCatalogs.put("druggy", new PopulationCatalog(
				ALL_ATTENTION_POPULATION, "druggy", DRUGGY_TAG,
				new StatisticListSetting("druggys", "戒毒情况", "detoxicateCase")));
		// idleYouth passes null as the third setting argument, unlike the other three-string
		// entries, which name a field there.
		attentionCatalogs.put(
				"idleYouth",
				new PopulationCatalog(ALL_ATTENTION_POPULATION, "idleYouth",
						IDLE_YOUTH_TAG, new StatisticListSetting(
								"idleyouths", "重点青少年年龄区间", null)));
		attentionCatalogs
				.put("superiorVisit", new PopulationCatalog(
						ALL_ATTENTION_POPULATION, "superiorVisit",
						SUPERIORVISIT_TAG, new StatisticListSetting(
								"superiorVisits")));
		attentionCatalogs.put("dangerousGoodsPractitioner",
				new PopulationCatalog(ALL_ATTENTION_POPULATION,
						"dangerousGoodsPractitioner",
						DANGEROUS_GOODS_PRACTITIONER_TAG,
						new StatisticListSetting("dangerousGoodsPractitioners", "危险从业类别",
								"dangerousWorkingType")));
		// Later putAll calls overwrite earlier ones for equal keys. Example: aidNeedPopulation is
		// first copied from civilCatalogs, then replaced by the lovingCareCatalogs instance, so
		// parse("aidNeedPopulation").getParentCatalog() returns all_lovingCare_population;
		// nurturesWomen likewise ends up with the loving-care parent, not the birth parent.
		allCatalogs.putAll(actualCatalogs);
		allCatalogs.putAll(civilCatalogs);
		allCatalogs.putAll(birthCatalogs);
		allCatalogs.putAll(attentionCatalogs);
		allCatalogs.putAll(lovingCareCatalogs);
		allCatalogs.putAll(doubleNewCatalogs);
		
		// House and company entries go only into allCatalogs, under the LOCAL_HOUSE and
		// ACTUAL_COMPANY parents, so no list method or getCatalogs call returns them.
		allCatalogs.put("actualHouse", new PopulationCatalog(LOCAL_HOUSE, 
				"actualHouse", ACTUAL_HOUSE_TAG, new StatisticListSetting("House", "房屋类型", new String[]{"keyName", "expectValue"}, new Object[]{"isrentalhouse", 1})));
		allCatalogs.put("rentalHouse", new PopulationCatalog(LOCAL_HOUSE, 
				"rentalHouse", LETTING_HOUSE_TAG, new StatisticListSetting("rentalHouse", "隐患程度", "hiddenDangerLevel")));
		
		allCatalogs.put("actualCompany", new PopulationCatalog(ACTUAL_COMPANY, "actualCompany",ACTUAL_COMPANY_TAG, new StatisticListSetting("actualCompany")));
		// No other group shares the four actual-population keys, so this second copy puts back the
		// same instances and leaves the mapping as it was.
		allCatalogs.putAll(actualCatalogs);
		// Actual and double-new groups are not registered here, so getCatalogs returns null for
		// their parent keys.
		keyCatalogs.put(ALL_CIVIL_POPULATION, civilCatalogs);
		keyCatalogs.put(ALL_BIRTH_POPULATION, birthCatalogs);
		keyCatalogs.put(ALL_ATTENTION_POPULATION, attentionCatalogs);
		keyCatalogs.put(ALL_LOVINGCARE_POPULATION, lovingCareCatalogs);
		
	}

	/**
	 * Looks up the flat map; an unknown or null key gives null, since HashMap accepts a null key
	 * and none is stored.
	 */
	public static PopulationCatalog parse(String type) {
		return allCatalogs.get(type);
	}

	/**
	 * Parent key, one of the string constants above, linking an entry to its group.
	 */
	private String parentCatalog;

	private String catalog;

	private int catalogTag;

	private StatisticListSetting statisticListSetting;

	/**
	 * The three-argument form leaves statisticListSetting null; the four-argument form delegates
	 * here first and then sets it.
	 */
	private PopulationCatalog(String parentCatalog, String catalog,
			int catalogTag) {
		super();
		this.parentCatalog = parentCatalog;
		this.catalog = catalog;
		this.catalogTag = catalogTag;
	}

	private PopulationCatalog(String parentCatalog, String catalog,
			int catalogTag, StatisticListSetting statisticListSetting) {
		this(parentCatalog, catalog, catalogTag);
		this.statisticListSetting = statisticListSetting;
	}

	public String getParentCatalog() {
		return parentCatalog;
	}

	/**
	 * Changes only this field; the instance stays under its original key in every map, so lookups
	 * by the old key still find it.
	 */
	public void setParentCatalog(String parentCatalog) {
		this.parentCatalog = parentCatalog;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public int getCatalogTag() {
		return catalogTag;
	}

	public void setCatalogTag(int catalogTag) {
		this.catalogTag = catalogTag;
	}

	/**
	 * Delegates to toString, so the display name follows the same tag switch and is empty for
	 * unmatched tags.
	 */
	public String getDisplayName() {
		return this.toString();
	}

	@Override
	public String toString() {
		String result = "";
		// Maps the tag to a display label; there is no default branch. Example: tag 102 matches
		// POSITIVE_TAG and returns 刑释解教人员, while tag 701 matches nothing and returns "".
		switch (catalogTag) {
		case ALL_TAG:
			result = "人口";
			break;
		case ALL_ACTUAL_POPULATION_TAG:
			result = "实有人口";
			break;
		case HOUSEHOULD_POPULATION_TAG:
			result = "户籍人口";
			break;
		case FLOATING_POPULATION_TAG:
			result = "流动人口";
			break;
		case UNHOUSEHOULD_POPULATION_TAG:
			result = "未落户人口";
			break;
		case OVERSEA_POPULATION_TAG:
			result = "境外人口";
			break;
		case RECTIFICATIVE_TAG:
			result = "社区矫正人员";
			break;
		case POSITIVE_TAG:
			result = "刑释解教人员";
			break;
		case MENTAL_TAG:
			result = "肇事肇祸精神病";
			break;
		case DRUGGY_TAG:
			result = "吸毒人员";
			break;
		case HANDICAPPED_TAG:
			result = "残疾人";
			break;
		case NEW_ECONOMIC_TAG:
			result = "新经济组织";
			break;
		case NEW_SOCIETY_TAG:
			result = "新社会组织";
			break;
		case UNEMPLOYED_PEOPLE_TAG:
			result = "失业人员";
			break;
		case OPTIMAL_OBJECT_TAG:
			result = "优抚对象";
			break;
		case IDLE_YOUTH_TAG:
			result = "重点青少年";
			break;
		case BEARING_WOMEN_TAG:
			result = "育龄妇女";
			break;
		case ALL_ATTENTION_POPULATION_TAG:
			result = "重点人口";
			break;
		case ALL_BIRTH_POPULATION_TAG:
			result = "计生";
			break;
		case ALL_CIVIL_POPULATION_TAG:
			result = "民政";
			break;
		case ALL_LOVINGCARE_POPULATION_TAG:
			result = "关怀人员";
			break;
		case AID_NEED_POPULATION_TAG:
			result = "需救助对象";
			break;
		case ELDERLY_PEOPLE_TAG:
			result = "老年人";
			break;
		case OVERSEA_PERSON_TAG:
			result = "境外人员";
			break;
		case SUPERIORVISIT_TAG:
			result = "重点上访人员";
			break;
		case DANGEROUS_GOODS_PRACTITIONER_TAG:
			result = "危险品从业人员";
			break;
		case DANGEROUSCHEMICALUNIT_TAG:
			result = "危险化学品单位";
			break;
		case ACTUAL_COMPANY_TAG:
			result = "实有单位";
			break;
		}
		return result;
	}

	public String getTableName() {
		String tab = "";
		// Returns a table name for the entry's tag, or "" when no case matches, as for the group
		// tags and house tags. Tags 4 and 201 both give overseapersonnel.
		switch (catalogTag) {
		case HOUSEHOULD_POPULATION_TAG:
			tab = "householdstaffs";
			break;
		case FLOATING_POPULATION_TAG:
			tab = "floatingpopulations";
			break;
		case UNHOUSEHOULD_POPULATION_TAG:
			tab = "unsettledpopulations";
			break;
		case OVERSEA_POPULATION_TAG:
			tab = "overseapersonnel";
			break;
		case RECTIFICATIVE_TAG:
			tab = "rectificativepersons";
			break;
		case POSITIVE_TAG:
			tab = "positiveinfos";
			break;
		case MENTAL_TAG:
			tab = "mentalpatients";
			break;
		case DRUGGY_TAG:
			tab = "druggys";
			break;
		case HANDICAPPED_TAG:
			tab = "handicappeds";
			break;
		case UNEMPLOYED_PEOPLE_TAG:
			tab = "unemployedPeople";
			break;
		case OPTIMAL_OBJECT_TAG:
			tab = "optimalObjects";
			break;
		case IDLE_YOUTH_TAG:
			tab = "idleyouths";
			break;
		case BEARING_WOMEN_TAG:
			tab = "nurturesWomen";
			break;
		case AID_NEED_POPULATION_TAG:
			tab = "aidNeedPopulation";
			break;
		case ELDERLY_PEOPLE_TAG:
			tab = "elderlyPeople";
			break;
		case OVERSEA_PERSON_TAG:
			tab = "overseapersonnel";
			break;
		case SUPERIORVISIT_TAG:
			tab = "superiorvisits";
			break;
		case DANGEROUS_GOODS_PRACTITIONER_TAG:
			tab = "dangerousgoodspractitioners";
			break;
		case DANGEROUSCHEMICALUNIT_TAG:
			tab = "dangerousChemicalsUnit";
			break;
		case NEW_ECONOMIC_TAG:
			tab = "neweconomicorganizations";
			break;
		case NEW_SOCIETY_TAG:
			tab = "newsocietyorganizations";
			break;
		case ACTUAL_COMPANY_TAG:
			tab = "actualCompany";
			break;
		}

		return tab;
	}

	public String getViewPopulationUrl() {
		String result = "";
		// Tags 1, 2, 3, 4 and 201 give an action path ending in an id parameter with an empty
		// value, so an id can be appended. The other cases return a plain name, and unmatched
		// tags, including the group, house and organisation tags, return "".
		switch (catalogTag) {
		case HOUSEHOULD_POPULATION_TAG:
			result = "/baseinfo/householdStaff/dispath.action?mode=view&population.id=";
			break;
		case FLOATING_POPULATION_TAG:
			result = "/baseinfo/floatingPopulationManage/dispath.action?mode=view&population.id=";
			break;
		case UNHOUSEHOULD_POPULATION_TAG:
			result = "/baseinfo/unsettledPopulationManage/dispatchOperate.action?mode=view&unsettledPopulation.id=";
			break;
		case OVERSEA_POPULATION_TAG:
			result = "/baseinfo/overseaPersonnelManage/dispatch.action?mode=view&overseaPersonnel.id=";
			break;
		case RECTIFICATIVE_TAG:
			result = "rectificativepersons";
			break;
		case POSITIVE_TAG:
			result = "positiveinfos";
			break;
		case MENTAL_TAG:
			result = "mentalpatients";
			break;
		case DRUGGY_TAG:
			result = "druggys";
			break;
		case IDLE_YOUTH_TAG:
			result = "idleyouths";
			break;
		case BEARING_WOMEN_TAG:
			result = "育龄妇女";
			break;
		case AID_NEED_POPULATION_TAG:
			result = "需救助对象";
			break;
		case ELDERLY_PEOPLE_TAG:
			result = "老年人";
			break;
		case OVERSEA_PERSON_TAG:
			result = "/baseinfo/overseaPersonnelManage/dispatch.action?mode=view&overseaPersonnel.id=";
			break;
		case SUPERIORVISIT_TAG:
			result = "superiorvisits";
			break;
		case DANGEROUS_GOODS_PRACTITIONER_TAG:
			result = "dangerousgoodspractitioners";
			break;
		case DANGEROUSCHEMICALUNIT_TAG:
			result = "dangerousChemicalsUnit";
			break;
		}
		return result;
	}

	/**
	 * Each call builds a new list from the group's values, so changing the list leaves the
	 * registry as it is, though the entries are the shared instances; order follows HashMap
	 * iteration, not insertion order.
	 */
	public static List<PopulationCatalog> getAllActualPopulationCatalog() {
		return new ArrayList<PopulationCatalog>(actualCatalogs.values());
	}

	public static List<PopulationCatalog> getAllAttentionPopulationCatalog() {
		return new ArrayList<PopulationCatalog>(attentionCatalogs.values());
	}

	public static List<PopulationCatalog> getAllBirthPopulationCatalog() {
		return new ArrayList<PopulationCatalog>(birthCatalogs.values());
	}

	public static List<PopulationCatalog> getAllCivilPopulationCatalog() {
		return new ArrayList<PopulationCatalog>(civilCatalogs.values());
	}

	public static List<PopulationCatalog> getAllLovingCarePopulationCatalog() {
		return new ArrayList<PopulationCatalog>(lovingCareCatalogs.values());
	}
	
	public static List<PopulationCatalog> getAllDoubleNewPopulationCatalog() {
		return new ArrayList<PopulationCatalog>(doubleNewCatalogs.values());
	}

	/**
	 * Same lookup as parse against the same flat map.
	 */
	public static PopulationCatalog populationCatalog(String catalog) {
		return allCatalogs.get(catalog);
	}

	/**
	 * Returns the registered group map itself, not a copy, so changes a caller makes to it are
	 * visible to later getCatalogs calls; unregistered keys give null.
	 */
	public static Map<String, PopulationCatalog> getCatalogs(String keyName) {
		return keyCatalogs.get(keyName);
	}

	/**
	 * Null for the six group-level entries, which were built with the three-argument constructor.
	 */
	public StatisticListSetting getStatisticListSetting() {
		return statisticListSetting;
	}

	public void setStatisticListSetting(
			StatisticListSetting statisticListSetting) {
		this.statisticListSetting = statisticListSetting;
	}

}
