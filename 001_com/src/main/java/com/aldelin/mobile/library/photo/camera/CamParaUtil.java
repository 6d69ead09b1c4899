package com.aldelin.mobile.library.photo.camera;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数工具: 按宽高比和最小宽度挑选预览/拍照尺寸, 并打印相机支持的参数。
 */
public class CamParaUtil {
    private static final String TAG = "CamParaUtil";

    /** Two aspect ratios closer than this count as equal, e.g. 1.333 and 1.34. */
    private static final float RATE_TOLERANCE = 0.03f;

    private static CamParaUtil instance;

    private final Comparator<Size> widthComparator = new Comparator<Size>() {
        @Override
        public int compare(Size lhs, Size rhs) {
            return lhs.width == rhs.width ? 0 : (lhs.width > rhs.width ? 1 : -1);
        }
    };

    private CamParaUtil() {
    }

    public static synchronized CamParaUtil getInstance() {
        if (instance == null) {
            instance = new CamParaUtil();
        }
        return instance;
    }

    /**
     * 预览尺寸: 见 {@link #getPropPictureSize}
     */
    public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
        return getPropSize(list, th, minWidth);
    }

    /**
     * 拍照尺寸: 宽高比(长边/短边)与 th 相同、宽度不小于 minWidth 的最小尺寸;
     * 没有时取宽度不小于 minWidth 的最小尺寸, 仍没有时取最大的尺寸。
     */
    public Size getPropPictureSize(List<Size> list, float th, int minWidth) {
        return getPropSize(list, th, minWidth);
    }

    private Size getPropSize(List<Size> list, float th, int minWidth) {
        List<Size> sizes = new ArrayList<Size>(list);
        Collections.sort(sizes, widthComparator);
        for (Size s : sizes) {
            if (s.width >= minWidth && equalRate(s, th)) {
                return s;
            }
        }
        for (Size s : sizes) {
            if (s.width >= minWidth) {
                return s;
            }
        }
        return sizes.get(sizes.size() - 1);
    }

    private boolean equalRate(Size s, float rate) {
        float r = (float) Math.max(s.width, s.height) / (float) Math.min(s.width, s.height);
        return Math.abs(r - rate) <= RATE_TOLERANCE;
    }

    public void printSupportPreviewSize(Camera.Parameters params) {
        for (Size size : params.getSupportedPreviewSizes()) {
            Log.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportPictureSize(Camera.Parameters params) {
        for (Size size : params.getSupportedPictureSizes()) {
            Log.i(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportFocusMode(Camera.Parameters params) {
        for (String mode : params.getSupportedFocusModes()) {
            Log.i(TAG, "focusModes--" + mode);
        }
    }
}
