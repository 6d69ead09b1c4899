package com.aldelin.ecommunity.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.aldelin.appcloud.sdk.qrcode.QRCodeView;
import com.aldelin.appcloud.share.plugin.qrscan.QRScanActivity;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The QR scan plugin: a camera frame is decoded by QRCodeView and its text returned by QRScanActivity. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest extends AppTestBase {

    private static final int SIZE = 240;

    /** A camera preview frame (NV21: the luminance plane, then neutral chroma) showing the QR code of text, or nothing. */
    private static byte[] frame(String text) throws Exception {
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                nv21[y * SIZE + x] = (byte) (code != null && code.get(x, y) ? 16 : 235);
            }
        }
        return nv21;
    }

    @Test
    public void frameWithCodeIsReturnedAsResult() throws Exception {
        Intent intent = RePlugin.createIntent("qrscan", QRScanActivity.class.getName());
        intent.putExtra("tag", "house");
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
        QRCodeView view = (QRCodeView) scan.findViewById(R.id.qr_code_view);

        assertNull(view.onPreviewFrame(frame(null), SIZE, SIZE));
        assertFalse(scan.isFinishing());

        view.onPreviewFrame(frame("330106001001001-5101"), SIZE, SIZE);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("330106001001001-5101", shadowOf(scan).getResultIntent().getStringExtra("result"));
        assertTrue(scan.isFinishing());
    }
}
