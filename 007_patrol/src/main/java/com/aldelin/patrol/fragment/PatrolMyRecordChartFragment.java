/*
 * Shows the signed-in user's patrol time summary: four period totals as text and a chart drawn by
 * an HTML page bundled in the app's assets and shown in a WebView. When the view is created,
 * readDatas requests the portal data, but only if the network is available. A success response is
 * first checked for an error message; otherwise it is parsed by Gson into a PortalResult, written
 * into the four text views and passed to initCharts. initCharts configures the WebView and loads
 * the page. Once the page has finished loading, it hands the chart labels and values to the page's
 * initChartData function.
 */
package com.aldelin.patrol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.aldelin.patrol.R;
import com.aldelin.patrol.entity.PortalResult;

import org.json.JSONObject;

import java.util.HashMap;

public class PatrolMyRecordChartFragment extends Fragment {
    private View view;
    private TextView tv_time_today_content;
    private TextView tv_time_week_content;
    private TextView tv_time_month_content;
    private TextView tv_time_last_month_content;
    private WebView webView;

    public static PatrolMyRecordChartFragment newInstance() {

        Bundle args = new Bundle();

        PatrolMyRecordChartFragment fragment = new PatrolMyRecordChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_patrol_record_chart, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_time_today_content = (TextView) view.findViewById(R.id.tv_time_today_content);
        tv_time_week_content = (TextView) view.findViewById(R.id.tv_time_week_content);
        tv_time_month_content = (TextView) view.findViewById(R.id.tv_time_month_content);
        tv_time_last_month_content = (TextView) view.findViewById(R.id.tv_time_last_month_content);
        webView = (WebView) view.findViewById(R.id.webView);
        readDatas();
    }

    /**
     * Fills the today, current week, current month and last month texts, in the order of the
     * arguments.
     */
    public void initDatas(String today, String curWeek, String curMonth, String lastMonth) {
        tv_time_today_content.setText(today);
        tv_time_week_content.setText(curWeek);
        tv_time_month_content.setText(curMonth);
        tv_time_last_month_content.setText(lastMonth);
    }

    private void readDatas() {
        // No request is made when no network is available, so nothing from the server is shown.
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            HashMap<String, String> parames = new HashMap<String, String>();
            OkHttpExecutor.getInstance().execRequest(getString(R.string.action_read_time_portal),
                    parames, "读取巡查时间", new HttpExecutor.Callback() {

                        @Override
                        public void onResultAccept(String response, int seq) {
                            // A non-empty error message in the response is shown as a toast and
                            // stops processing, so neither the texts nor the chart are updated.
                            String err = HttpErrorProcessor.process4ErrMsg(response);
                            if (!TextUtils.isEmpty(err)) {
                                PluginToastUtils.showShortToastSafe(err);
                                return;
                            }

                            PortalResult portalResult = new Gson().fromJson(response, PortalResult.class);
                            initDatas(portalResult.getToday(), portalResult.getWeekday(), portalResult.getMonth(), portalResult.getLastMonth());
                            initCharts(portalResult);

                        }

                        @Override
                        public void onErrorResponseAccept(String error, int seq) {

                        }

                    }, false, this, 11);
        }
    }

    /**
     * JavaScript must be enabled because the chart data is handed to the page through a
     * javascript: URL.
     */
    private void initCharts(PortalResult portalResult) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //用于读取缓存
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);//设置支持Javascript
        webSettings.setPluginState(WebSettings.PluginState.ON);//设置插件可用
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // The asset page is loaded through a file URL, while scripts from file URLs stay denied
        // access to other files and to other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (portalResult != null) {
                    if (portalResult.getStaticsDayAndTime() != null && portalResult.getStaticsDayAndTime().getText() != null && portalResult.getStaticsDayAndTime().getData() != null) {
                        // Brackets are stripped from the string forms, leaving comma-separated
                        // lists. For example, labels "[Mon, Tue]" and values "[3, 5]" become "Mon,
                        // Tue$3, 5", with "$" between the two halves.
                        String times = portalResult.getStaticsDayAndTime().getText().toString();
                        if (times.contains("[")) {
                            times = times.replace("[", "");
                        }
                        if (times.contains("]")) {
                            times = times.replace("]", "");
                        }
                        String datas = portalResult.getStaticsDayAndTime().getData().toString();
                        if (datas.contains("[")) {
                            datas = datas.replace("[", "");
                        }
                        if (datas.contains("]")) {
                            datas = datas.replace("]", "");
                        }
                        String chartdatas = times + "$" + datas;
                        // The combined text is passed as one quoted JavaScript string argument.
                        String content = "javascript:initChartData(" + toJsStringLiteral(chartdatas) + ")";
                        webView.loadUrl(content);
                    }
                }
            }
        });
        try {
            // Any exception thrown while starting the load is only printed.
            webView.loadUrl("file:///android_asset/echarts/ceshiecharts.html");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
