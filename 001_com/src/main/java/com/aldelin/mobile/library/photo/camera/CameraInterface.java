/*
 * Wraps the android.hardware.Camera API in one shared instance that holds the open camera, its
 * parameters and the preview state. A caller opens a camera with doOpenCamera or doOpenFrontCamera
 * and waits for the CamOpenOverCallback. It then calls doStartPreview with a SurfaceHolder, which
 * sets the sizes, orientation and focus and starts the preview. doTakePicture follows, and its
 * JPEG callback rotates the picture, saves it and reports the path or the failure to the
 * PhotoSaveListener. Each open call first releases any camera held before, and doStopCamera
 * releases the camera and resets the state.
 */
package com.aldelin.mobile.library.photo.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aldelin.appcloud.lib.common.config.GlobalVariable;

import java.io.IOException;
import java.util.List;

public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private Camera mCamera;
    private Camera.Parameters mParams;
    /**
     * Set by doStartPreview once the preview is configured, and doTakePicture fires only while it
     * is true.
     */
    private boolean isPreviewing = false;
    /**
     * The preview rate passed to the last configuring doStartPreview, and -1 after doStopCamera.
     */
    private float mPreviwRate = -1f;
    private static CameraInterface mCameraInterface;
    private PhotoSaveListener onPhotoSaveListener;
    private String takePath;//自定义文件路径
    private int mCameraId;//打开的Camera编号
    private int mPictureRotation;//保存照片时的旋转角度

    private CameraInterface() {
    }

    public void setOnPhotoSaveListener(PhotoSaveListener onPhotoSaveListener) {
        this.onPhotoSaveListener = onPhotoSaveListener;
    }

    ;

    /**
     * Synchronized so that concurrent first calls still create a single instance. Every caller
     * then shares the same camera, paths and listener.
     */
    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    /**
     * 打开前置Camera
     *
     * @param callback
     */
    public void doOpenFrontCamera(CamOpenOverCallback callback) {
        isPreviewing = false;
        // Releases any camera still held, because opening a camera that is still held fails.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        // Cameras are scanned by index. If none faces front, neither callback runs and mCamera
        // stays null.
        int cameraCount = Camera.getNumberOfCameras();
        // The loop stops at the first front camera, so only one is opened and the callback
        // fires once.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open(camIdx);
                    mCameraId = camIdx;
                    callback.cameraHasOpened();
                } catch (RuntimeException e) {
                    callback.cameraInitFail();
                    Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
                }
                break;
            }
        }
    }

    public void doOpenCamera(CamOpenOverCallback callback) {
        isPreviewing = false;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        Log.i(TAG, "Camera open....");
        try {
            mCamera = Camera.open();
            // Camera.open() without an index opens the first back-facing camera, and mCameraId is
            // what doStartPreview later uses to read facing and mounting orientation.
            mCameraId = 0;
            callback.cameraHasOpened();
            Log.i(TAG, "Camera open over....");
        } catch (Exception e) {
            callback.cameraInitFail();
        }
    }

    /**
     * 开始Camera的预览
     *
     * @param holder
     * @param previewRate
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate, Activity activity) {
        Log.i(TAG, "doStartPreview...");
        // A call while previewing only stops the preview. Configuration runs only when no preview
        // is running and a camera is open, and with no camera the call does nothing.
        if (isPreviewing) {
            mCamera.stopPreview();
        } else if (mCamera != null) {
            mParams = mCamera.getParameters();
            mParams.setPictureFormat(ImageFormat.JPEG);
            CamParaUtil.getInstance().printSupportPictureSize(mParams);
            CamParaUtil.getInstance().printSupportPreviewSize(mParams);
            // 设置PreviewSize和PictureSize
            if (mParams.getSupportedPictureSizes() != null) {
                // CamParaUtil picks each size from the supported list using previewRate and 1500.
                // When a list is null, the screen size from GlobalVariable is used instead.
                Camera.Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(
                        mParams.getSupportedPictureSizes(), previewRate, 1500);
                mParams.setPictureSize(pictureSize.width, pictureSize.height);
            } else {
                mParams.setPictureSize(
                        GlobalVariable.SCREEN_WIDTH, GlobalVariable.SCREEN_HEIGHT);
            }
            if (mParams.getSupportedPreviewSizes() != null) {
                Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(
                        mParams.getSupportedPreviewSizes(), previewRate, 1500);
                mParams.setPreviewSize(previewSize.width, previewSize.height);
            } else {
                mParams.setPreviewSize(GlobalVariable.SCREEN_WIDTH, GlobalVariable.SCREEN_HEIGHT);
            }
            //根据屏幕方向计算预览画面的显示角度
            int degrees = 0;
            int rotation = activity.getWindowManager().getDefaultDisplay()
                    .getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break; // Natural orientation
                case Surface.ROTATION_90:
                    degrees = 90;
                    break; // Landscape left
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;// Upside down
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;// Landscape right
            }
            Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            int result;
            // Example: a back camera mounted at 90 with the display at ROTATION_0 gives (90 - 0 +
            // 360) % 360 = 90. A front camera mounted at 270 with ROTATION_0 gives 270, which is
            // mirrored to (360 - 270) % 360 = 90 for display, while mPictureRotation keeps 270.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(result);
            // Public so that other code can read the display orientation last applied.
            oritention = result;
            // The JPEG is not mirrored, so a front camera's picture turns by the angle before the
            // mirror compensation.
            mPictureRotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation + degrees) % 360 : result;

            CamParaUtil.getInstance().printSupportFocusMode(mParams);
            List<String> focusModes = mParams.getSupportedFocusModes();
            // Continuous-video focus is set only when the camera lists it; otherwise the camera
            // keeps its current focus mode.
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(mParams);//将PreviewSize和PictureSize设置

            Log.v("doStartPreview", "doStartPreview__or__" + result);

            try {
                // If this throws IOException the error is only printed, and isPreviewing and
                // mPreviwRate are still set below.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isPreviewing = true;
            mPreviwRate = previewRate;
            // Read again so that mParams matches the camera's parameters after setParameters.
            mParams = mCamera.getParameters(); //重新给mParams赋值

        }

    }

    public int oritention;
    /**
     * 停止预览
     */
    public void doStopCamera() {
        if (null != mCamera) {
            // The preview callback is cleared before stopping and releasing. After this, mCamera
            // is null, so an open call is needed before the next preview.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mPreviwRate = -1f;
            mCamera.release();
            mCamera = null;
        }
    }

    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {

        public void onShutter() {
            Log.i(TAG, "myShutterCallback:onShutter...");
        }
    };
    Camera.PictureCallback mRawCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "myRawCallback:onPictureTaken...");
            if (Build.VERSION.SDK_INT > 7) {
                camera.setDisplayOrientation(90);
            }
        }
    };
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap b = null;
            // Null data leaves b null, which skips saving and reports onFail below.
            if (null != data) {
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
                mCamera.stopPreview();
                isPreviewing = false;
            }
            //保存图片到sdcard
            boolean isSave = false;
            String path = null;
            // takePath is overwritten on every doTakePicture call, so a null savePath uses the
            // generated name even if an earlier call gave a path.
            if (takePath != null) {
                path = takePath;
            } else {
                // With no path given, the file gets a millisecond timestamp name under /aldelin/
                // on external storage.
                path = Environment.getExternalStorageDirectory()
                        + "/aldelin/" + System.currentTimeMillis() + ".jpg";
            }
            if (null != b) {
                // The JPEG is turned upright for the camera and display orientation of the preview.
                Bitmap rotaBitmap = ImageUtil.getRotateBitmap(b, mPictureRotation);
                // The boolean that saveBitmap returns decides which listener method runs, and the
                // rotated bitmap is recycled once it is written.
                isSave = FileUtil.saveBitmap(rotaBitmap, path);
                rotaBitmap.recycle();
            }
            //再次进入预览
            isPreviewing = true;
            // Success goes to onAskSave with the file path, and failure goes to onFail. With no
            // listener set, the result is dropped.
            if (isSave) {
                if (onPhotoSaveListener != null) {
                    onPhotoSaveListener.onAskSave(path);
                }
            } else {
                if (onPhotoSaveListener != null) {
                    onPhotoSaveListener.onFail();
                }
            }
        }
    };

    /**
     * 拍照
     */
    public void doTakePicture(String savePath) {
        this.takePath = savePath;
        // The picture is taken only while a camera is open and previewing; otherwise nothing
        // happens and no listener is called. The raw callback is passed as null, so only the
        // shutter log and the JPEG callback run.
        if (isPreviewing && (mCamera != null)) {
            mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback);
        }
    }

    public static interface CamOpenOverCallback {
        /**
         * 相机初始化完毕
         */
        public void cameraHasOpened();

        /**
         * 相机初始化失败
         */
        public void cameraInitFail();

    }

    /**
     * 重新开始预览
     */
    public void startPreview() {
        // Restarts the preview on the open camera without touching the parameters or isPreviewing,
        // and does nothing when no camera is open.
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * 拍照结果监听接口，仅仅监听是否保存成功
     */
    public interface PhotoSaveListener {
        /**
         * Save成功，返回路径
         *
         * @param filePath
         */
        public void onSave(String filePath);

        /**
         * Save失败
         */
        public void onFail();

        /**
         * 是否Save图片，设置是否保存成功
         *
         * @param filePath
         */
        public void onAskSave(String filePath);
    }
}
