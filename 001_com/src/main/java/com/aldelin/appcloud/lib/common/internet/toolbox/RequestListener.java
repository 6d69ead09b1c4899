package com.aldelin.appcloud.lib.common.internet.toolbox;

import com.android.volley.Response;

/**
 * One listener for both outcomes of a Volley request: the parsed result and the error.
 */
public abstract class RequestListener<T> implements Response.Listener<T>, Response.ErrorListener {
}
