package com.aldelin.appcloud.razor.sdk;

/**
 * Razor SDK 常量
 */
public class RazorConstants {
    /**
     * Server address the razor paths are appended to, for example "http://host:port"; set by
     * RazorAgent.init and null before that.
     */
    public static String BASE_URL;
}
