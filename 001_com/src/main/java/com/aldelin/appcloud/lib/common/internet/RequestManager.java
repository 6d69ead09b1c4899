/*
 * Holds one process-wide Volley RequestQueue and ImageLoader, and builds string and Gson requests
 * against URLs resolved by URLManager.getRealUrl. init must run first. It routes Volley's HTTP
 * traffic through an OkHttpStack built over the client from OkHttpClientManager.getClinet(), and
 * sizes a bitmap cache for the ImageLoader from the device memory class. The builders only create
 * requests; callers hand them to addRequest, which can tag them so cancelAll drops them as a
 * group.
 */
package com.aldelin.appcloud.lib.common.internet;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.aldelin.appcloud.lib.common.internet.toolbox.BitmapLruCache;
import com.aldelin.appcloud.lib.common.internet.toolbox.GsonRequest;
import com.aldelin.appcloud.lib.common.internet.toolbox.RequestListener;
import com.aldelin.appcloud.lib.common.internet.toolbox.StringRequest;

import java.util.Map;

/**
 * Master HttpClient to facilitate all network requests via Google Volley.
 */
public class RequestManager {

    public static final String HTTP_TAG = "htmlAccess_Volley";
    /**
     * Both static fields stay null until init runs, and the getters throw IllegalStateException
     * before then.
     */
    private static RequestQueue mRequestQueue;

    private static ImageLoader  mImageLoader;

    private RequestManager() {

    }

    /**
     * Should be run in Application to initialize a RequestQueue for lifetime of
     * the Application
     *
     * @param context application context
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack(OkHttpClientManager.getClinet()));
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // The memory class is in megabytes, so this is one eighth of it in bytes. A memory class
        // of 64 gives 1024*1024*64/8 = 8,388,608 bytes for the BitmapLruCache.
        int cacheSize = 1024 * 1024 * memClass / 8;
        //set the ImageLoader
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
    }

    /**
     * @return A Volley RequestQueue for your toolbox
     * @throws IllegalStateException If init has not yet been called
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * Add a new request to the RequestQueue.
     *
     * @param request Request type
     * @param tag     A label with which an http request to be associated.Could be set null
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        // Uses the field directly, so calling this before init throws NullPointerException rather
        // than the IllegalStateException of getRequestQueue. A null tag leaves any tag already on
        // the request untouched.
        mRequestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        // Cancels the queued and in-flight requests carrying this same tag object; init must have
        // run, as with addRequest.
        mRequestQueue.cancelAll(tag);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null)
            return mImageLoader;
        else
            throw new IllegalStateException("ImageLoader not initialized");
    }

    public static StringRequest buildStringRequest(String action, RequestListener<String> listener) {
        // The single RequestListener is passed as both the success and the error listener, so it
        // must implement both Volley listener interfaces.
        return buildStringRequest(action, listener, listener);
    }

    public static StringRequest buildStringRequest(String action, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Without a map the request is a GET to the URL that getRealUrl resolves from action.
        return new StringRequest(Request.Method.GET, URLManager.getRealUrl(action), listener, errorListener);
    }

    public static StringRequest buildStringRequest(String action, final Map<String, String> map, RequestListener<String> listener) {
        return buildStringRequest(action, map, listener, listener);
    }

    public static StringRequest buildStringRequest(String action, final Map<String, String> map, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // With a map the request becomes a POST whose form fields come from getParams. getParams
        // returns the caller's map itself, not a copy.
        return new StringRequest(Request.Method.POST, URLManager.getRealUrl(action), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

    }

    public static <T> GsonRequest<T> buildGsonRequest(String action, Class<T> clazz, RequestListener<T> listener) {
        return buildGsonRequest(action, clazz, listener, listener);
    }

    public static <T> GsonRequest<T> buildGsonRequest(String action, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<T>(URLManager.getRealUrl(action), clazz, listener, errorListener);
    }

    public static <T> GsonRequest<T> buildGsonRequest(String action, Class<T> clazz, Map<String, String> map, RequestListener<T> listener) {
        return buildGsonRequest(action, clazz, map, listener, listener);
    }

    public static <T> GsonRequest<T> buildGsonRequest(String action, Class<T> clazz, Map<String, String> map, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<T>(URLManager.getRealUrl(action), clazz, map, listener, errorListener);
    }
}
