/*
 * Builds the data for the population detail screens: each static method turns one model record
 * into a map from view resource ids to the values those views show. Every method reads the
 * record's getters, turns coded fields into display names with
 * InformationDataCache.ViewBinder.getPropertyName under a named property domain, turns dates into
 * "yyyy-MM-dd" strings with DateUtil, and stores each result under an R.id key. No fields or other
 * state are shared, and every call creates its own new HashMap, so the methods can be called in
 * any order and callers own the returned maps. Some ids are stored with a null value, so the map
 * contains the key but its value is null. Two methods pick the field and domain for one view by
 * checking whether the publish area is ZheJiang.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population.binder;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.DangerousGoodsPractitioner;
import com.aldelin.ecommunity.plugin.population.model.Druggy;
import com.aldelin.ecommunity.plugin.population.model.FloatingPopulation;
import com.aldelin.ecommunity.plugin.population.model.IdleYouth;
import com.aldelin.ecommunity.plugin.population.model.InvolvingStabilityPersonnel;
import com.aldelin.ecommunity.plugin.population.model.MAssistPopulation;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.model.OverseaPersonnel;
import com.aldelin.ecommunity.plugin.population.model.PositiveInfo;
import com.aldelin.ecommunity.plugin.population.model.PyramidSchemes;
import com.aldelin.ecommunity.plugin.population.model.RectificativePerson;
import com.aldelin.ecommunity.plugin.population.model.SuperiorVisit;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.List;

/**
 * Holds only static factory methods and no fields, so it is used without creating an instance.
 */
public class DetailViewBinder {

    /**
     * Maps a household register record to its views. The record is dereferenced on the first line,
     * so a null argument throws NullPointerException. The outgoing flag is stored as a Boolean
     * object, so a null flag reaches the map unchanged.
     */
    public static HashMap<Integer, Object> reallyPopulationRegist(final MHouseholdRegister population) {
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        Boolean outGone=population.getOutGone();
        viewDataBinder.put(R.id.hs_switch_out, outGone);

        // The outgoing reason is a coded value, so it is looked up in the "外出原因" domain to get the
        // text the view shows.
        String out_reason = InformationDataCache.ViewBinder.getPropertyName("外出原因", population.getOutReasons());
        viewDataBinder.put(R.id.hs_out_reason, out_reason);
        // This method checks for a null date itself and stores an empty string, so DateUtil is
        // never called with null here. Most other methods in this class pass dates to DateUtil
        // without this check.
        if (population.getReasonsDate() == null) {
            viewDataBinder.put(R.id.hs_out_date, "");
        } else {
            viewDataBinder.put(R.id.hs_out_date, DateUtil.getDateAsString(population.getReasonsDate(), "yyyy-MM-dd"));
        }


        //外出去向
        String p = population.getOutProvince() != null ? population.getOutProvince() : "";
        // Each part of the destination that is null becomes "". Java string concatenation would
        // otherwise insert the text "null".
        String c = population.getOutCity() != null ? population.getOutCity() : "";
        String s = population.getOutDistrict() != null ? population.getOutDistrict() : "";
        // The parts are joined with no separator. For example, province "P", city "C" and a null
        // district give "PC", and three null parts give "".
        viewDataBinder.put(R.id.hs_out_destination, p + c + s);

        viewDataBinder.put(R.id.hs_out_detail_address, population.getGoOutDetailedAddress());
        viewDataBinder.put(R.id.hs_homephone, population.getHomePhone());
        viewDataBinder.put(R.id.hs_account_number, population.getAccountNumber());

        // Relationship to the head and resident status are both coded, so each is looked up in its
        // own domain before it is stored.
        String relationship = InformationDataCache.ViewBinder.getPropertyName("与户主关系", population.getRelationShipWithHead());
        viewDataBinder.put(R.id.hs_relationship, relationship);

        String ph_status = InformationDataCache.ViewBinder.getPropertyName("人户状态", population.getResidentStatus());
        viewDataBinder.put(R.id.hs_ph_status, ph_status);

        //户主信息
        if (population.getCensusRegisterFamily() != null) {
            // The four head-of-household ids are put only when the family object is non-null. When
            // it is null these keys are left out of the map entirely, which is different from the
            // ids elsewhere in this class that are stored with a null value. The getter is called
            // once for each field.
            viewDataBinder.put(R.id.hs_household_idcard, population.getCensusRegisterFamily().getIdCardNo());
            viewDataBinder.put(R.id.hs_household_name, population.getCensusRegisterFamily().getHouseholdName());
            viewDataBinder.put(R.id.hs_mobile_number, population.getCensusRegisterFamily().getMobileNumber());
            viewDataBinder.put(R.id.hs_home_number, population.getCensusRegisterFamily().getTelePhone());
        }
        return viewDataBinder;
    }


