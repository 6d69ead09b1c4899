package com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视图行为控制（viewcontrol）所用的表单条目基类。条目的实现只有一份：
 * 本类建立在 {@link com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase} 之上，
 * 而 common 包中的 ButtonItemBox / EditItemBox / SwitchItemBox 又分别继承本包的同名类，
 * 所以布局里的同一个条目既可当作 common 的条目，也可当作 viewcontrol 的条目使用。
 */
public abstract class ItemBoxBase<T extends View>
        extends com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase<T> {

    public ItemBoxBase(Context context) {
        super(context);
    }

    public ItemBoxBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
