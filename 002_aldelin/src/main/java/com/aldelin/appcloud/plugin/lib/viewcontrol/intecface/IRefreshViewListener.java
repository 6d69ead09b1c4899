/*
 * Callback that receives an InputItem subtype whose view should be redrawn.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.intecface;

import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;

public interface IRefreshViewListener<T extends InputItem> {
    void onRefreshView(T inputItem);
}
