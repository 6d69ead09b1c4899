/*
 * Supplies a view or a fragment for a given package name string.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;
import android.view.View;

@Keep
public interface IViewDelegate {
    View getView(String pkName);
    BaseFragment getFragment(String pkName);
}
