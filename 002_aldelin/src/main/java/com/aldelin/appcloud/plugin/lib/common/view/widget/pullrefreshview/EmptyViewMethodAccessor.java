/*
 * Declares a public setter and an internal setter for an empty-content view.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
