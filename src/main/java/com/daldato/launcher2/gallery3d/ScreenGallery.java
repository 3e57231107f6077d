/*
 * Runs a GL carousel of screen data on a GLSurfaceView. show hands the data to the carousel and
 * starts an enter animation, hide starts the exit animation, and the renderer reads
 * getAnimProgress each frame to place the camera. The animation is a four-state machine timed from
 * stateStartTime, and each change is reported to the listener. Touches pass through
 * dispatchTouchEvent, which can close the gallery on a slow release. onResume marks every texture
 * for re-upload before resuming the GL view.
 */
package com.daldato.launcher2.gallery3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.List;

public class ScreenGallery {

    /**
     * Assigned by each constructor call, so it refers to the gallery created most recently.
     */
    public static ScreenGallery instance;

    private GLSurfaceView glView;

    GLPageView screens;

    public OnIndexListener listener;

    public boolean locked;

    /**
     * Set by ScreenRenderer.onSurfaceChanged from the workspace height and used in onDrawFrame for
     * the camera position.
     */
    float cameraDistance;

    // 动画状态 1: 显示, 2: 隐藏, 3: 进入动画, 4: 退出动画
    private int animState = 2;
    /**
     * Time of the last state change; the enter and exit progress is measured from it over 200 ms.
     */
    private long stateStartTime;
    private long loadTime;

    public List screenDatas;

    /**
     * show()之后为false, 收到ACTION_DOWN后为true
     */
    boolean touchStarted;

    public ScreenGallery() {
        ScreenGallery.instance = this;
        createScreens();
    }

    public void setGLView(GLSurfaceView glView) {
        this.glView = glView;
    }

    public int getCurrentScreen() {
        return screens.currentIndex;
    }

    /**
     * Replaces the carousel, so children held by the previous one are dropped; the constructor
     * calls it once.
     */
    public void createScreens() {
        screens = new GLCarouselView(this);
    }

    public void show(List screenDatas, int currentIndex) {
        this.screenDatas = screenDatas;
        // Clearing touchStarted lets an ACTION_UP with no ACTION_DOWN since show close the gallery
        // in dispatchTouchEvent.
        touchStarted = false;
        locked = false;
        screens.setBitmaps(screenDatas, currentIndex);
        setAnimState(3);
        loadTime = System.currentTimeMillis();
    }

    public void hide() {
        setAnimState(4);
    }

    public void requestRender() {
        glView.requestRender();
    }

    /**
     * Returns the animation completion ratio.
     * Returns 0 when hidden and 1 when fully shown.
     */
    public float getAnimProgress() {
        // Enter and exit each last 200 ms: 100 ms into state 3 gives 0.5 rising, and 100 ms into
        // state 4 gives 0.5 falling. Reaching an end switches to state 1 or 2, so reading progress
        // can change animState. Both moving states request another render so the animation
        // advances without input.
        float interval;
        switch (animState) {
            case 1:
                interval = 1.0f;
                break;

            case 2:
                interval = 0.0f;
                break;

            case 3:
                interval = (System.currentTimeMillis() - stateStartTime) / 200.0f;
                if (interval >= 1) {
                    setAnimState(1);
                    interval = 1.0f;
                }
                requestRender();
                break;

            case 4:
                interval = 1f - ((System.currentTimeMillis() - stateStartTime) / 200.0f);
                if (interval <= 0) {
                    setAnimState(2);
                    interval = 0.0f;
                }
                requestRender();
                break;

            default:
                throw new RuntimeException("unknown AnimationState:" + animState);
        }
        return interval;
    }

    public void setAnimState(int state) {
        animState = state;
        stateStartTime = System.currentTimeMillis();
        // Hidden state 2 needs no new frame; every other state asks for one so the change becomes
        // visible.
        if (state != 2) {
            requestRender();
        }
        // The listener receives the animation state number (1 to 4).
        if (listener != null) {
            listener.onIndexChanged(state);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStarted = true;
                break;

            case MotionEvent.ACTION_UP:
                // Closes only when unlocked, with no ACTION_DOWN since show, a nonzero stepCount
                // and a fling speed under 0.0004. The release is then consumed and not passed to
                // the carousel.
                if (!locked && !touchStarted && (screens.stepCount != 0) &&
                        (Math.abs(screens.flingTracker.getVelocity()) < 0.0004f)) {
                    hide();
                    return true;
                }
                break;

            default:
                break;
        }
        return screens.onTouchEvent(event);
    }

    public GLSurfaceView.Renderer createRenderer() {
        return new ScreenRenderer(this);
    }

    public void onPause() {
        glView.onPause();
    }

    public void onResume() {
        invalidateTextures(screens);
        glView.onResume();
    }

    public Context getContext() {
        return glView.getContext();
    }

    /**
     * Walks nested SceneGroups depth-first and clears uploaded, so each TexturedQuad uploads its
     * bitmap again on its next draw. Other Drawable2 types, such as Reflection, are skipped.
     */
    private void invalidateTextures(SceneGroup group) {
        final int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            final Drawable2 d = group.getChild(i);
            if (d instanceof TexturedQuad) {
                final TexturedQuad quad = (TexturedQuad)d;
                if (quad.texture != null) {
                    quad.texture.uploaded = false;
                }
            } else if (d instanceof SceneGroup) {
                invalidateTextures((SceneGroup)d);
            }
        }
    }

    public void clearCache() {
        // With screenDatas null, ScreenRenderer.onDrawFrame skips drawing and logs a warning.
        screenDatas = null;
        screens.clearChildren();
    }
}
