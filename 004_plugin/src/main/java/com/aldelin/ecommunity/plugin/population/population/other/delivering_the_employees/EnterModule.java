/*
 * Describes the delivered-employees information type: its title, its add page
 * (DeliveringTheEmployeesRegisterEdit) and its detail page (DeliveringTheEmployeesDetail). The
 * other getters give string resources for module key, detail action and service-record tag, plus
 * the search prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.other.delivering_the_employees;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.DeliveringTheEmployeesDetail;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_delivery_employees_title);
        setTargetClass(DeliveringTheEmployeesRegisterEdit.class);//添加信息页面
        setDetailClass(DeliveringTheEmployeesDetail.class);//查看信息页面
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_delivery_employees_key_module;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_get_detail_hr;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_delivery_employees_key_sr;
    }

    @Override
    public Integer getListActionRes() {
        // Null means no resource is given for the list action. getDeleteRes does the same for
        // deletion.
        return null;
    }

    @Override
    public Integer getDeleteRes() {
        return null;
    }

    @Override
    public String getSearchPrefix() {
        return "householdStaffVo";
    }

}
