/*
 * Builds a fixed registry of place and population categories in one static block, each an instance
 * holding a parent key, its own key, a numeric tag and an optional StatisticListSetting. Entries
 * are first grouped in per-family maps, then merged into allCatalogs, where a later put wins on a
 * duplicate key, and four families are also exposed by group key through keyCatalogs. The public
 * constants are read back from these maps at the end of the same block, and every lookup method
 * only reads the maps. Display name, table name and view URL are all chosen by switching on the
 * tag, so two instances with the same tag answer identically.
 */
package com.aldelin.ecommunity.plugin.place.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are only built by the private constructors inside the static block, so each registered
 * key maps to one shared object, though the public setters still let any caller change that shared
 * object.
 */
public final class PlaceCatalog {
    /**
     * These keys serve both as the parentCatalog of child entries and as the allCatalogs keys of
     * the group entries, e.g. ALL_ACTUAL_POPULATION is the key of a group entry and the parent of
     * "householdStaff"; LOCAL_HOUSE, ACTUAL_COMPANY and DOUBLE_NEW appear only as parents.
     */
    public static final String ALL_POPULATION = "all_population";// 人口类
    public static final String ALL_ACTUAL_POPULATION = "all_actual_population";// 实有人口
    public static final String ALL_ATTENTION_POPULATION = "all_attention_population";// 八大类重点人口
    public static final String ALL_BIRTH_POPULATION = "all_birth_population"; // 计生类人口
    public static final String LOCAL_HOUSE = "local_house";// 房屋类
    public static final String ALL_CIVIL_POPULATION = "all_civil_population";// 民政类人口
    // 关怀关爱类型
    public static final String ALL_LOVINGCARE_POPULATION = "all_lovingCare_population";// 关怀关爱类
    public static final String ACTUAL_COMPANY = "actual_company";// 实有单位
    public static final String DOUBLE_NEW = "double_new";// 双新重点点位类
    /**
     * Holds every entry under its own key: the six group entries, every family map merged in, and
     * the house and company entries added directly; parse and populationCatalog read only this
     * map.
     */
    private static final Map<String, PlaceCatalog> allCatalogs = new HashMap<String, PlaceCatalog>();// 大类
    /**
     * Per-family maps keyed by child key; they are declared above the static block because static
     * initializers run in textual order and the block fills them.
     */
    private static final Map<String, PlaceCatalog> actualCatalogs = new HashMap<String, PlaceCatalog>();// 实有人口
    private static final Map<String, PlaceCatalog> civilCatalogs = new HashMap<String, PlaceCatalog>();// 民政类
    private static final Map<String, PlaceCatalog> lovingCareCatalogs = new HashMap<String, PlaceCatalog>();// 关怀关爱人员
    private static final Map<String, PlaceCatalog> attentionCatalogs = new HashMap<String, PlaceCatalog>();// 八大类重点人口
    private static final Map<String, PlaceCatalog> birthCatalogs = new HashMap<String, PlaceCatalog>();// 计生
    private static final Map<String, PlaceCatalog> doubleNewCatalogs = new HashMap<String, PlaceCatalog>();// 双新人口

