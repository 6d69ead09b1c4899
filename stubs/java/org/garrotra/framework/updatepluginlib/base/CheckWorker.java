// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.CheckWorker (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import android.text.TextUtils;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

/**
 * Runs one update check on a worker thread: {@link #check(CheckEntity)} fetches the response
 * synchronously, the builder's UpdateParser turns it into an Update and the UpdateChecker decides
 * whether it is new. The outcome is posted to the check callback on the main thread.
 */
public abstract class CheckWorker implements Runnable {

    protected UpdateBuilder builder;
    private CheckCallback callback;

    public final void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public final void setCheckCallback(CheckCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the check request and returns the response body. Called on the worker thread.
     */
    protected abstract String check(CheckEntity entity) throws Exception;

    @Override
    public final void run() {
        try {
            CheckEntity entity = builder.getCheckEntity();
            if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                throw new IllegalArgumentException("no update check url set");
            }
            String response = check(entity);
            UpdateParser parser = builder.getUpdateParser();
            if (parser == null) {
                throw new IllegalStateException("no UpdateParser set");
            }
            Update update = parser.parse(response);
            if (update == null) {
                throw new IllegalArgumentException("UpdateParser gave no update for: " + response);
            }
            if (builder.getUpdateChecker().check(update)) {
                sendHasUpdate(update);
            } else {
                sendNoUpdate();
            }
        } catch (Throwable t) {
            sendCheckError(t);
        }
    }

    private void sendHasUpdate(final Update update) {
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.hasUpdate(update);
                }
            }
        });
    }

    private void sendNoUpdate() {
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.noUpdate();
                }
            }
        });
    }

    private void sendCheckError(final Throwable t) {
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheckError(t);
                }
            }
        });
    }
}
