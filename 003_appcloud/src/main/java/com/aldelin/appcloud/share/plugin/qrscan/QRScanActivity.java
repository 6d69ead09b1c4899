/*
 * Shows a QR scanner and reports each decoded text in two ways: as the activity result under
 * "result", and as an EventQRScanResult posted through Hermes with the caller's tag. Intent
 * extras, read in onCreate, set the tag and decide whether the screen closes after a scan. The
 * preview runs only between onResume and onPause.
 */
package com.aldelin.appcloud.share.plugin.qrscan;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.qihoo360.replugin.loader.a.PluginActivity;
import com.aldelin.appcloud.host.lib.common.eventbus.EventQRScanResult;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.sdk.qrcode.QRCodeView;

/**
 * 说明: 二维码扫描
 */

public class QRScanActivity extends PluginActivity {
    /* 二维码扫描视图 */
    private QRCodeView  qrCodeView;
    /* 是否需要关闭activity */
    private boolean     isClose;
    /* 请求业务的tag */
    private String      tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        // The extras are read before the listener is attached because the callback uses tag and
        // isClose.
        initData();
        qrCodeView = (QRCodeView) findViewById(R.id.qr_code_view);
        qrCodeView.setOnQRCodeListener(new QRCodeView.OnQRCodeRecognitionListener() {

            @Override
            public void onQRCodeRecognition(Result result) {
                //返回结果
                Intent intent = new Intent();
                intent.putExtra("result", result.getText());
                setResult(RESULT_OK, intent);
                EventQRScanResult event = new EventQRScanResult();
                event.result = result.getText();
                event.tag = tag;
                EventDispatchManager.instance().postEventByHermes(event);
                if (isClose) {
                    finish();
                }
            }
        });
    }

    private void initData() {
        // When the extra is missing it defaults to true, so the screen closes after the first scan
        // unless the caller passes false.
        isClose = getIntent().getBooleanExtra("is_close", true);
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeView.startPreview();
    }

    @Override
    protected void onPause() {
        // Preview stops before super.onPause, the mirror of starting it after super.onResume.
        qrCodeView.stopPreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
