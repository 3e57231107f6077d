/*
 * Draws a translucent overlay above the camera preview that darkens everything outside a centered
 * square framing rectangle and draws a frame bitmap and a pointer inside it. setupFraming must run
 * first, because draw reads framingRect and the screen size without checks. While scanning, the
 * pointer moves down the frame and wraps back to the top, and draw keeps itself going by asking
 * for a redraw of the frame area 30 ms later. When scanning stops, a second frame bitmap is drawn
 * with the pointer fixed at the center. A ScanThread starts when the surface is created and is
 * stopped when it is destroyed.
 */
package com.daldato.launcher.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BitmapUtils3;
import com.daldato.launcher.exported.CameraManager2;
import com.daldato.launcher.exported.ScanThread;
import com.daldato.launcher.exported.ScreenUtils;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It masks the area
 * outside the framing rectangle and animates the scan pointer.
 */
public final class ScaningView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int[] SCAN_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Current top of the pointer in view pixels, kept between framingRect.top and the frame bottom
     * minus the pointer height.
     */
    private int scanLineY;

    private ScanThread scanThread;

    private final Paint maskPaint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private Collection possiblePoints;

    // 扫描框区域
    private Rect framingRect;

    private Bitmap frame1Bitmap;
    private Bitmap frame2Bitmap;
    private Bitmap pointerBitmap;

    private int screenWidth;
    private int screenHeight;

    /**
     * Time of the previous draw; zero or less makes the next draw measure no elapsed time, so the
     * pointer does not jump.
     */
    private long lastDrawTime;

    private boolean scanning = true;
    private final Paint clearPaint;

    public ScaningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().addCallback(this);

        scanThread = null;
        // The translucent format plus top Z order put this surface above the preview surface, with
        // see-through pixels wherever nothing is drawn.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        maskPaint = new Paint();
        clearPaint = new Paint();

        Resources resources = getResources();
        resultColor = resources.getColor(R.color.result_view);
        maskColor = resources.getColor(R.color.viewfinder_mask);

        possiblePoints = new HashSet<>(5);

        this.frame1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_frame01);
        this.frame2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_frame02);
        this.pointerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.qrcode_scanpointer);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Clears to fully transparent first, so the pointer from the previous draw does not
        // remain.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        long now = System.currentTimeMillis();
        // On the first draw, or the first after scanning was paused, the delta becomes zero.
        if (lastDrawTime <= 0) {
            lastDrawTime = now;
        }
        long timeDelta = now - lastDrawTime;
        lastDrawTime = now;

        // Four bands cover the area outside the frame: full-width strips above and below it, and
        // side strips as tall as the frame.
        maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, screenWidth, framingRect.top, maskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, maskPaint);
        canvas.drawRect(framingRect.right, framingRect.top, screenWidth, framingRect.bottom,
                maskPaint);
        canvas.drawRect(0, framingRect.bottom, screenWidth, screenHeight, maskPaint);

        clearPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(framingRect, clearPaint);

        // With a result bitmap, only that bitmap is drawn and no further redraw is scheduled;
        // otherwise the frame area is redrawn every 30 ms.
        if (resultBitmap != null) {
            maskPaint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, framingRect.left, framingRect.top, maskPaint);
        } else {
            // 扫描框
            if (scanning) {
                // 绘制背景
                canvas.drawBitmap(this.frame1Bitmap, null, framingRect, null);

                // 绘制扫描线
                if (scanLineY > framingRect.top + framingRect.height() - pointerBitmap.getHeight()
                        || scanLineY < framingRect.top) {
                    scanLineY = framingRect.top;
                } else {
                    // The pointer crosses the frame height in about three seconds. With a 600 px
                    // frame and 30 ms between draws, it moves 600 * 30 / 3000 = 6 px.
                    scanLineY += framingRect.height() * timeDelta / 3000;
                }

                // Checked again after moving, so the pointer never draws past the frame bottom.
                if (scanLineY > framingRect.top + framingRect.height() - pointerBitmap.getHeight()) {
                    scanLineY = framingRect.top;
                }
                
                // Horizontally centered in the frame; after setupFraming the pointer is as wide as
                // the frame, so the offset is zero.
                canvas.drawBitmap(pointerBitmap, framingRect.left
                        + ((framingRect.right - framingRect.left) - pointerBitmap.getWidth()) / 2,
                        scanLineY, null);

            } else {
                // Resetting makes the first draw after scanning resumes use a zero delta.
                lastDrawTime = 0;
                // 绘制背景
                canvas.drawBitmap(this.frame2Bitmap, null, framingRect, null);

                // 绘制贴图
                canvas.drawBitmap(pointerBitmap, framingRect.left
                        + ((framingRect.right - framingRect.left) - pointerBitmap.getWidth()) / 2,
                        (framingRect.bottom + framingRect.top) / 2, null);
            }

            // 重绘扫描框区域
            postInvalidateDelayed(30, framingRect.left, framingRect.top, framingRect.right,
                    framingRect.bottom);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made for each created surface, and surfaceDestroyed stops and interrupts
        // it.
        scanThread = new ScanThread(this, this);
        scanThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int j, int k) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        scanThread.stopRunning();
        scanThread.interrupt();
    }

    /**
     * Switching redraws at once; the non-scanning branch shows frame2 with the pointer fixed at
     * the vertical center.
     */
    public void setScaning(boolean scanning) {
        this.scanning = scanning;
        invalidate();
    }

    /**
     * 根据屏幕尺寸计算扫描框区域
     */
    public void setupFraming(Activity activity) {
        screenWidth = ScreenUtils.getScreenWidth();
        // The height excludes the status bar, so the frame is centered in the area below it.
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtil.getStatusBarHeight(activity);

        // 定义扫码框架边长度
        final int bitmapLength = CameraManager2.getFramingSize(screenWidth, screenHeight);

        // 扫码框架
        int left = (screenWidth - bitmapLength) / 2;
        // Example: a 1080 x 1800 area with a 600 px side gives left 240, top 600, right 840,
        // bottom 1200.
        int top = (screenHeight - bitmapLength) / 2;
        int right = (screenWidth + bitmapLength) / 2;
        int bottom = (screenHeight + bitmapLength) / 2;

        framingRect = new Rect(left, top, right, bottom);

        // Stretches the pointer to the frame width and keeps its height; each call rescales the
        // current pointer bitmap.
        pointerBitmap = BitmapUtils3.scaleBitmap(pointerBitmap, framingRect.right - framingRect.left,
                pointerBitmap.getHeight(), true);
    }
}