    /**
     * Maps a rental house record to its views. The argument is dereferenced right away, so it must
     * not be null. Plain text fields such as address, code, names and phone numbers are stored as
     * returned. Coded fields go through their dictionary domains.
     */
    public static HashMap<Integer, Object> initHouseInfo(RentalHouse house) {
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        viewDataBinder.put(R.id.nowAssertAddress, house.getAddress());
        viewDataBinder.put(R.id.hi_houseCode, house.getHouseCode());
        String houseUses = InformationDataCache.ViewBinder.getPropertyName("房屋用途", house.getHouseUses());
        viewDataBinder.put(R.id.hi_houseUses, houseUses);
        viewDataBinder.put(R.id.hi_propertyTypes, InformationDataCache.ViewBinder.getPropertyName("产权类型", house.getPropertyTypes()));
        viewDataBinder.put(R.id.hi_name, house.getName());
        String certificateType = InformationDataCache.ViewBinder.getPropertyName("证件类型", house.getCertificateType());
        viewDataBinder.put(R.id.hi_certificateType, certificateType);
        viewDataBinder.put(R.id.hi_certificateNumbe, house.getCertificateNumbe());
        viewDataBinder.put(R.id.hi_propertyPersonMobile, house.getPropertyPersonMobile());
        viewDataBinder.put(R.id.hi_propertyPersonTel, house.getPropertyPersonTel());

        // The rental flag is stored exactly as the getter returns it, with no lookup.
        viewDataBinder.put(R.id.hi_isRentalHouse, house.getIsRentalHouse());
        String rentalType = InformationDataCache.ViewBinder.getPropertyName("出租房类别", house.getRentalType());
        viewDataBinder.put(R.id.hi_rentalType, rentalType);
        // The hidden danger level is coded, so it is translated through the "隐患程度" domain before
        // it is stored.
        String hidddenDanger = InformationDataCache.ViewBinder.getPropertyName("隐患程度", house.getHiddenDangerLevel());
        viewDataBinder.put(R.id.hi_hiddenDangerLevel, hidddenDanger);
        viewDataBinder.put(R.id.hi_rentalPerson, house.getRentalPerson());
        String usage = InformationDataCache.ViewBinder.getPropertyName("出租用途", house.getUsage());
        viewDataBinder.put(R.id.hi_rentUses, usage);


        String rentalHouseProperty = InformationDataCache.ViewBinder.getPropertyName("出租房性质", house.getRentalHouseProperty());
        viewDataBinder.put(R.id.hi_rentalHouseProperty, rentalHouseProperty);

        viewDataBinder.put(R.id.hi_rentalTelephone, house.getRentalTelephone());
        viewDataBinder.put(R.id.hi_rentalMobileNumber, house.getRentalMobileNumber());
        viewDataBinder.put(R.id.hi_lessorAddress, house.getLessorAddress());
        // The house remark is stored under the hi_mark id.
        viewDataBinder.put(R.id.hi_mark, house.getRemark());
        return viewDataBinder;
    }