    /**
     * Maps a group key to the family map itself, so lookups through it see the same objects as the
     * family list getters.
     */
    private static final Map<String, Map<String, PlaceCatalog>> keyCatalogs = new HashMap<String, Map<String, PlaceCatalog>>();// 关键字
    /**
     * Assigned at the end of the static block from the filled maps, so each constant is the very
     * object stored in the registry.
     */
    public static final PlaceCatalog POPULATION;
    public static final PlaceCatalog ACTUAL_POPULATION;
    public static final PlaceCatalog ATTENTION_POPULATION;
    public static final PlaceCatalog BIRTH_POPULATION;
    public static final PlaceCatalog CIVIL_POPULATION;
    public static final PlaceCatalog LOVINGCARE_POPULATION;
    public static final PlaceCatalog HOUSEHOULD_POPULATION;
    public static final PlaceCatalog FLOATING_POPULATION;
    public static final PlaceCatalog UNHOUSEHOULD_POPULATION;
    public static final PlaceCatalog OVERSEA_POPULATION;
    /**
     * Tags are the only input to toString, getTableName and getViewPopulationUrl; group entries
     * use negative powers of ten (-1 to -100000) and child entries positive values in bands such
     * as 101 to 107 and 501 to 502.
     */
    private static final int ALL_TAG = -1;
    private static final int HOUSEHOULD_POPULATION_TAG = 1;
    private static final int FLOATING_POPULATION_TAG = 2;
    private static final int UNHOUSEHOULD_POPULATION_TAG = 3;
    private static final int OVERSEA_POPULATION_TAG = 4;
    private static final int ALL_ACTUAL_POPULATION_TAG = -10;
    private static final int ALL_ATTENTION_POPULATION_TAG = -100;
    private static final int ALL_BIRTH_POPULATION_TAG = -1000;
    private static final int ALL_CIVIL_POPULATION_TAG = -10000;
    private static final int ALL_LOVINGCARE_POPULATION_TAG = -100000;
    private static final int RECTIFICATIVE_TAG = 101;
    private static final int POSITIVE_TAG = 102;
    private static final int MENTAL_TAG = 103;
    private static final int DRUGGY_TAG = 104;
    private static final int HANDICAPPED_TAG = 105;
    private static final int UNEMPLOYED_PEOPLE_TAG = 106;
    private static final int OPTIMAL_OBJECT_TAG = 107;
    private static final int OVERSEA_PERSON_TAG = 201;
    private static final int SUPERIORVISIT_TAG = 202;// 重点上访对象
    private static final int DANGEROUS_GOODS_PRACTITIONER_TAG = 203;// 危险品从业人员
    private static final int IDLE_YOUTH_TAG = 301;
    public static final PlaceCatalog IDLE_YOUTH;
    private static final int BEARING_WOMEN_TAG = 401;// 孕育妇女的TAG
    public static final PlaceCatalog NURTURES_WOMEN;
    public static final PlaceCatalog RECTIFICATIVE;
    public static final PlaceCatalog POSITIVE;
    public static final PlaceCatalog MENTAL;
    public static final PlaceCatalog DRUGGY;
    public static final PlaceCatalog OVERSEA_PERSON;
    public static final PlaceCatalog SUPERIORVISIT;
    public static final PlaceCatalog DANGEROUS_GOODS_PRACTITIONER;
    public static final PlaceCatalog UNEMPLOYED_PEOPLE;
    public static final PlaceCatalog OPTIMAL_OBJECT;

    private static final int AID_NEED_POPULATION_TAG = 501;// 需救助类人员的TAG
    private static final int ELDERLY_PEOPLE_TAG = 502;// 老年人的TAG
    public static final PlaceCatalog AID_NEED_POPULATION;
    public static final PlaceCatalog ELDERLY_PEOPLE;
    public static final PlaceCatalog HANDICAPPED;

    private static final int ACTUAL_HOUSE_TAG = 701;
    private static final int LETTING_HOUSE_TAG = 702;
    private static final int DANGEROUSCHEMICALUNIT_TAG = 601;

    private static final int ACTUAL_COMPANY_TAG = 801;

    private static final int NEW_ECONOMIC_TAG = 901;
    private static final int NEW_SOCIETY_TAG = 902;
    public static final PlaceCatalog NEW_ECONOMIC;
    public static final PlaceCatalog NEW_SOCIETY;

    private static final int BUILD_DATA_TAG = 703;

