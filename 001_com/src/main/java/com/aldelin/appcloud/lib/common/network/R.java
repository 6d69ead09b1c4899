package com.aldelin.appcloud.lib.common.network;

public final class R {

    public static final class string {
        public static final int internet_base_url_null = 2131165360;
        public static final int current_internet_invalid = 2131165300;
        public static final int sdcard_unmounted = 2131165485;
    }
}
