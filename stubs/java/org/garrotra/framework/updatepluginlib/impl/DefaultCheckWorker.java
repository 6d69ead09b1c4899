// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultCheckWorker (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import org.garrotra.framework.updatepluginlib.base.CheckWorker;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;
import org.garrotra.framework.updatepluginlib.util.Utils;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the check URL with okhttp (a synchronous call on the worker thread): POST with an empty
 * form when the entity's method is POST, GET otherwise.
 */
public class DefaultCheckWorker extends CheckWorker {

    @Override
    protected String check(CheckEntity entity) throws Exception {
        Request.Builder request = new Request.Builder().url(entity.getUrl());
        if ("POST".equalsIgnoreCase(entity.getMethod())) {
            request.post(new FormBody.Builder().build());
        } else {
            request.get();
        }
        Response response = Utils.getHttpClient().newCall(request.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        } finally {
            response.close();
        }
    }
}
