package com.daldato.launcher.exported;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/** Redraws the scan overlay onto its own surface about every 30 ms until stopped. */
public class ScanThread extends Thread {

    private final View drawer;
    private final SurfaceHolder holder;
    private volatile boolean running = true;

    public ScanThread(View drawer, SurfaceView surface) {
        this.drawer = drawer;
        this.holder = surface.getHolder();
    }

    public void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawer.draw(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