    /**
     * Set once by the constructors in the static block; afterwards only the setters change them.
     */
    private String parentCatalog;
    private String catalog;
    private int catalogTag;
    /**
     * Null for the six group entries, which use the three-argument constructor; every child entry
     * built in the static block gets one.
     */
    private StatisticListSetting statisticListSetting;
    static {
        // 新经济组织
        doubleNewCatalogs.put("newEconomic", new PlaceCatalog(DOUBLE_NEW,
                "newEconomic", NEW_ECONOMIC_TAG, new StatisticListSetting(
                        "neweconomicorganizations", "新经济组织类别",
                        "style")));
        // 新社会组织
        doubleNewCatalogs.put("newSociety", new PlaceCatalog(DOUBLE_NEW,
                "newSociety", NEW_SOCIETY_TAG, new StatisticListSetting(
                        "newsocietyorganizations", "社会组织类型",
                        "type")));
        // 人口类
        allCatalogs.put(ALL_POPULATION, new PlaceCatalog(ALL_POPULATION, ALL_POPULATION, ALL_TAG));
        // 实有人口
        allCatalogs
                .put(ALL_ACTUAL_POPULATION, new PlaceCatalog(ALL_POPULATION, ALL_ACTUAL_POPULATION,
                        ALL_ACTUAL_POPULATION_TAG));

        // 重点人口
        allCatalogs.put(ALL_ATTENTION_POPULATION, new PlaceCatalog(ALL_POPULATION,
                ALL_ATTENTION_POPULATION, ALL_ATTENTION_POPULATION_TAG));
        // 计生
        allCatalogs.put(ALL_BIRTH_POPULATION, new PlaceCatalog(ALL_POPULATION,
                ALL_BIRTH_POPULATION, ALL_BIRTH_POPULATION_TAG));
        // Civil group entry; its children are built below with ALL_CIVIL_POPULATION as parent, and
        // keyCatalogs exposes them under this same key.
        allCatalogs.put(ALL_CIVIL_POPULATION, new PlaceCatalog(ALL_POPULATION,
                ALL_CIVIL_POPULATION, ALL_CIVIL_POPULATION_TAG));
        // 关怀关爱
        allCatalogs.put(ALL_LOVINGCARE_POPULATION, new PlaceCatalog(ALL_POPULATION,
                ALL_LOVINGCARE_POPULATION, ALL_LOVINGCARE_POPULATION_TAG));
        // 户籍人口
        actualCatalogs.put("householdStaff", new PlaceCatalog(ALL_ACTUAL_POPULATION,
                "householdStaff", HOUSEHOULD_POPULATION_TAG, new StatisticListSetting(
                        "householdStaffs")));
        // 流动人口
        actualCatalogs.put("floatingPopulation", new PlaceCatalog(ALL_ACTUAL_POPULATION,
                "floatingPopulation", FLOATING_POPULATION_TAG, new StatisticListSetting(
                        "floatingPopulations")));
        // 未落户人口
        actualCatalogs.put("unsettledPopulation", new PlaceCatalog(ALL_ACTUAL_POPULATION,
                "unsettledPopulation", UNHOUSEHOULD_POPULATION_TAG, new StatisticListSetting(
                        "unsettledPopulations")));
        // 境外人口
        actualCatalogs.put("overseaStaff", new PlaceCatalog(ALL_ACTUAL_POPULATION, "overseaStaff",
                OVERSEA_PERSON_TAG, new StatisticListSetting("overseaPersonnel")));
        // ==================民政类人员========================
        // 需求助对象
        civilCatalogs.put("aidNeedPopulation", new PlaceCatalog(ALL_CIVIL_POPULATION,
                "aidNeedPopulation", AID_NEED_POPULATION_TAG, new StatisticListSetting(
                        "aidneedpopulation", "救助原因", "aidReason")));

        // 老年人
        civilCatalogs.put("elderlyPeople",
                new PlaceCatalog(ALL_CIVIL_POPULATION, "elderlyPeople", ELDERLY_PEOPLE_TAG,
                        new StatisticListSetting("elderlypeople")));
        // 残疾人
        civilCatalogs.put("handicapped",
                new PlaceCatalog(ALL_CIVIL_POPULATION, "handicapped", HANDICAPPED_TAG,
                        new StatisticListSetting("handicappeds", "残疾类型", "disabilityType")));
        // This and the other civil keys are reused in lovingCareCatalogs with
        // ALL_LOVINGCARE_POPULATION as parent, so the two families hold distinct objects with
        // equal keys, tags and settings.
        civilCatalogs.put("optimalObject", new PlaceCatalog(ALL_CIVIL_POPULATION, "optimalObject",
                OPTIMAL_OBJECT_TAG, new StatisticListSetting("optimalObjects")));
        // 失业人员
        civilCatalogs.put("unemployedPeople", new PlaceCatalog(ALL_CIVIL_POPULATION,
                "unemployedPeople", UNEMPLOYED_PEOPLE_TAG, new StatisticListSetting(
                        "unemployedpeople")));
        // 计生
        // 孕育妇女
        birthCatalogs.put("nurturesWomen", new PlaceCatalog(ALL_BIRTH_POPULATION,
                "nurturesWomen", BEARING_WOMEN_TAG, new StatisticListSetting("nurtureswomen")));

        // aidNeedPopulation
        // 关怀关爱的对象
        lovingCareCatalogs.put("aidNeedPopulation", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "aidNeedPopulation", AID_NEED_POPULATION_TAG, new StatisticListSetting(
                        "aidneedpopulation", "救助原因", "aidReason")));
        // 老年人
        lovingCareCatalogs.put("elderlyPeople", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "elderlyPeople", ELDERLY_PEOPLE_TAG, new StatisticListSetting("elderlypeople")));
        // 残疾人
        lovingCareCatalogs.put("handicapped", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "handicapped", HANDICAPPED_TAG, new StatisticListSetting("handicappeds", "残疾类型",
                        "disabilityType")));
        // Same key and tag as the civil "optimalObject" entry, which this one replaces in
        // allCatalogs because the loving-care map is merged later.
        lovingCareCatalogs.put("optimalObject", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "optimalObject", OPTIMAL_OBJECT_TAG, new StatisticListSetting("optimalObjects")));
        // 失业人员
        lovingCareCatalogs.put("unemployedPeople", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "unemployedPeople", UNEMPLOYED_PEOPLE_TAG, new StatisticListSetting(
                        "unemployedpeople")));
        // The birth family also has "nurturesWomen"; after the merge
        // parse("nurturesWomen").getParentCatalog() gives ALL_LOVINGCARE_POPULATION, while
        // getAllBirthPopulationCatalog still returns the birth copy with ALL_BIRTH_POPULATION.
        lovingCareCatalogs.put("nurturesWomen", new PlaceCatalog(ALL_LOVINGCARE_POPULATION,
                "nurturesWomen", BEARING_WOMEN_TAG, new StatisticListSetting("nurtureswomen")));

        // 八大类重点人员
        // 矫正人员
        attentionCatalogs.put("rectificativePerson", new PlaceCatalog(ALL_ATTENTION_POPULATION,
                "rectificativePerson", RECTIFICATIVE_TAG, new StatisticListSetting(
                        "rectificativepersons", "刑法类别", "executetype")));
        // 刑释解教人员
        attentionCatalogs.put("positiveInfo", new PlaceCatalog(ALL_ATTENTION_POPULATION,
                "positiveInfo", POSITIVE_TAG, new StatisticListSetting("positiveinfos", "刑释解教类型", "positiveinfotype",
                        new String[] { "keyName", "expectValue" }, new Object[] { "iscrime", 1 })));
        // 精神病人
        attentionCatalogs.put("mentalPatient", new PlaceCatalog(ALL_ATTENTION_POPULATION,
                "mentalPatient", MENTAL_TAG, new StatisticListSetting("mentalpatients", "危险程度",
                        "dangerLevel")));
        // 吸毒人员
        attentionCatalogs.put("druggy", new PlaceCatalog(ALL_ATTENTION_POPULATION,
                "druggy", DRUGGY_TAG, new StatisticListSetting("druggys", "戒毒情况",
                        "detoxicateCase")));

        // 重点青少年
        attentionCatalogs.put("idleYouth",
                new PlaceCatalog(ALL_ATTENTION_POPULATION, "idleYouth", IDLE_YOUTH_TAG,
                        new StatisticListSetting("idleyouths", "重点青少年年龄区间", null)));
        // 重点上访人员
        attentionCatalogs.put("superiorVisit",
                new PlaceCatalog(ALL_ATTENTION_POPULATION, "superiorVisit", SUPERIORVISIT_TAG,
                        new StatisticListSetting("superiorVisits")));
        attentionCatalogs.put("dangerousGoodsPractitioner", new PlaceCatalog(
                ALL_ATTENTION_POPULATION, "dangerousGoodsPractitioner",
                DANGEROUS_GOODS_PRACTITIONER_TAG, new StatisticListSetting(
                        "dangerousGoodsPractitioners", "危险从业类别", "dangerousWorkingType")));
        // Merge order decides duplicate keys: lovingCareCatalogs comes after civilCatalogs and
        // birthCatalogs, so for "aidNeedPopulation", "elderlyPeople", "handicapped",
        // "optimalObject", "unemployedPeople" and "nurturesWomen" allCatalogs keeps the
        // loving-care instance.
        allCatalogs.putAll(actualCatalogs);
        allCatalogs.putAll(civilCatalogs);
        allCatalogs.putAll(birthCatalogs);
        allCatalogs.putAll(attentionCatalogs);
        allCatalogs.putAll(lovingCareCatalogs);
        // Makes parse("newEconomic") and parse("newSociety") work, even though DOUBLE_NEW itself
        // has no group entry.
        allCatalogs.putAll(doubleNewCatalogs);
        // 其他的页面的一些类型，主要是分类。
        allCatalogs.put(
                "actualHouse",
                new PlaceCatalog(LOCAL_HOUSE, "actualHouse", ACTUAL_HOUSE_TAG,
                        new StatisticListSetting("House", "房屋类型", new String[] {
                                "keyName", "expectValue" }, new Object[] { "isrentalhouse", 1 })));
        // The house and company entries go straight into allCatalogs with no family map, so no
        // list getter or getCatalogs key returns them; tags 701 and 702 have no case in the three
        // switches, so they answer "" there.
        allCatalogs.put("rentalHouse", new PlaceCatalog(LOCAL_HOUSE, "rentalHouse",
                LETTING_HOUSE_TAG, new StatisticListSetting("rentalHouse", "隐患程度",
                        "hiddenDangerLevel")));

        allCatalogs.put("actualCompany", new PlaceCatalog(ACTUAL_COMPANY, "actualCompany",
                ACTUAL_COMPANY_TAG, new StatisticListSetting("actualCompany")));

        allCatalogs.putAll(actualCatalogs);
        // Only the civil, birth, attention and loving-care families are registered here;
        // getCatalogs with ALL_ACTUAL_POPULATION, DOUBLE_NEW or any other key returns null.
        keyCatalogs.put(ALL_CIVIL_POPULATION, civilCatalogs);
        keyCatalogs.put(ALL_BIRTH_POPULATION, birthCatalogs);
        keyCatalogs.put(ALL_ATTENTION_POPULATION, attentionCatalogs);
        keyCatalogs.put(ALL_LOVINGCARE_POPULATION, lovingCareCatalogs);

        // These lookups must stay after every put above; a key missing from the maps would leave
        // its constant null with no error.
        POPULATION = allCatalogs.get(ALL_POPULATION);
        ACTUAL_POPULATION = allCatalogs.get(ALL_ACTUAL_POPULATION);
        ATTENTION_POPULATION = allCatalogs.get(ALL_ATTENTION_POPULATION);
        CIVIL_POPULATION = allCatalogs.get(ALL_CIVIL_POPULATION);
        BIRTH_POPULATION = allCatalogs.get(ALL_BIRTH_POPULATION);
        LOVINGCARE_POPULATION = allCatalogs.get(ALL_LOVINGCARE_POPULATION);
        HOUSEHOULD_POPULATION = allCatalogs.get("householdStaff");
        FLOATING_POPULATION = allCatalogs.get("floatingPopulation");
        UNHOUSEHOULD_POPULATION = allCatalogs.get("unsettledPopulation");
        OVERSEA_POPULATION = allCatalogs.get("overseaStaff");
        RECTIFICATIVE = allCatalogs.get("rectificativePerson");
        POSITIVE = allCatalogs.get("positiveInfo");
        MENTAL = allCatalogs.get("mentalPatient");
        DRUGGY = allCatalogs.get("druggy");
        // OVERSEA_POPULATION and OVERSEA_PERSON both resolve "overseaStaff", so they are the same
        // object, tagged OVERSEA_PERSON_TAG (201).
        OVERSEA_PERSON = allCatalogs.get("overseaStaff");
        SUPERIORVISIT = allCatalogs.get("superiorVisit");
        DANGEROUS_GOODS_PRACTITIONER = allCatalogs.get("dangerousGoodsPractitioner");
        IDLE_YOUTH = allCatalogs.get("idleYouth");
        NURTURES_WOMEN = allCatalogs.get("nurturesWomen");
        // Because the loving-care entries replaced the civil ones, AID_NEED_POPULATION,
        // UNEMPLOYED_PEOPLE, OPTIMAL_OBJECT, HANDICAPPED, ELDERLY_PEOPLE and NURTURES_WOMEN all
        // have ALL_LOVINGCARE_POPULATION as parent.
        AID_NEED_POPULATION = allCatalogs.get("aidNeedPopulation");
        UNEMPLOYED_PEOPLE = allCatalogs.get("unemployedPeople");
        OPTIMAL_OBJECT = allCatalogs.get("optimalObject");
        HANDICAPPED = allCatalogs.get("handicapped");
        ELDERLY_PEOPLE = allCatalogs.get("elderlyPeople");
        // Read from doubleNewCatalogs, but these are the same objects that were merged into
        // allCatalogs.
        NEW_ECONOMIC = doubleNewCatalogs.get("newEconomic");
        NEW_SOCIETY = doubleNewCatalogs.get("newSociety");
    }

    /**
     * Returns null for any key not registered, including null, since a HashMap lookup of null
     * finds nothing here.
     */
    public static PlaceCatalog parse(String catalog) {
        return allCatalogs.get(catalog);
    }

    /**
     * Leaves statisticListSetting null; the static block uses this form only for the group
     * entries.
     */
    private PlaceCatalog(String parentCatalog, String catalog, int catalogTag) {
        this.parentCatalog = parentCatalog;
        this.catalog = catalog;
        this.catalogTag = catalogTag;
    }

    private PlaceCatalog(String parentCatalog, String catalog, int catalogTag,
            StatisticListSetting statisticListSetting) {
        this(parentCatalog, catalog, catalogTag);
        this.statisticListSetting = statisticListSetting;
    }

    public String getParentCatalog() {
        return parentCatalog;
    }

    /**
     * Setters change the shared registry object, so a change is seen by every holder of the
     * constant and by later parse calls.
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

    /**
     * Changing the tag changes the display name, table name and view URL together, since all three
     * switch on it.
     */
    public void setCatalogTag(int catalogTag) {
        this.catalogTag = catalogTag;
    }

    /**
     * Same string as toString, so it is empty for any tag with no case there.
     */
    public String getDisplayName() {
        return toString();
    }

    @Override
    public String toString() {
        // Example: positiveInfo has tag 102 and yields "刑释解教人员"; the actual-population group has
        // tag -10 and yields "实有人口".
        switch (catalogTag) {
            case ALL_TAG:
                return "人口";
            case HOUSEHOULD_POPULATION_TAG:
                return "户籍人口";
            case FLOATING_POPULATION_TAG:
                return "流动人口";
            case UNHOUSEHOULD_POPULATION_TAG:
                return "未落户人口";
            case OVERSEA_POPULATION_TAG:
                return "境外人口";
            case ALL_ACTUAL_POPULATION_TAG:
                return "实有人口";
            case ALL_ATTENTION_POPULATION_TAG:
                return "重点人口";
            case ALL_BIRTH_POPULATION_TAG:
                return "计生";
            case ALL_CIVIL_POPULATION_TAG:
                return "民政";
            case ALL_LOVINGCARE_POPULATION_TAG:
                return "关怀人员";
            case RECTIFICATIVE_TAG:
                return "社区矫正人员";
            case POSITIVE_TAG:
                return "刑释解教人员";
            case MENTAL_TAG:
                return "肇事肇祸精神病";
            case DRUGGY_TAG:
                return "吸毒人员";
            case HANDICAPPED_TAG:
                return "残疾人";
            // The "overseaStaff" entry is built with this tag, so its display name comes from this
            // case.
            case OVERSEA_PERSON_TAG:
                return "境外人员";
            case SUPERIORVISIT_TAG:
                return "重点上访人员";
            case DANGEROUS_GOODS_PRACTITIONER_TAG:
                return "危险品从业人员";
            case IDLE_YOUTH_TAG:
                return "重点青少年";
            case BEARING_WOMEN_TAG:
                return "育龄妇女";
            case AID_NEED_POPULATION_TAG:
                return "需救助对象";
            case ELDERLY_PEOPLE_TAG:
                return "老年人";
            case PlaceCatalog.UNEMPLOYED_PEOPLE_TAG:
                return "失业人员";
            case PlaceCatalog.OPTIMAL_OBJECT_TAG:
                return "优抚对象";
            case DANGEROUSCHEMICALUNIT_TAG:
                return "危险化学品单位";
            case ACTUAL_COMPANY_TAG:
                return "实有单位";
            case NEW_ECONOMIC_TAG:
                return "新经济组织";
            case NEW_SOCIETY_TAG:
                return "新社会组织";
            // Reached for tags with no case, such as 701 and 702 of the house entries.
            default:
                return "";
        }
    }

    public String getTableName() {
        // Returns a table name for child tags, e.g. 103 gives "mentalpatients"; group entries with
        // negative tags and the house entries fall to the default "", and tags 4 and 201 both give
        // "overseapersonnel".
        switch (catalogTag) {
            case HOUSEHOULD_POPULATION_TAG:
                return "householdstaffs";
            case FLOATING_POPULATION_TAG:
                return "floatingpopulations";
            case UNHOUSEHOULD_POPULATION_TAG:
                return "unsettledpopulations";
            case OVERSEA_POPULATION_TAG:
                return "overseapersonnel";
            case RECTIFICATIVE_TAG:
                return "rectificativepersons";
            case POSITIVE_TAG:
                return "positiveinfos";
            case MENTAL_TAG:
                return "mentalpatients";
            case DRUGGY_TAG:
                return "druggys";
            case HANDICAPPED_TAG:
                return "handicappeds";
            case OVERSEA_PERSON_TAG:
                return "overseapersonnel";
            case SUPERIORVISIT_TAG:
                return "superiorvisits";
            case DANGEROUS_GOODS_PRACTITIONER_TAG:
                return "dangerousgoodspractitioners";
            case IDLE_YOUTH_TAG:
                return "idleyouths";

            case BEARING_WOMEN_TAG:
                return "nurturesWomen";

            case AID_NEED_POPULATION_TAG:
                return "aidNeedPopulation";
            case PlaceCatalog.UNEMPLOYED_PEOPLE_TAG:
                return "unemployedPeople";
            case PlaceCatalog.OPTIMAL_OBJECT_TAG:
                return "optimalObjects";
            case ELDERLY_PEOPLE_TAG:
                return "elderlyPeople";

            case DANGEROUSCHEMICALUNIT_TAG:
                return "dangerousChemicalsUnit";

            case ACTUAL_COMPANY_TAG:
                return "actualCompany";
            case NEW_ECONOMIC_TAG:
                return "neweconomicorganizations";
            case NEW_SOCIETY_TAG:
                return "newsocietyorganizations";
            default:
                return "";

        }
    }

    public String getViewPopulationUrl() {
        // For tags 1 to 4 and 201 returns a path ending in an id parameter with no value; the
        // other listed tags return plain strings, and the rest, such as 105, 106, 107, 801 and
        // 901, return "".
        switch (catalogTag) {
            case HOUSEHOULD_POPULATION_TAG:
                return "/baseinfo/householdStaff/dispath.action?mode=view&population.id=";
            case FLOATING_POPULATION_TAG:
                return "/baseinfo/floatingPopulationManage/dispath.action?mode=view&population.id=";
            case UNHOUSEHOULD_POPULATION_TAG:
                return "/baseinfo/unsettledPopulationManage/dispatchOperate.action?mode=view&unsettledPopulation.id=";
            case OVERSEA_POPULATION_TAG:
                return "/baseinfo/overseaPersonnelManage/dispatch.action?mode=view&overseaPersonnel.id=";
            case RECTIFICATIVE_TAG:
                return "rectificativepersons";
            case POSITIVE_TAG:
                return "positiveinfos";
            case MENTAL_TAG:
                return "mentalpatients";
            case DRUGGY_TAG:
                return "druggys";
            case OVERSEA_PERSON_TAG:
                return "/baseinfo/overseaPersonnelManage/dispatch.action?mode=view&overseaPersonnel.id=";
            case SUPERIORVISIT_TAG:
                return "superiorvisits";
            case DANGEROUS_GOODS_PRACTITIONER_TAG:
                return "dangerousgoodspractitioners";
            case IDLE_YOUTH_TAG:
                return "idleyouths";
            case BEARING_WOMEN_TAG:
                return "育龄妇女";

            case AID_NEED_POPULATION_TAG:
                return "需救助对象";
            case ELDERLY_PEOPLE_TAG:
                return "老年人";
            case DANGEROUSCHEMICALUNIT_TAG:
                return "dangerousChemicalsUnit";
            default:
                return "";
        }
    }

    /**
     * Each list getter copies the family values into a new ArrayList, so the caller can change the
     * list without touching the registry; order follows HashMap iteration, not insertion order.
     */
    public static List<PlaceCatalog> getAllActualPopulationCatalog() {
        return new ArrayList<PlaceCatalog>(actualCatalogs.values());
    }

    public static List<PlaceCatalog> getAllAttentionPopulationCatalog() {
        return new ArrayList<PlaceCatalog>(attentionCatalogs.values());
    }

    public static List<PlaceCatalog> getAllBirthPopulationCatalog() {
        return new ArrayList<PlaceCatalog>(birthCatalogs.values());
    }

    public static List<PlaceCatalog> getAllCivilPopulationCatalog() {
        return new ArrayList<PlaceCatalog>(civilCatalogs.values());
    }

    public static List<PlaceCatalog> getAllLovingCarePopulationCatalog() {
        return new ArrayList<PlaceCatalog>(lovingCareCatalogs.values());
    }

    public static List<PlaceCatalog> getAllDoubleNewPopulationCatalog() {
        return new ArrayList<PlaceCatalog>(doubleNewCatalogs.values());
    }

    /**
     * Same lookup as parse, over every registered key.
     */
    public static PlaceCatalog populationCatalog(String catalog) {
        return allCatalogs.get(catalog);
    }

    /**
     * Returns the internal family map, not a copy, so a caller's put or remove changes later
     * results of this method and of the matching list getter, though not allCatalogs.
     */
    public static Map<String, PlaceCatalog> getCatalogs(String keyCatalog) {
        return keyCatalogs.get(keyCatalog);
    }

    /**
     * Null for the group entries, which were built without a setting.
     */
    public StatisticListSetting getStatisticListSetting() {
        return statisticListSetting;
    }

    public void setStatisticListSetting(StatisticListSetting statisticListSetting) {
        this.statisticListSetting = statisticListSetting;
    }

}
