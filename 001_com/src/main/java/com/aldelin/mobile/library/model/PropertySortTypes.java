package com.aldelin.mobile.library.model;

import com.aldelin.mobile.library.constants.IssuePropertyTypes;

/**
 * 各业务模块打开时需要预先加载的属性字典名, 按模块分组; 每组交给
 * DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName, 只请求本地还没有缓存的字典。
 * The names are the server's dictionary domain names and must stay exactly as written.
 */
public class PropertySortTypes {

    /** 人口通用字典 */
    public static String[] POPULATION = {"性别", "民族", "政治面貌", "文化程度", "职业", "婚姻状况",
            "宗教信仰", "血型", "证件种类", "关注程度"};

    /** 实有人口(户籍、流动、境外)字典 */
    public static String[] HOUSE_HOLD_DIC = {"与户主关系", "人户状态", "外出原因", "流入原因",
            "登记证情况", "流动人口_暂住处所", "流动人口_经济来源", "流动人口_预居住时限",
            "流动人口_已居住时限", "境外人员职业"};

    /** 重点人口字典 */
    public static String[] IMPORTANT_DIC = {"人员类型", "刑法类别", "刑罚执行类别", "刑释解教类型",
            "管控等级", "吸毒原因", "吸毒状态", "戒毒情况", "毒品来源", "精神病类型", "治疗状态",
            "危险程度", "危险从业类别", "危险品从业类型", "闲散青少年人员类型", "正常上访", "异常上访",
            "上访状态", "违法行为", "处罚类别", "传销类别", "传销等级"};

    /** 关怀人口字典 */
    public static String[] NEEDHELP_DIC = {"救助原因", "困难类型"};

    /** 场所字典 */
    public static String[] PLACE_DIC = {"企业类型", "消防安全重点类别", "治安重点类别", "学校类型",
            "学校性质", "其他场所类型", "医院类型", "医院等级", "医院性质", "特种行业类型",
            "复杂场所类别", "公共娱乐场所类", "市场类", "其他", "社会组织类型", "社会组织类型分类",
            "金融机构业务类型", "金融巡场机构异动", "金融巡场投资者异常"};

    /** 房屋(实有房屋、出租房)字典 */
    public static String[] HOUSE_INFO_DIC = {"房屋用途", "产权类型", "证件类型", "出租房类别",
            "出租房性质", "出租用途", "隐患程度"};

    /** 平安检查字典 */
    public static String[] INSPECT_DIC = {"平安检查专项检查类型", "平安检查专项风险等级"};

    /** 日常办公(随手记转事件)字典 */
    public static String[] WORKDAILY_DIC = {IssuePropertyTypes.ISSUE_KIND};
}