    /**
     * Maps a floating population record to its views. Dates are passed to DateUtil directly, with
     * no null check like the one in reallyPopulationRegist.
     */
    public static HashMap<Integer, Object> initFloatInfo(FloatingPopulation population) {
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        // A single format string is used for all four dates in this method.
        String format="yyyy-MM-dd";
        viewDataBinder.put(R.id.mytv_personName,population.getName());
        viewDataBinder.put(R.id.fp_flow_into_reason,
                InformationDataCache.ViewBinder.getPropertyName("流入原因", population.getInflowingReason()));

        viewDataBinder.put(R.id.fp_flow_into_date,
                DateUtil.getDateAsString(population.getInflowingDate(), format));

        viewDataBinder.put(R.id.fp_expected_due_date,
                DateUtil.getDateAsString(population.getExpectedDatedue(), format));

        // Several domains here carry the "流动人口_" prefix, so each lookup has to use the exact
        // domain name the dictionary is keyed by.
        viewDataBinder.put(R.id.fp_temporary_residence,
                InformationDataCache.ViewBinder.getPropertyName("流动人口_暂住处所", population.getStayLocationType()));

        String province = population.getInflowingProvince() != null ? population.getInflowingProvince() : "";
        String city = population.getInflowingCity() != null ? population.getInflowingCity() : "";
        String s = population.getInflowingDistrict() != null ? population.getInflowingDistrict() : "";

        // The place of origin is built the same way as the outgoing destination. Null parts become
        // "" and the rest are joined with no separator, so province "P" with a null city and
        // district "D" gives "PD".
        viewDataBinder.put(R.id.fp_flow_from, province + city + s);

        viewDataBinder.put(R.id.fp_registration_date, DateUtil.getDateAsString(population.getRegisterDate(), format));

        viewDataBinder.put(R.id.fp_registration_certificate,
                InformationDataCache.ViewBinder.getPropertyName("登记证情况", population.getRegistrationType()));

        viewDataBinder.put(R.id.fp_income_source,
                InformationDataCache.ViewBinder.getPropertyName("流动人口_经济来源", population.getEconomySource()));

        viewDataBinder.put(R.id.fp_to_live_date,
                InformationDataCache.ViewBinder.getPropertyName("流动人口_预居住时限", population.getPreparedStayTimeLimit()));

        viewDataBinder.put(R.id.fp_lived_date,
                InformationDataCache.ViewBinder.getPropertyName("流动人口_已居住时限", population.getStayTimeLimit()));

        // The married-proof flag is stored as the boolean-style getter returns it.
        viewDataBinder.put(R.id.fp_have_married_prove,population.isHasMarriedProve());
        // The registration certificate number id is stored with a null value, so the key is
        // present in the map but carries no data from the record.
        viewDataBinder.put(R.id.fp_registration_certificate_no,null);
        return viewDataBinder;
    }

    /**
     * Maps an overseas person record to its views. Gender, certificate type and occupation are
     * looked up in dictionaries. English name, certificate number, nationality and inflow reason
     * are stored as returned.
     */
    public static HashMap<Integer, Object> initOverseaInfo(OverseaPersonnel mPopulation){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        String format="yyyy-MM-dd";
        viewDataBinder.put(R.id.pe_english_name, mPopulation.getEnglishName());
        viewDataBinder.put(R.id.pe_sex,
                InformationDataCache.ViewBinder.getPropertyName("性别", mPopulation.getGender()));

        viewDataBinder.put(R.id.pe_certificateType,
                InformationDataCache.ViewBinder.getPropertyName("证件种类", mPopulation.getCertificateType()));

        viewDataBinder.put(R.id.pe_certificateNo, mPopulation.getCertificateNo());
        viewDataBinder.put(R.id.isHaveAddr, mPopulation.getIsHaveHouse());//是否有住所 是或者否
        viewDataBinder.put(R.id.pe_currentAddress, mPopulation.getCurrentAddress());//现住地址
        viewDataBinder.put(R.id.pe_no_house_reason, mPopulation.getNoHouseReason());//没有住所的原因

        // The birthday, arrival time and leave time all use the same format. None of them is
        // checked for null before formatting.
        viewDataBinder.put(R.id.pe_birthday,
                DateUtil.getDateAsString(mPopulation.getBirthday(), format));

        viewDataBinder.put(R.id.pe_occupation,
                InformationDataCache.ViewBinder.getPropertyName("境外人员职业", mPopulation.getProfession()));

        viewDataBinder.put(R.id.pe_nationality, mPopulation.getNationality());

        viewDataBinder.put(R.id.pe_inflowReason, mPopulation.getInflowReason());

        viewDataBinder.put(R.id.pe_arrivalTime,
                DateUtil.getDateAsString(mPopulation.getArrivalTime(), format));

        viewDataBinder.put(R.id.pe_leaveTime,
                DateUtil.getDateAsString(mPopulation.getLeaveTime(), format));

        viewDataBinder.put(R.id.pe_remark, mPopulation.getRemark());
        viewDataBinder.put(R.id.pe_workUnit, mPopulation.getWorkUnit());
        return viewDataBinder;
    }

