/*
 * Shows the camera preview on this view's surface and passes preview frames on toward a QR
 * decoder. Construction checks for a camera and registers the view as its own surface callback.
 * surfaceCreated opens the camera and creates the QRCodeReader. surfaceChanged reads the preview
 * size, sets this view as the preview callback, rotates the display and restarts the preview. Each
 * frame is posted to a DecodeHandler built around this view, and tryDecodeFrame hands at most one
 * frame per second to a DecodeTask on TaskExecutor; static accessors expose private state to those
 * helpers.
 */
package com.daldato.launcher.qrcode.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.CameraManager2;
import com.daldato.launcher.exported.DecodeHandler;
import com.daldato.launcher.exported.DecodeTask;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.OnQRCodeReadListener;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    private static final String TAG = QRCodeReaderView.class.getName();

    /**
     * Set only when a camera feature was found, as is cameraManager.
     */
    private SurfaceHolder surfaceHolder;
    private CameraManager2 cameraManager;
    private OnQRCodeReadListener readListener;
    /**
     * Filled from the camera preview size in surfaceChanged and zero until then; helpers read both
     * through getPreviewWidthOf and getPreviewHeightOf.
     */
    private int previewHeight;
    private int previewWidth;

    // 是否已经扫描出结果
    private boolean finished = false;

    // 处理解码帧数据
    private final int decodeWhat = 10;

    private final int frameQueueLimit = 20;

    // 解码消息处理
    private Handler handler = new DecodeHandler(this);
    /**
     * Created only after openDriver succeeds, so getDecoderOf returns null until a surfaceCreated
     * call has succeeded.
     */
    private QRCodeReader decoder;

    // 上一次解码的时间
    private long lastDecodeTime = -1;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initCamera();
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener readListener) {
        this.readListener = readListener;
    }

    public CameraManager2 getCameraManager() {
        return this.cameraManager;
    }

    /**
     * Without any camera feature the method returns before registering surface callbacks, so
     * cameraManager and surfaceHolder stay null and none of the surface methods below are called.
     */
    private void initCamera() {
        if (!isCameraAvailable(getContext())) {
            Log.e(TAG, "Error: Camera not found");
            if (readListener != null) {
                readListener.cameraNotFound();
            }
            return;
        }

        cameraManager = new CameraManager2(getContext());
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers is the surface type camera preview needs on older Android releases; newer
        // releases set it automatically and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // 扫描已完成时不再打开相机
        if (finished) {
            return;
        }
        try {
            // Opens the camera sized to this view's current width and height, and the decoder is
            // created only when that succeeds.
            cameraManager.openDriver(surfaceHolder, getWidth(), getHeight());
            decoder = new QRCodeReader();
            cameraManager.startPreview();
        } catch (Exception e) {
            Log.w(TAG, "Can not openDriver: " + e.getMessage());
            readListener.cameraNotFound();
            // Any exception from opening the driver, creating the decoder or starting the preview
            // ends up here.
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        cameraManager.closeDriver();
    }

    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera) {
        // 队列中没有待处理的帧时才投递新帧
        if (!handler.hasMessages(decodeWhat)) {
            // Because at most one decode message waits at a time, frames that arrive while one is
            // queued are dropped instead of piling up in the handler queue.
            Message message = handler.obtainMessage(decodeWhat);
            message.obj = frameData;
            handler.sendMessage(message);
        }
    }

    private void tryDecodeFrame(byte[] frameData) {
        long now = System.currentTimeMillis();
        // lastDecodeTime starts at -1, so the first frame always passes. Example: with the last
        // decode at 5000 ms, a frame at 5800 gives 800 and is skipped, while one at 6001 gives
        // 1001 and goes to a DecodeTask.
        if (now - lastDecodeTime > 1000) {
            lastDecodeTime = now;
            TaskExecutor.execute(new DecodeTask(this, frameData));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");

        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            Log.e(TAG, "Error: preview surface does not exist");
            return;
        }

        // 扫描已完成时相机未被打开
        if (finished) {
            return;
        }

        // A missing camera or preview size means no camera was opened, for example after
        // surfaceCreated failed, so the listener is told no camera was found.
        if (cameraManager == null || cameraManager.getCamera() == null || cameraManager.getPreviewSize() == null) {
            readListener.cameraNotFound();
            return;
        }

        previewWidth = cameraManager.getPreviewSize().x;
        previewHeight = cameraManager.getPreviewSize().y;

        // The preview is stopped while the preview callback and display orientation change, then
        // restarted with both in place.
        cameraManager.stopPreview();
        cameraManager.getCamera().setPreviewCallback(this);

        // The rotation is 180 degrees on devices DeviceUtils reports as reversed and 90 otherwise;
        // it affects only the on-screen preview, not the frame bytes passed to onPreviewFrame.
        if (DeviceUtils.isCameraReversed()) {
            cameraManager.getCamera().setDisplayOrientation(180);
        } else {
            cameraManager.getCamera().setDisplayOrientation(90);
        }

        cameraManager.startPreview();
    }

    /**
     * True when the device declares a back camera, a front camera or any camera.
     */
    private boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Setting true stops later surfaces from opening the camera; it does not close a camera that
     * is already open.
     */
    public void setFinishedStatus(boolean flag) {
        this.finished = flag;
    }

    public static OnQRCodeReadListener getReadListenerOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.readListener;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Lets other classes run the one-second throttled decode without access to the private method.
     */
    public static void decodeFrame(QRCodeReaderView qRCodeReaderView, byte[] frameData) {
        qRCodeReaderView.tryDecodeFrame(frameData);
    }

    public static int getPreviewWidthOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.previewWidth;
    }

    public static int getPreviewHeightOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.previewHeight;
    }

    public static CameraManager2 getCameraManagerOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.cameraManager;
    }

    public static QRCodeReader getDecoderOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.decoder;
    }

    public static Handler getHandlerOf(QRCodeReaderView qRCodeReaderView) {
        return qRCodeReaderView.handler;
    }
}
