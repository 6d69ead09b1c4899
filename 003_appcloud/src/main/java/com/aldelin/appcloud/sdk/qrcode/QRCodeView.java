package com.aldelin.appcloud.sdk.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描视图：用后置摄像头预览，把预览帧（NV21）交给 zxing 识别，识别出二维码后通知监听者。
 * <p>
 * {@link #startPreview()} opens the camera (once the preview surface exists) and starts looking
 * for a code; {@link #stopPreview()} releases the camera. Frames are taken one at a time: each is
 * decoded off the main thread and the next one is asked for only when the previous held no code.
 * A found code is reported once, on the main thread, after which no more frames are decoded
 * until the next {@link #startPreview()}.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeView";

    /**
     * 识别结果回调，在主线程调用
     */
    public interface OnQRCodeRecognitionListener {
        void onQRCodeRecognition(Result result);
    }

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView mSurfaceView;
    private OnQRCodeRecognitionListener mListener;
    private Camera mCamera;
    /** The preview surface exists, so the camera can draw on it. */
    private boolean mSurfaceReady;
    /** startPreview was called and stopPreview not yet. */
    private boolean mPreviewing;
    /** Frames are wanted: previewing and no code found yet. */
    private volatile boolean mSpotting;
    /** A frame is being decoded in the background. */
    private volatile boolean mDecoding;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnQRCodeListener(OnQRCodeRecognitionListener listener) {
        mListener = listener;
    }

    /**
     * 打开摄像头预览并开始识别
     */
    public void startPreview() {
        mPreviewing = true;
        mSpotting = true;
        if (mSurfaceReady) {
            openCamera();
        }
    }

    /**
     * 停止识别并释放摄像头
     */
    public void stopPreview() {
        mPreviewing = false;
        mSpotting = false;
        releaseCamera();
    }

    /**
     * 识别一帧预览数据（NV21，即 Camera.PreviewCallback 给出的格式）。
     * <p>
     * Runs the decode on the calling thread. When the frame holds a QR code and a code is still
     * wanted, the listener gets it on the main thread (directly when called there) and spotting
     * stops.
     *
     * @return the code found, or null when the frame holds none or no code is wanted now
     */
    public Result onPreviewFrame(byte[] data, int width, int height) {
        if (!mSpotting) {
            return null;
        }
        final Result result = decode(data, width, height);
        if (result == null || !mSpotting) {
            return null;
        }
        mSpotting = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyResult(result);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyResult(result);
                }
            });
        }
        return result;
    }

    /**
     * Camera callback for one requested frame: decodes it in the background and asks for the next
     * frame when it held no code.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            // The camera was released meanwhile.
            return;
        }
        mDecoding = true;
        new Thread("qrcode-decode") {
            @Override
            public void run() {
                Result result = null;
                try {
                    result = onPreviewFrame(data, size.width, size.height);
                } finally {
                    mDecoding = false;
                }
                if (result == null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestFrame();
                        }
                    });
                }
            }
        }.start();
    }

    private void notifyResult(Result result) {
        if (mListener != null) {
            mListener.onQRCodeRecognition(result);
        }
    }

    /**
     * Decodes an NV21 frame (its luminance plane is the first width*height bytes) as a QR code.
     */
    private static Result decode(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new QRCodeReader().decode(bitmap, HINTS);
        } catch (NotFoundException e) {
            return null;
        } catch (ChecksumException e) {
            return null;
        } catch (FormatException e) {
            return null;
        }
    }

    private void requestFrame() {
        if (mCamera != null && mSpotting && !mDecoding) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            Log.w(TAG, "no back camera");
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // In use by another app, or the camera permission is not granted.
            Log.w(TAG, "open camera failed", e);
            mCamera = null;
            return;
        }
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setDisplayOrientation(displayOrientation(info));
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            requestFrame();
        } catch (IOException e) {
            Log.w(TAG, "start preview failed", e);
            releaseCamera();
        } catch (RuntimeException e) {
            Log.w(TAG, "start preview failed", e);
            releaseCamera();
        }
    }

    /**
     * Rotation that shows the back camera's image upright on the current screen.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "stop preview failed", e);
        }
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mPreviewing) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        releaseCamera();
    }
}
