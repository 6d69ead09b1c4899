/*
 * Contract for a form item widget with a title, string content, a required flag and an enabled
 * state, plus a hook that builds an extra expansion view from layout attributes.
 */
package com.aldelin.appcloud.host.lib.common.view.widget;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;

/*
 *带有扩展布局控件的接口
 */
public interface IItemBox {

    View initExpansionView(Context context, AttributeSet attrs);

    void setContent(String key);

    void setRequire(boolean isRequired);

    String getTitle();

    String getContent();

    boolean isRequire();

    void setEnabled(boolean isEnable);

    IBinder getWindowToken();
}
