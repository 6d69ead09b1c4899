package com.aldelin.ecommunity.plugin.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Cookie;

/**
 * Base of the home plugin's web screens: one of the platform's mobile H5 pages, by default the
 * "url" extra with the "title" extra as its title. The url is a template: its "%s" placeholders
 * are filled, in order, with the server address (host:port), the session id (the "sid" cookie) and
 * the id of the user's organization, e.g. "http://%s/mobileH5/earlyWarning/index.html#/home?sid=%s".
 * Links open inside the page; the back key goes back in the page's history first.
 */
public class HomeWebActivity extends BaseNewActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    protected WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_webview_activity);
        String title = getPageTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mWebView = (WebView) findViewById(R.id.home_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(fillUrl(url));
        }
    }

    /**
     * The page template; the "url" extra unless a subclass has a page of its own.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    /**
     * Replaces the first "%s" with host:port, the second with the session id and the third with
     * the organization id; a template without placeholders is returned as it is.
     */
    protected String fillUrl(String template) {
        String[] values = new String[]{
                GlobalHttpSetting.getRemoteHost() + ":" + GlobalHttpSetting.getRemoteHostPort(),
                getSessionId(), getOrgId()};
        StringBuilder url = new StringBuilder();
        int from = 0;
        int index = 0;
        int at;
        while ((at = template.indexOf("%s", from)) >= 0 && index < values.length) {
            url.append(template, from, at).append(values[index++]);
            from = at + 2;
        }
        url.append(template.substring(from));
        return url.toString();
    }

    /**
     * The value of the server's "sid" cookie, empty when there is none.
     */
    private String getSessionId() {
        List<Cookie> cookies = HttpClientManager.getCookieJar().loadAll(GlobalHttpSetting.getRemoteHost());
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if ("sid".equals(cookie.name())) {
                    return cookie.value();
                }
            }
        }
        return "";
    }

    private String getOrgId() {
        Organization org = DataCache.LoginUser.getUserBelongOrg();
        return org == null || org.getId() == null ? "" : String.valueOf(org.getId());
    }

    /**
     * URL-encodes a query value as UTF-8; null gives an empty value.
     */
    protected static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
