package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

/**
 * 视图配置中控件的类型（配置项的 type 属性），值与各行为类 {@link ViewControlType} 注解的类型名一致。
 */
public enum BehaviorType {
    Text("Text"),
    Button("button"),
    CheckBox("checkbox"),
    Optional(BehaviorOptional.TYPE),
    MultiOptional(BehaviorMultiOptional.TYPE);

    private final String mValue;

    BehaviorType(String value) {
        mValue = value;
    }

    /**
     * @return 类型名，即处理该类型的行为类注解中的名字
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 按类型名（不区分大小写）取类型；空或未知的类型名按普通文本处理
     */
    public static BehaviorType fromValue(String value) {
        if (value != null) {
            for (BehaviorType type : values()) {
                if (type.mValue.equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return Text;
    }
}
