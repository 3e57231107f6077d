/*
 * Swaps the workspace for a GL surface while the user drags between screens. attach adds a hidden
 * GLSurfaceView into the drag layer at the workspace's position. The first move of a workspace
 * scroll captures the current and neighboring screens, resets the renderer and swaps the views;
 * later moves go to the renderer. On release the renderer gets a follow-up task, and may trigger a
 * workspace snap. Screen bitmaps and vertex buffers live on the renderer and are kept across
 * slides. toLocalX and toLocalY convert view coordinates to a centered system with y pointing up.
 */
package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.animation.TransformHandler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.drag.DragLayer;
import com.daldato.launcher2.workspace.Workspace;

/**
 * GL类，用于处理页之间滑动的动画效果
 */
public class TwistSlideController implements TransformHandler {

    Launcher launcher;
    Workspace workspace;
    DragLayer dragLayer;

    GLSurfaceView glView;
    TwistSlideRenderer renderer;

    int viewWidth;
    int viewHeight;

    /**
     * True from the first scroll move until release; it makes startSlide run once per gesture.
     */
    boolean sliding;

    /**
     * Position from ACTION_DOWN, used as the slide's start point and for the snap direction on
     * release.
     */
    private int downX;
    private int downY;

    // ///////////////////////////////////////////////////////////////////////
    // 构造方法
    // ///////////////////////////////////////////////////////////////////////

    public TwistSlideController() {

    }

    // ///////////////////////////////////////////////////////////////////////
    // TransformHandler接口
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public void attach(Launcher launcher) {
        // Runs once: if the view already exists the call returns, even for a different Launcher.
        if (glView != null) {
            return;
        }
        this.launcher = launcher;
        workspace = (Workspace)launcher.findViewById(R.id.workspace);
        dragLayer = (DragLayer)launcher.findViewById(R.id.drag_layer);

        Log.d("TwistSlideScreen", "init()");

        glView = new GLSurfaceView(this.launcher);

        // No depth buffer
        glView.setEGLConfigChooser(false);

        if (ServerEnvironment.testEnvironment) {
            // Check GL errors
            glView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
        }

        renderer = new TwistSlideRenderer(this);
        glView.setRenderer(renderer);

        // Continuous mode redraws without requestRender calls, so the renderer advances on its own
        // between touch events.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // Insert the hidden GL view into the drag layer, below the workspace.
        glView.setVisibility(View.INVISIBLE);
        // Because the GL view sits under the workspace, startSlide must hide the workspace for it
        // to show.
        dragLayer.addView(glView, dragLayer.indexOfChild(workspace));
    }

    private void startSlide(int posX, int posY) {
        // Lazily create the screen bitmap and vertex buffer arrays
        if (renderer.screenBitmaps == null) {
            renderer.screenBitmaps = new Bitmap[workspace.getScreenCount()];
            // Vertex buffers are rebuilt only when their count differs from the bitmap array, so
            // existing ones are reused.
            if (renderer.vertexBuffers == null
                    || renderer.vertexBuffers.length != renderer.screenBitmaps.length) {
                renderer.vertexBuffers = new GLVertexBuffer[renderer.screenBitmaps.length];
                for (int i = 0; i < renderer.screenBitmaps.length; i++) {
                    renderer.vertexBuffers[i] = new GLVertexBuffer();
                }
            }
        }

        // preload virtual screens
        int current = workspace.getCurrentScreen();
        // Only the current screen and its two neighbors are captured, and cached bitmaps are
        // reused: on screen 0 only screens 0 and 1 are fetched.
        int prev = current - 1;
        int next = current + 1;

        if (prev >= 0 && renderer.screenBitmaps[prev] == null) {
            renderer.screenBitmaps[prev] = launcher.getScreenBitmap(prev);
        }

        if (renderer.screenBitmaps[current] == null) {
            renderer.screenBitmaps[current] = launcher.getScreenBitmap(current);
        }

        if (next <= workspace.getScreenCount() - 1 && renderer.screenBitmaps[next] == null) {
            renderer.screenBitmaps[next] = launcher.getScreenBitmap(next);
        }

        // Resets the renderer and passes it the touch-down point, then shows the GL view before
        // hiding the workspace.
        setup(workspace.getCurrentScreen(), workspace.getWidth(), workspace.getHeight(),
                posX, posY);
        glView.setVisibility(View.VISIBLE);
        workspace.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the workspace visible now and hides the GL view in a later message through
     * HideViewTask.
     */
    void showGlView() {
        workspace.setVisibility(View.VISIBLE);
        glView.post((Runnable)new HideViewTask(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only records the start; a slide begins on a later move while the workspace
                // reports touchState 1.
                downX = (int)ev.getX();
                downY = (int)ev.getY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 1: workspace正在滚动
                if (workspace.touchState == 1) {
                    if (!sliding) {
                        // The down point, not the current move, starts the slide, so the renderer
                        // sees the drag from where it began.
                        startSlide(downX, downY);
                    }
                    sliding = true;

                    renderer.touchMove((int)ev.getX(), (int)ev.getY());
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                if (sliding) {
                    sliding = false;

                    // When touchUp returns true, the drag direction picks the neighbor. Moving
                    // left (offset > 0) snaps to the next screen and moving right to the previous,
                    // never past the first or last screen.
                    if (renderer.touchUp((int)ev.getX(), (int)ev.getY(),
                            new PostHideTask(this))) {

                        int offset = downX - (int)ev.getX();
                        if (offset > 0) {
                            if (workspace.getCurrentScreen() < workspace.getScreenCount() - 1) {
                                workspace.snapToScreen(workspace.getCurrentScreen() + 1);
                            }
                        } else if (offset < 0) {
                            if (workspace.getCurrentScreen() > 0) {
                                workspace.snapToScreen(workspace.getCurrentScreen() - 1);
                            }
                        }
                    }

                    // Clearing the workspace's scroll state means another slide needs the
                    // workspace to report scrolling again.
                    workspace.touchState = 0;
                    return true;
                }
                break;
            }
            default:
                break;
        }

        // Anything else, including moves while the workspace is not scrolling, is reported as
        // unhandled.
        return false;
    }

    @Override
    public void onPause() {
        // glView is null until attach has run.
        if (glView != null) {
            glView.onPause();
        }
    }

    @Override
    public void destroy() {
        // Needs attach to have run; dragLayer is null before that.
        dragLayer.removeView(glView);
    }

    /**
     * 初始化参数
     *
     * @param screen     当前屏幕
     * @param viewWidth  workspace宽度
     * @param viewHeight workspace高度
     * @param touchX     触摸点X坐标
     * @param touchY     触摸点Y坐标
     */
    public void setup(int screen, int viewWidth, int viewHeight, int touchX, int touchY) {
        // Needs attach first, since it writes renderer fields. firstFrame and a zero startTime
        // restart the renderer's timing, then touchDown records the start point and dirty is set.
        Log.d("TwistSlideScreen", "viewWidth:" + viewWidth + "; viewHeight:" + viewHeight);
        this.renderer.currentScreen = screen;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.renderer.firstFrame = true;
        this.renderer.startTime = 0;
        this.renderer.touchDown(touchX, touchY);
        this.renderer.dirty = true;
    }

    public int toLocalX(int x) {
        // Moves the origin to the view center: with width 480, x 0 → -240 and x 480 → 240.
        return x - this.viewWidth / 2;
    }

    public int toLocalY(int y) {
        // Also flips y so it grows upward: with height 800, y 0 → 400 and y 800 → -400.
        return -(y - this.viewHeight / 2);
    }
}
