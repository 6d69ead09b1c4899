package com.aldelin.appcloud.lib.common.internet.remote;

import android.app.Activity;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.Serializable;

/**
 * Base of the Remote* request classes. Subclasses send their asynchronous requests through
 * OkHttpExecutor with mRequestCallback as the callback and themselves as the tag owner.
 * <p>
 * A new instance takes its callback from the current activity when that activity is a
 * {@link RemoteCallbak} (the activity base classes answer with their handler callback, which
 * forwards each result to their OnMessageAcceptListeners); setRequestCallback replaces it.
 */
public class Remote implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Receives the results of the asynchronous requests of this remote.
     */
    protected transient HttpExecutor.Callback mRequestCallback;

    public Remote() {
        Activity activity = Utils.getCurrentActivity();
        if (activity instanceof RemoteCallbak) {
            mRequestCallback = ((RemoteCallbak) activity).getHandlerCallback();
        }
    }

    public void setRequestCallback(HttpExecutor.Callback callback) {
        mRequestCallback = callback;
    }

    /**
     * Implemented by screens that take the results of the Remote requests made for them.
     */
    public interface RemoteCallbak {
        HttpExecutor.Callback getHandlerCallback();
    }
}
