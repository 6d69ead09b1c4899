package com.aldelin.ecommunity;

import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Robolectric creates the application for every test, while the app's singletons live on in the
 * sandbox; the app sets its global interceptors once per process, so each test drops the HTTP
 * client manager for the next application to build anew.
 */
public abstract class AppTestBase {

    @After
    public void dropHttpClientManager() throws Exception {
        Field instance = OkHttpClientManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
