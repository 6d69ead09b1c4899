/*
 * A runtime-retained annotation that tags a behavior class with one or more type keys, which can
 * be read by reflection.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 视图展示控制，确定了视图怎样去显示
 * </p>
 *
 * @see BehaviorOptional
 **/
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewControlType {
    String[] type();
}