    /**
     * Maps a rectification record to its views. This is the only method here that checks its
     * argument: when it is null, the method returns an empty map with no keys at all.
     */
    public static HashMap<Integer, Object> initCorrectionPopulationInfo(RectificativePerson population) {
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        if (population != null) {
            viewDataBinder.put(R.id.ccp_accusation, population.getAccusation());
            viewDataBinder.put(R.id.ccp_law_enforcement_type,
                    InformationDataCache.ViewBinder.getPropertyName("刑法类别", population.getExecuteType()));

            // The ZheJiang build shows the controlled-standards field in the "管控等级" domain. Other
            // areas show the attention extent in the "关注程度" domain. Both branches write to the
            // same ccp_attentionExtent key, so the view gets exactly one of the two.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                viewDataBinder.put(R.id.ccp_attentionExtent,
                        InformationDataCache.ViewBinder.getPropertyName("管控等级", population.getControlledStandards()));
            } else {
                viewDataBinder.put(R.id.ccp_attentionExtent,
                        InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));
            }

            viewDataBinder.put(R.id.ccp_correction_start_date, DateUtil.getDateAsString(population.getRectifyStartDate(), "yyyy-MM-dd"));
            viewDataBinder.put(R.id.ccp_correction_end_date, DateUtil.getDateAsString(population.getRectifyEndDate(), "yyyy-MM-dd"));
            // The penalty term and recent situation are stored without any lookup or formatting.
            viewDataBinder.put(R.id.ccp_sentencing_phase, population.getPenaltyTerm());
            viewDataBinder.put(R.id.ccp_recent_description, population.getRecentSituation());
        }
        return viewDataBinder;
    }

    /**
     * Maps an idle youth record to its views. The staff type list is flattened into one
     * comma-separated string of display names.
     */
    public static HashMap<Integer, Object> initImportantTeenagerInfo(IdleYouth population) {
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();

        viewDataBinder.put(R.id.staffType,DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("闲散青少年人员类型"));
        StringBuilder stringBuilder=new StringBuilder();
        List<PropertyDict> staffTypeList = population.getStaffType();
        // When the list is null or empty, the builder stays empty and staffType ends up as "".
        if (null != staffTypeList&& staffTypeList.size() != 0) {
            for (PropertyDict propertyDict : population.getStaffType()) {
                // A comma goes before every name except the first, so no comma ever leads or
                // trails. For example, three types with names A, B and C give "A,B,C", and a
                // single type gives just "A".
                if(0 == stringBuilder.length()){
                    stringBuilder.append(InformationDataCache.ViewBinder.getPropertyName("闲散青少年人员类型", propertyDict));
                }else{
                    stringBuilder.append(",");
                    stringBuilder.append(InformationDataCache.ViewBinder.getPropertyName("闲散青少年人员类型", propertyDict));
                }
            }
        }
        // This put replaces the dictionary list stored under staffType earlier in this method, so
        // the returned map holds the joined string under that key.
        viewDataBinder.put(R.id.staffType,stringBuilder.toString());

            // The attention extent uses the "关注程度" domain here, with no area check.
            viewDataBinder.put(R.id.attentionExtent,
                    InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));

        viewDataBinder.put(R.id.workCondition, population.getWorkCondition());
        viewDataBinder.put(R.id.schoolName, population.getSchoolName());
        // These five ids are stored with null values, so the keys exist in the map with nothing
        // from the record behind them.
        viewDataBinder.put(R.id.teencontrolType,null);
        viewDataBinder.put(R.id.teenvoilentionsOfTheLaw,null);
        viewDataBinder.put(R.id.teencrimeType,null);
        viewDataBinder.put(R.id.teenschoolLevel,null);
        viewDataBinder.put(R.id.stayInSchool,null);
        return viewDataBinder;
    }

    /**
     * Maps a released-prisoner record to its views. The record must be non-null.
     */
    public static HashMap<Integer, Object> initReleasePopulation(PositiveInfo population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        viewDataBinder.put(R.id.rp_originalSinName, population.getCaseReason());

        // The imprisonment date is stored as the getter returns it. It is not passed through
        // DateUtil like the other dates in this method.
        viewDataBinder.put(R.id.rp_originallySentence, population.getImprisonmentDate());
        viewDataBinder.put(R.id.rp_jail, population.getLaborEduAddress());

        viewDataBinder.put(R.id.rp_ipRemoveDate,
                DateUtil.getDateAsString(population.getReleaseOrBackDate(), "yyyy-MM-dd"));


        viewDataBinder.put(R.id.rp_crimeAction, population.getCriminalBehavior());

        // The area rule is the same as in initCorrectionPopulationInfo. ZheJiang uses controlled
        // standards in "管控等级", and all other areas use attention extent in "关注程度", both under
        // rp_attentionExtent.
        if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
            viewDataBinder.put(R.id.rp_attentionExtent,
                    InformationDataCache.ViewBinder.getPropertyName("管控等级", population.getControlledStandards()));
        } else {
            viewDataBinder.put(R.id.rp_attentionExtent,
                    InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));
        }

        viewDataBinder.put(R.id.rp_formerProfessional,
                InformationDataCache.ViewBinder.getPropertyName("职业", population.getAgoProfession()));

        // The repeat flag and the crime flag are stored as returned, under the isRepeat and
        // thisYearIsRepeat ids.
        viewDataBinder.put(R.id.rp_isRepeat, population.getIsRepeat());
        viewDataBinder.put(R.id.rp_thisYearIsRepeat, population.getIsCrime());

        // The repeat crime date and the resettlement date are each formatted only if the record
        // holds them. Neither is checked for null first.
        viewDataBinder.put(R.id.rp_repeatCrimeDate,
                DateUtil.getDateAsString(population.getCrimeDate(), "yyyy-MM-dd"));


        viewDataBinder.put(R.id.rp_placedDate,
                DateUtil.getDateAsString(population.getResettlementDate(), "yyyy-MM-dd"));

        viewDataBinder.put(R.id.rp_notPlacedReason, population.getNoResettlementReason());

        // These six ids are stored with null values, so the keys are present in the map while
        // their values are null.
        viewDataBinder.put(R.id.isOutControl,null);
        viewDataBinder.put(R.id.isReLabour,null);
        viewDataBinder.put(R.id.formerteachType,null);
        viewDataBinder.put(R.id.formerresettlement,null);
        viewDataBinder.put(R.id.formerisConnection,null);
        viewDataBinder.put(R.id.formerreCrimeName,null);
        return viewDataBinder;
    }

    /**
     * Maps a drug user record to its views. The four coded fields each use their own domain.
     */
    public static HashMap<Integer, Object> initDrugPopulation(Druggy population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();

        viewDataBinder.put(R.id.detoxicateCase,
                InformationDataCache.ViewBinder.getPropertyName("戒毒情况", population.getDetoxicateCase()));


        // The attentionExtent key is also used by several other methods in this class. Each call
        // builds its own map, so these entries never collide.
        viewDataBinder.put(R.id.attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));


            viewDataBinder.put(R.id.detoxicateCondition,
                InformationDataCache.ViewBinder.getPropertyName("吸毒状态", population.getDetoxicateCondition()));

        viewDataBinder.put(R.id.drugSource,
                InformationDataCache.ViewBinder.getPropertyName("毒品来源", population.getDrugSource()));

        viewDataBinder.put(R.id.ferretOutDate,
                DateUtil.getDateAsString(population.getFerretOutDate(), "yyyy-MM-dd"));

        viewDataBinder.put(R.id.drugFristDate,
                DateUtil.getDateAsString(population.getDrugFristDate(), "yyyy-MM-dd"));
        // The control status, drug type and the methadone-style flag from isAdanon are stored as
        // returned, without any lookup.
        viewDataBinder.put(R.id.controlActuality, population.getControlActuality());
        viewDataBinder.put(R.id.drugType, population.getDrugType());
        viewDataBinder.put(R.id.isAdanon, population.isAdanon());

        // These four ids are stored with null values only.
        viewDataBinder.put(R.id.drugplaceLevel,null);
        viewDataBinder.put(R.id.drugRehabilitationPlaces,null);
        viewDataBinder.put(R.id.drugvoilentionsOfTheLaw,null);
        viewDataBinder.put(R.id.drugcrimeType,null);
        return viewDataBinder;
    }

    /**
     * Maps a petition record to its views. The visit reason is stored as text, while the attention
     * extent and visit state are looked up in their domains.
     */
    public static HashMap<Integer, Object> initPetitionInfo( SuperiorVisit population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        viewDataBinder.put(R.id.visitReason, population.getVisitReason());

        viewDataBinder.put(R.id.attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));

        viewDataBinder.put(R.id.visitState,
                InformationDataCache.ViewBinder.getPropertyName("上访状态", population.getVisitState()));
        return viewDataBinder;
    }

    /**
     * Maps an assistance record to its views. The card number, low-households flag, subsidy
     * amount, subsidy population and subsidy area are stored as the getters return them.
     */
    public static HashMap<Integer, Object> initNeedHelpInfo(MAssistPopulation population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        viewDataBinder.put(R.id.as_attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));

        viewDataBinder.put(R.id.assist_reason,
                InformationDataCache.ViewBinder.getPropertyName("救助原因", population.getAidReason()));

        viewDataBinder.put(R.id.assist_number, population.getDifficultCardNo());
        viewDataBinder.put(R.id.assist_difficult_type,
                InformationDataCache.ViewBinder.getPropertyName("困难类型", population.getDifficultType()));

        viewDataBinder.put(R.id.assist_is_sa, population.isLowHouseholds());
        viewDataBinder.put(R.id.assist_subsidies_amount, population.getSubsidiesAmount());
        viewDataBinder.put(R.id.assist_subsidies_nop, population.getSubsidiesPopulation());
        viewDataBinder.put(R.id.assist_subsidies_area, population.getSubsidiesArea());

        String format="yyyy-MM-dd";
        // The receive date and the subsidy start date share one format. Neither is checked for
        // null before DateUtil is called.
        viewDataBinder.put(R.id.assist_receive_date,
                DateUtil.getDateAsString(population.getSubsidiesGetTime(), format));

        viewDataBinder.put(R.id.assist_subsidies_date,
                DateUtil.getDateAsString(population.getSubsidiesStartTime(), format));

        return viewDataBinder;
    }

    /**
     * Maps a dangerous goods practitioner record to its views. Only the working type and the
     * attention extent go through dictionary lookups.
     */
    public static HashMap<Integer, Object> initDangerInfo(DangerousGoodsPractitioner population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();

        viewDataBinder.put(R.id.dangerousWorkingType,
                InformationDataCache.ViewBinder.getPropertyName("危险从业类别", population.getDangerousWorkingType()));

        viewDataBinder.put(R.id.legalPerson, population.getLegalPerson());
        viewDataBinder.put(R.id.legalPersonTelephone, population.getLegalPersonTelephone());
        viewDataBinder.put(R.id.legalPersonMobileNumber, population.getLegalPersonMobileNumber());
        viewDataBinder.put(R.id.workUnit, population.getWorkUnit());
        viewDataBinder.put(R.id.attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));
        // The certificate and certificate number are stored as returned. The two validity dates
        // that follow are formatted with no null check.
        viewDataBinder.put(R.id.workingCertificate, population.getWorkingCertificate());
        viewDataBinder.put(R.id.workingCertificateNo, population.getWorkingCertificateNo());

        viewDataBinder.put(R.id.periodOfValidityStart,
                DateUtil.getDateAsString(population.getPeriodOfValidityStart(), "yyyy-MM-dd"));


        viewDataBinder.put(R.id.periodOfValidityEnd,
                DateUtil.getDateAsString(population.getPeriodOfValidityEnd(), "yyyy-MM-dd"));

        return viewDataBinder;
    }

    /**
     * Maps a pyramid scheme record to its views. Four coded fields go through their own domains
     * and two dates share the format string declared above.
     */
    public static HashMap<Integer, Object> initImportantPyramidSchemesInfo(PyramidSchemes population){
        String format="yyyy-MM-dd";
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();

        viewDataBinder.put(R.id.illegalActivities,
                InformationDataCache.ViewBinder.getPropertyName("违法行为", population.getIllegalActivities()));

        viewDataBinder.put(R.id.punishmentType,
                InformationDataCache.ViewBinder.getPropertyName("处罚类别", population.getPunishmentType()));

        viewDataBinder.put(R.id.pyramidSchemesType,
                InformationDataCache.ViewBinder.getPropertyName("传销类别", population.getPyramidSchemesType()));

        viewDataBinder.put(R.id.pyramidSchemesLevel,
                InformationDataCache.ViewBinder.getPropertyName("传销等级", population.getPyramidSchemesLevel()));

        viewDataBinder.put(R.id.startDate,
                DateUtil.getDateAsString(population.getStartDate(), format));


        viewDataBinder.put(R.id.endDate,
                DateUtil.getDateAsString(population.getEndDate(), format));



        // The attention extent is looked up in the "关注程度" domain, the same as in the other record
        // types that have this field.
        viewDataBinder.put(R.id.attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));


        return viewDataBinder;
    }

    /**
     * Maps a stability-related personnel record to three views. The attention reason and work
     * condition are stored as text, and only the attention extent goes through a dictionary
     * lookup.
     */
    public static HashMap<Integer, Object> initImportantInvolvingStabilityPersonnelInfo(InvolvingStabilityPersonnel population){
        HashMap<Integer, Object> viewDataBinder=new HashMap<>();
        viewDataBinder.put(R.id.attentionReason, population.getAttentionReason());

        viewDataBinder.put(R.id.attentionExtent,
                InformationDataCache.ViewBinder.getPropertyName("关注程度", population.getAttentionExtent()));

        viewDataBinder.put(R.id.workCondition,  population.getWorkCondition());
        return viewDataBinder;
    }
}
