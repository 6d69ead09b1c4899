package com.aldelin.ecommunity.plugin.population.component;

import com.aldelin.ecommunity.plugin.population.R;

/**
 * 人员的基本信息页面（{@link com.aldelin.ecommunity.plugin.population.population.PopulationSelfInfo}）
 * 按人员类型选用的布局和视图配置。页面之间以 {@link #getId()} 传递类型。
 */
public enum PeopleType {
    /** 重点人员、关怀对象等关注人员 */
    Attention(0, R.layout.pop_activity_self_info, "PopulationSelfInfo"),
    /** 户籍人口 */
    Household_Register(1, R.layout.pop_activity_self_info, "PopulationSelfInfo"),
    /** 流动人口 */
    FloatingPopulation(2, R.layout.pop_activity_self_info, "PopulationSelfInfo"),
    /** 境外人员 */
    Overseas(3, R.layout.population_activity_oversea_info, "BaseOversea");

    private final int id;
    private final int resId;
    private final String viewConfigName;

    PeopleType(int id, int resId, String viewConfigName) {
        this.id = id;
        this.resId = resId;
        this.viewConfigName = viewConfigName;
    }

    public int getId() {
        return id;
    }

    /**
     * 基本信息页面的布局
     */
    public int getResId() {
        return resId;
    }

    /**
     * 基本信息页面的视图配置名称
     */
    public String getViewConfigName() {
        return viewConfigName;
    }

    /**
     * 按 id 找类型，未知的 id 按关注人员处理。
     */
    public static PeopleType getPeoplyType(int id) {
        for (PeopleType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return Attention;
    }
}
