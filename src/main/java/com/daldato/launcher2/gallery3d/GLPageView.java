package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The screen gallery's pages: one textured quad per screen bitmap, turned by dragging one page
 * width per step and settling on a whole page. Subclasses place the pages in space.
 */
public abstract class GLPageView extends SceneGroup {

    /**
     * The alpha of the quad whose reflection was drawn last.
     */
    static float alphaValue = 1;

    public static void setAlphaValue(float alpha) {
        alphaValue = alpha;
    }

    final ScreenGallery gallery;

    /**
     * The page settled on, 0 to stepCount - 1.
     */
    public int currentIndex;

    /**
     * How many pages the gallery shows.
     */
    public int stepCount;

    public final FlingTracker flingTracker = new FlingTracker();

    protected final TexturedQuad[] noQuads = new TexturedQuad[0];
    protected TexturedQuad[] quads = noQuads;

    /**
     * The pages' position in steps: 1.5 is half-way between pages 1 and 2.
     */
    protected float position;

    private float lastX;
    private boolean settling;
    private float settleFrom;
    private float settleTo;
    private long settleStart;

    protected GLPageView(ScreenGallery gallery) {
        this.gallery = gallery;
    }

    public void setBitmaps(List bitmaps, int index) {
        clearChildren();
        stepCount = bitmaps.size();
        quads = new TexturedQuad[stepCount];
        for (int i = 0; i < stepCount; i++) {
            Bitmap bitmap = (Bitmap)bitmaps.get(i);
            TexturedQuad quad = MeshUtil.createQuad(bitmap.getWidth(), bitmap.getHeight(), true);
            quad.setBitmap(MeshUtil.scaleToPowerOfTwo(bitmap));
            // Mirrored just below the page, fading downward.
            quad.reflected = true;
            quad.reflectOffset = -quad.height;
            quad.reflectColors = MeshUtil.allocFloatBuffer(4 * 4);
            quads[i] = quad;
            addChild(quad);
        }
        currentIndex = index;
        position = index;
        settling = false;
        layoutPages(position);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (stepCount == 0) {
            return false;
        }
        float pageWidth = quads[0].width;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                settling = false;
                lastX = event.getX();
                flingTracker.reset(position, event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                position -= (event.getX() - lastX) / pageWidth;
                lastX = event.getX();
                flingTracker.add(position, event.getEventTime());
                layoutPages(position);
                gallery.requestRender();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getX() != lastX) {
                    position -= (event.getX() - lastX) / pageWidth;
                    lastX = event.getX();
                    flingTracker.add(position, event.getEventTime());
                }
                // A fling carries on for about 300 ms before the nearest page is chosen.
                settleTo = Math.round(position + flingTracker.getVelocity() * 300);
                if (stepCount < 3) {
                    // Pages in a row have ends: the first and the last.
                    settleTo = Math.max(0, Math.min(stepCount - 1, settleTo));
                }
                settleFrom = position;
                settleStart = System.currentTimeMillis();
                settling = true;
                currentIndex = wrap(Math.round(settleTo));
                gallery.requestRender();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void drawContent(GL10 gl) {
        if (settling) {
            // Settles in 250 ms, easing out.
            float rate = (System.currentTimeMillis() - settleStart) / 250.0f;
            if (rate >= 1) {
                rate = 1;
                settling = false;
                position = currentIndex;
            } else {
                rate = 1 - (1 - rate) * (1 - rate);
                position = settleFrom + (settleTo - settleFrom) * rate;
                gallery.requestRender();
            }
            layoutPages(position);
        }
        super.drawContent(gl);
    }

    int wrap(int index) {
        return ((index % stepCount) + stepCount) % stepCount;
    }

    /**
     * Places every page for the given position in steps.
     */
    protected abstract void layoutPages(float position);

    /**
     * A page's reflection starts at 0.4 of its alpha at the page's foot and fades to nothing.
     */
    protected static void updateReflection(TexturedQuad quad) {
        quad.reflectColors.position(0);
        for (int i = 0; i < 4; i++) {
            boolean foot = i == 0 || i == 3;
            quad.reflectColors.put(1).put(1).put(1).put(foot ? quad.mAlpha * 0.4f : 0);
        }
        quad.reflectColors.position(0);
    }

    /**
     * Counts page positions over time, in steps per millisecond.
     */
    public static class FlingTracker {
        private float lastPosition;
        private long lastTime;
        private float velocity;

        void reset(float position, long time) {
            lastPosition = position;
            lastTime = time;
            velocity = 0;
        }

        void add(float position, long time) {
            if (time > lastTime) {
                velocity = (position - lastPosition) / (time - lastTime);
                lastPosition = position;
                lastTime = time;
            }
        }

        public float getVelocity() {
            return velocity;
        }
    }
}
