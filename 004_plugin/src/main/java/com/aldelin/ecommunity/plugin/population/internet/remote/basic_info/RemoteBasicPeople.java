package com.aldelin.ecommunity.plugin.population.internet.remote.basic_info;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 人员基本信息的请求：人员列表（同步）、身份证重复校验、户号查询、数据中心引用数据和人员指数（异步）。
 * 异步请求的结果以下面的 TAG_* 为 tag 交给回调；没有用 {@link #setRequestCallback} 指定回调时，
 * 交给发出请求时所在的页面。
 */
public class RemoteBasicPeople extends Remote {
    private static final long serialVersionUID = 1L;

    /** 户号查询，结果为户籍家庭（CensusRegisterFamily）的 JSON */
    public static final int TAG_VALIDATE_ACCOUNT_NUMBER = 3;
    /** 身份证重复校验：结果 "true" 已存在，"false" 可用，其他为已有人员的 JSON */
    public static final int TAG_VALIDATE_ID_CARD = 10;
    /** 引用数据中心的户籍人员基本信息 */
    public static final int TAG_REFERENCE_HOUSEHOLD_STAFF = 11;
    /** 引用数据中心的流动人员基本信息 */
    public static final int TAG_REFERENCE_FLOATING_POPULATION = 12;
    /** 引用数据中心的流动人员流入信息 */
    public static final int TAG_REFERENCE_FLOATING_FLOW = 13;
    /** 引用数据中心的吸毒人员业务信息 */
    public static final int TAG_REFERENCE_DRUGGY = 14;
    /** 吸毒人员引用流动人员基本信息 */
    public static final int TAG_REFERENCE_DRUGGY_FLOATING = 15;
    /** 吸毒人员引用户籍人员基本信息 */
    public static final int TAG_REFERENCE_DRUGGY_HOUSEHOLD_STAFF = 16;
    /** 人员指数 */
    public static final int TAG_PERSON_SCORE = 17;

    /** 引用数据的类型，也是结果中 data 下记录的键 */
    public static final String REFERENCE_HOUSEHOLD_STAFF = "householdStaff";
    public static final String REFERENCE_FLOATING_POPULATION = "floatingPopulation";
    public static final String REFERENCE_DRUGGY = "druggy";

    private boolean mCallbackAssigned;

    @Override
    public void setRequestCallback(HttpExecutor.Callback callback) {
        super.setRequestCallback(callback);
        mCallbackAssigned = true;
    }

    /**
     * 一页人员列表（在后台线程调用）。没有登录用户、没有网络或服务器返回错误时为 null，错误会提示出来。
     *
     * @param params         查询参数（页码、组织、人员类型和查询条件）
     * @param listActionRes  列表接口的字符串资源
     */
    public static GridPage<MPeople> getList(Map<String, String> params, int listActionRes) {
        if (DataCache.LoginUser.getCurrentUser() == null) {
            return null;
        }
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        Map<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        request.put("sidx", "id");
        request.put("sord", "desc");
        try {
            String result = OkHttpExecutor.access(PluginInnerUtils.getAction(listActionRes), request);
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errorMsg)) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                Type type = new TypeToken<GridPage<MPeople>>() {
                }.getType();
                return gson.fromJson(result, type);
            }
            PluginToastUtils.showShortToastSafe(errorMsg);
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }

    /**
     * 身份证号码是否已被登记，结果 tag 为 {@link #TAG_VALIDATE_ID_CARD}。
     *
     * @param params    orgId、idCardNo、populationType 等
     * @param actionRes 该人员类型的校验接口
     */
    public void validateIDCardRepeated(HashMap<String, String> params, int actionRes) {
        request(actionRes, params, R.string.pop_validating, TAG_VALIDATE_ID_CARD);
    }

    /**
     * 按户号查询户籍家庭（户主信息），结果 tag 为 {@link #TAG_VALIDATE_ACCOUNT_NUMBER}。
     */
    public void validateAccountNumber(String accountNumber, String orgId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountNumber", accountNumber);
        params.put("orgId", orgId);
        request(R.string.population_action_validate_account_number, params, R.string.waiting,
                TAG_VALIDATE_ACCOUNT_NUMBER);
    }

    public void getHouseHoldStaffReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_HOUSEHOLD_STAFF, TAG_REFERENCE_HOUSEHOLD_STAFF);
    }

    public void getFloatingPopulationReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_FLOATING_POPULATION, TAG_REFERENCE_FLOATING_POPULATION);
    }

    public void getFloatingPopulation_FlowReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_FLOATING_POPULATION, TAG_REFERENCE_FLOATING_FLOW);
    }

    public void getDruggyReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_DRUGGY, TAG_REFERENCE_DRUGGY);
    }

    public void getDruggyReuseFloatingReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_FLOATING_POPULATION, TAG_REFERENCE_DRUGGY_FLOATING);
    }

    public void getDruggyReuseHouseHoldStaffReferenceInfo(String idCardNo) {
        getReferenceInfo(idCardNo, REFERENCE_HOUSEHOLD_STAFF, TAG_REFERENCE_DRUGGY_HOUSEHOLD_STAFF);
    }

    /**
     * 人员指数，结果为 {"data": PersonScore}，tag 为 {@link #TAG_PERSON_SCORE}。
     */
    public void getPersonScoreByIdcardNoForMobile(String idCardNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCardNo", idCardNo);
        request(R.string.population_action_get_person_score, params, R.string.waiting,
                TAG_PERSON_SCORE);
    }

    /**
     * 数据中心中该身份证号码的一类记录，结果形如 {"result":"success","data":{"floatingPopulation":{...}}}。
     */
    private void getReferenceInfo(String idCardNo, String referenceType, int tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCardNo", idCardNo);
        params.put("referenceType", referenceType);
        request(R.string.population_action_get_reference_info, params, R.string.waiting, tag);
    }

    private void request(int actionRes, Map<String, String> params, int waitMsgRes, int tag) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(actionRes), params,
                PluginInnerUtils.getString(waitMsgRes), getCallback(), false, this, tag);
    }

    /**
     * 指定过的回调优先；否则交给当前页面（页面可能在本对象创建之后才打开）。
     */
    private HttpExecutor.Callback getCallback() {
        if (!mCallbackAssigned) {
            Activity activity = Utils.getCurrentActivity();
            if (activity instanceof RemoteCallbak) {
                return ((RemoteCallbak) activity).getHandlerCallback();
            }
        }
        return mRequestCallback;
    }
}
