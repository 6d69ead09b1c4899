package com.aldelin.appcloud.host.lib.common.api;

public final class R {

}
