package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

/**
 * 插件 Fragment 的基类（support Fragment），可由 {@link IViewDelegate} 按包名取得。
 */
@Keep
public class BaseFragment extends Fragment {
}
