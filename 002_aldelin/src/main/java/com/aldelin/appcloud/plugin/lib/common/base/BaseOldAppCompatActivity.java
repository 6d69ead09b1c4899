/*
 * Abstract activity base that fans events out to registered listeners. requestCallback, handed out
 * by getHandlerCallback, delivers each HTTP result and error to every message listener in the
 * order they were added. Toolbar menu clicks go to each menu listener in turn, such as fragments,
 * until one handles the click; if none does, onOptionsItemSelected is used. Both listener lists
 * are created on first registration.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.aldelin.appcloud.lib.common.api.IOnMenuItemClickListener;
import com.aldelin.appcloud.lib.common.api.ITqAppCompatActivity;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public abstract class BaseOldAppCompatActivity extends BaseAppCompatActivity
        implements Remote.RemoteCallbak, Toolbar.OnMenuItemClickListener,
        ITqAppCompatActivity {
    /**
     * A successful result is trimmed before delivery; a null result instead shows a toast and logs
     * an exception.
     */
    protected HttpExecutor.Callback requestCallback = new HttpExecutor.Callback() {

        @Override
        public void onResultAccept(String result, int tag) {
            if (result != null) {
                if (mListenerList != null) {
                    for (HttpExecutor.OnMessageAcceptListener listener : mListenerList) {
                        listener.onResponseAccept(result.trim(), tag);
                    }
                }
            } else {
                // The toast and the log happen even when no listener is registered.
                PluginToastUtils.showShortToast(R.string.server_response_illegal);
                NullPointerException nullPointerException = new NullPointerException(
                        "The HttpRequest returns null value, please do some checks");
                Logger.Log(nullPointerException);
            }

        }

        @Override
        public void onErrorResponseAccept(String result, int tag) {
            if (mListenerList != null) {
                for (HttpExecutor.OnMessageAcceptListener listener : mListenerList) {
                    // Error results are trimmed and delivered to the same listeners as successes.
                    listener.onErrorResponseAccept(result.trim(), tag);
                }
            }
        }

    };
    /**
     * Duplicates are kept, so registering the same listener twice makes it receive every response
     * twice.
     */
    private ArrayList<HttpExecutor.OnMessageAcceptListener> mListenerList;
    private static boolean mLockBackPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is treated as a back press, and returning true marks it handled.
        onBackPressed();
        return true;
    }

    public void setOnMessageAcceptListener(HttpExecutor.OnMessageAcceptListener onMessageAcceptListener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<HttpExecutor.OnMessageAcceptListener>();
        }
        mListenerList.add(onMessageAcceptListener);
    }

    @Override
    protected BaseOldAppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void notScheduleTimerTask() {
        // Sets the flag inherited from the superclass rather than a field declared here.
        mNotScheduleTimerTask = true;
    }

    /*----------------------begin处理原生菜单------------------------*/
    private List<IOnMenuItemClickListener> onMenuItemClickListenerList;

    @Override
    public void addOnMenuItemClickListener(IOnMenuItemClickListener onMenuItemClickListener) {
        if (onMenuItemClickListenerList == null) {
            onMenuItemClickListenerList = new ArrayList<IOnMenuItemClickListener>();
        }
        onMenuItemClickListenerList.add(onMenuItemClickListener);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // For example, if listener A returns false and listener B returns true, the method returns
        // true and onOptionsItemSelected is never called; null entries are skipped.
        if (onMenuItemClickListenerList != null && onMenuItemClickListenerList.size() > 0) {
            for (IOnMenuItemClickListener listener : onMenuItemClickListenerList) {
                if (listener != null && listener.onMenuItemClick(menuItem)) {
                    return true;
                }
            }
        }
        return onOptionsItemSelected(menuItem);
    }

    public HttpExecutor.Callback getHandlerCallback() {
        return requestCallback;
    }
/*---------------------end处理原生菜单-------------------------*/

    public int getTitleResourceID() {
        // -1 is the default; subclasses override it to supply a title resource.
        return -1;
    }
}
