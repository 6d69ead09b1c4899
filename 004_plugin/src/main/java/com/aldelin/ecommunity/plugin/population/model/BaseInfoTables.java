package com.aldelin.ecommunity.plugin.population.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务对象的类型表：大类（重点场所、民政对象、双新组织、实有单位、重点人员、重点青少年、房屋、实有人口）
 * 下的小类，以及每一类的中文名称和查询时提交的类型值（对应的数据表名）。
 */
public class BaseInfoTables {

    /**
     * 大类 → （小类 → 类型值），小类按加入的顺序排列。
     */
    public static final Map<String, Map<String, String>> keyTablesMaps =
            new HashMap<String, Map<String, String>>();

    private static final Map<String, String> DISPLAY_NAMES = new HashMap<String, String>();

    static {
        Map<String, String> importantPlace = new LinkedHashMap<String, String>();
        importantPlace.put("fireSafetyKey", "fireSafetyKey");
        importantPlace.put("safetyProductionKey", "safetyProductionKey");
        importantPlace.put("securityKey", "securityKey");
        importantPlace.put("school", "schools");
        importantPlace.put("otherLocale", "otherLocales");
        keyTablesMaps.put("IMPORTANTPLACE", importantPlace);

        Map<String, String> civil = new LinkedHashMap<String, String>();
        civil.put(PopulationType.ELDERLY_PEOPLE, "elderlypeople");
        civil.put(PopulationType.HANDICAPPED, "handicappeds");
        civil.put(PopulationType.OPTIMAL_OBJECT, "optimalObjects");
        civil.put(PopulationType.UNEMPLOYED_PEOPLE, "unemployedpeople");
        civil.put(PopulationType.AID_NEED_POPULATION, "aidneedpopulation");
        civil.put(PopulationType.NURTURES_WOMEN, "nurtureswomen");
        keyTablesMaps.put("CIVIL", civil);

        Map<String, String> doubleNew = new LinkedHashMap<String, String>();
        doubleNew.put(PopulationType.NEW_ECONOMIC, "neweconomicorganizations");
        doubleNew.put(PopulationType.NEW_SOCIETY, "newsocietyorganizations");
        keyTablesMaps.put("doubleNew", doubleNew);

        Map<String, String> actualCompany = new LinkedHashMap<String, String>();
        actualCompany.put(PopulationType.ACTUAL_COMPANY, "actualCompany");
        keyTablesMaps.put("actualCompany", actualCompany);

        Map<String, String> importantPersonnel = new LinkedHashMap<String, String>();
        importantPersonnel.put(PopulationType.POSITIVE_INFO, "positiveinfos");
        importantPersonnel.put(PopulationType.RECTIFICATIVE_POPULATION, "rectificativepersons");
        importantPersonnel.put(PopulationType.MENTAL_PATIENT, "mentalpatients");
        importantPersonnel.put(PopulationType.DRUGGY, "druggys");
        importantPersonnel.put(PopulationType.SUPERIOR_VISIT, "superiorVisits");
        importantPersonnel.put(PopulationType.DANGEROUS_GOODS_PRACTITIONER,
                "dangerousGoodsPractitioners");
        keyTablesMaps.put("IMPORTANTPERSONNEL", importantPersonnel);

        Map<String, String> idleYouth = new LinkedHashMap<String, String>();
        idleYouth.put(PopulationType.IDLE_YOUTH, "idleyouths");
        keyTablesMaps.put("idleYouth", idleYouth);

        Map<String, String> localHouse = new LinkedHashMap<String, String>();
        localHouse.put(PopulationType.ACTUAL_HOUSE, "House");
        localHouse.put(PopulationType.RENTAL_HOUSE, "rentalHouse");
        keyTablesMaps.put("local_house", localHouse);

        Map<String, String> actualPopulation = new LinkedHashMap<String, String>();
        actualPopulation.put(PopulationType.HOUSEHOLD_STAFF, "householdStaffs");
        actualPopulation.put(PopulationType.FLOATING_POPULATION, "floatingPopulations");
        actualPopulation.put(PopulationType.OVERSEA_STAFF, "overseaPersonnel");
        keyTablesMaps.put("actualPopulation", actualPopulation);

        DISPLAY_NAMES.put("IMPORTANTPLACE", "重点场所");
        DISPLAY_NAMES.put("CIVIL", "民政对象");
        DISPLAY_NAMES.put("doubleNew", "双新组织");
        DISPLAY_NAMES.put("actualCompany", "实有单位");
        DISPLAY_NAMES.put("IMPORTANTPERSONNEL", "重点人员");
        DISPLAY_NAMES.put("idleYouth", "重点青少年");
        DISPLAY_NAMES.put("local_house", "房屋");
        DISPLAY_NAMES.put("actualPopulation", "实有人口");

        DISPLAY_NAMES.put("fireSafetyKey", "消防安全重点");
        DISPLAY_NAMES.put("safetyProductionKey", "安全生产重点");
        DISPLAY_NAMES.put("securityKey", "治安重点");
        DISPLAY_NAMES.put("school", "学校");
        DISPLAY_NAMES.put("otherLocale", "其他场所");
        DISPLAY_NAMES.put(PopulationType.ELDERLY_PEOPLE, "老年人");
        DISPLAY_NAMES.put(PopulationType.HANDICAPPED, "残疾人");
        DISPLAY_NAMES.put(PopulationType.OPTIMAL_OBJECT, "优抚对象");
        DISPLAY_NAMES.put(PopulationType.UNEMPLOYED_PEOPLE, "失业人员");
        DISPLAY_NAMES.put(PopulationType.AID_NEED_POPULATION, "需救助人员");
        DISPLAY_NAMES.put(PopulationType.NURTURES_WOMEN, "育龄妇女");
        DISPLAY_NAMES.put(PopulationType.NEW_ECONOMIC, "新经济组织");
        DISPLAY_NAMES.put(PopulationType.NEW_SOCIETY, "新社会组织");
        DISPLAY_NAMES.put(PopulationType.ACTUAL_COMPANY, "实有单位");
        DISPLAY_NAMES.put(PopulationType.POSITIVE_INFO, "刑释解教人员");
        DISPLAY_NAMES.put(PopulationType.RECTIFICATIVE_POPULATION, "社区矫正人员");
        DISPLAY_NAMES.put(PopulationType.MENTAL_PATIENT, "精神病人");
        DISPLAY_NAMES.put(PopulationType.DRUGGY, "吸毒人员");
        DISPLAY_NAMES.put(PopulationType.SUPERIOR_VISIT, "重点上访人员");
        DISPLAY_NAMES.put(PopulationType.DANGEROUS_GOODS_PRACTITIONER, "危险品从业人员");
        DISPLAY_NAMES.put(PopulationType.IDLE_YOUTH, "重点青少年");
        DISPLAY_NAMES.put(PopulationType.ACTUAL_HOUSE, "实有房屋");
        DISPLAY_NAMES.put(PopulationType.RENTAL_HOUSE, "出租房");
        DISPLAY_NAMES.put(PopulationType.HOUSEHOLD_STAFF, "户籍人口");
        DISPLAY_NAMES.put(PopulationType.FLOATING_POPULATION, "流动人口");
        DISPLAY_NAMES.put(PopulationType.OVERSEA_STAFF, "境外人员");
    }

    private BaseInfoTables() {
    }

    /**
     * 大类或小类的中文名称；未知的键原样返回。
     */
    public static String getTypeDisplayNames(String key) {
        String name = DISPLAY_NAMES.get(key);
        return name != null ? name : key;
    }

    /**
     * 小类查询时提交的类型值（数据表名）；未知的键原样返回。
     */
    public static String getTypeValue(String key) {
        for (Map<String, String> subTypes : keyTablesMaps.values()) {
            if (subTypes.containsKey(key)) {
                return subTypes.get(key);
            }
        }
        return key;
    }
}
