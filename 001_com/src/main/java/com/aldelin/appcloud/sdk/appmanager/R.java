package com.aldelin.appcloud.sdk.appmanager;

public final class R {
    public static final class string {
        public static final int app_name = 2131165264;
    }
}
