/*
 * Swaps the launcher workspace for a GLSurfaceView during a workspace drag. It draws the current
 * screen and the neighbour being revealed as textured grid meshes whose facing edges bend most at
 * the finger's height. onTouch drives it from the UI thread: the first qualifying move snapshots
 * screen bitmaps and calls show, later moves update the drag point, and release hands off to
 * MyRenderer.mouseUp, which picks a spring-back or a page-flip animation. The renderer runs
 * continuously on the GL thread. Each frame, fillBuffers rebuilds the vertices from the shared
 * drag and animation fields and drawScreens draws them. When an animation ends, its callback posts
 * back to the UI thread to restore the workspace.
 */
package com.daldato.launcher2.opengl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher2.AdvanceSlideScreen;
import com.daldato.launcher2.drag.DragLayer;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.workspace.Workspace;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TwistSlideScreen implements AdvanceSlideScreen {

    GLSurfaceView mGLSurfaceView;
    MyRenderer mMyRenderer;
    int mViewWidth;
    int mViewHeight;

    Launcher mLauncher;
    Workspace mWorkspace;
    DragLayer mDragLayer;

    /**
     * True from the move that first shows the GL view until the matching release, so
     * showOpenglView runs once per gesture.
     */
    boolean mIsOpenGLing;

    public TwistSlideScreen() {
    }

    @Override
    public void init(Launcher launcher) {
        // Only the first call does any work, because later calls find mGLSurfaceView already set.
        if (mGLSurfaceView == null) {
            mLauncher = launcher;
            mWorkspace = (Workspace) launcher.findViewById(R.id.workspace);
            mDragLayer = (DragLayer) launcher.findViewById(R.id.drag_layer);

            Log.d("TwistSlideScreen", "init()");
            mGLSurfaceView = new GLSurfaceView(mLauncher);
            // Passing false asks for a config without a depth buffer; the flat meshes are drawn
            // without depth testing.
            mGLSurfaceView.setEGLConfigChooser(false);
            mMyRenderer = new MyRenderer();
            mGLSurfaceView.setRenderer(mMyRenderer);

            // Continuous rendering is what advances the time-based animations, because fillBuffers
            // reads the clock on every frame.
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            mGLSurfaceView.setVisibility(View.INVISIBLE);

            // Inserting at the workspace's index places the GL view just before it among the drag
            // layer's children, so it draws beneath the workspace.
            mDragLayer.addView(mGLSurfaceView, mDragLayer.indexOfChild(mWorkspace));

        }
    }

    private void showOpenglView(int x, int y) {
        // The bitmap array is sized from the screen count only once. After that, cached bitmaps
        // are reused and only missing ones for the previous, current and next screens are fetched.
        if (mMyRenderer.mBitmaps == null) {
            mMyRenderer.mBitmaps = new Bitmap[mWorkspace.getScreenCount()];
            if (mMyRenderer.mScreenDatas == null
                    || mMyRenderer.mScreenDatas.length != mMyRenderer.mBitmaps.length) {
                mMyRenderer.mScreenDatas = new ScreenData[mMyRenderer.mBitmaps.length];
                for (int i = 0; i < mMyRenderer.mBitmaps.length; i++) {
                    mMyRenderer.mScreenDatas[i] = new ScreenData();
                }
            }
        }
        int currScreen = mWorkspace.getCurrentScreen();
        int prevScreen = currScreen - 1;
        int nextScreen = currScreen + 1;

        if (prevScreen >= 0) {
            if (mMyRenderer.mBitmaps[prevScreen] == null) {
                mMyRenderer.mBitmaps[prevScreen] = mLauncher.getScreenBitmap(prevScreen);
            }
        }

        if (mMyRenderer.mBitmaps[currScreen] == null) {
            mMyRenderer.mBitmaps[currScreen] = mLauncher.getScreenBitmap(currScreen);
        }

        if (nextScreen <= mWorkspace.getScreenCount() - 1) {
            if (mMyRenderer.mBitmaps[nextScreen] == null) {
                mMyRenderer.mBitmaps[nextScreen] = mLauncher.getScreenBitmap(nextScreen);
            }
        }

        // show stores the workspace size before it calls mouseDown, whose coordinate conversion
        // depends on that size. The workspace is hidden only after the GL view is visible.
        this.show(mWorkspace.getCurrentScreen(), mWorkspace.getWidth(), mWorkspace.getHeight(), x, y);
        mGLSurfaceView.setVisibility(View.VISIBLE);
        mWorkspace.setVisibility(View.INVISIBLE);
    }

    private void hideOpenglView() {
        // The workspace reappears at once, while hiding the GL view is posted to a later pass of
        // the UI queue, so the views switch in that order.
        mWorkspace.setVisibility(View.VISIBLE);
        mGLSurfaceView.post(new Runnable() {

            @Override
            public void run() {
                mGLSurfaceView.setVisibility(View.INVISIBLE);
            }
        });

    }

    private int uiMouseDownX;
    private int uiMouseDownY;

    @Override
    public boolean onTouch(MotionEvent event) {
        // Returns true only for the events it consumes: moves while the workspace's touchState is
        // 1, and the release that ends a GL gesture.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Recorded on every down, because the GL view may appear only on a later move and then
            // needs this starting point.
            uiMouseDownX = (int) event.getX();
            uiMouseDownY = (int) event.getY();
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            if (mIsOpenGLing) {
                mIsOpenGLing = false;
                // The callback runs from animationFinished, which fillBuffers calls on the GL
                // thread, so it posts to the drag layer to reach the views on the UI thread. For a
                // release with no horizontal movement, it runs inside mouseUp itself.
                if (mMyRenderer.mouseUp((int) event.getX(), (int) event.getY(), new Runnable() {

                    @Override
                    public void run() {
                        mDragLayer.post(new Runnable() {

                            @Override
                            public void run() {
                                hideOpenglView();
                                mWorkspace.requestLayout();
                                mWorkspace.invalidate();
                            }
                        });

                    }
                })) {
                    // mouseUp returns true only when a page flip starts. A drag to the left (down
                    // X larger than up X) selects the next screen and a drag to the right selects
                    // the previous one, within the screen range.
                    int movedDistance = uiMouseDownX - (int) event.getX();
                    if (movedDistance > 0) {
                        if (mWorkspace.getCurrentScreen() < mWorkspace.getScreenCount() - 1) {
                            mWorkspace.setCurrentScreen(mWorkspace.getCurrentScreen() + 1);
                        }
                    } else if (movedDistance < 0) {
                        if (mWorkspace.getCurrentScreen() > 0) {
                            mWorkspace.setCurrentScreen(mWorkspace.getCurrentScreen() - 1);
                        }
                    }
                }
                // Resetting touchState to 0 keeps later moves out of the GL branch below.
                mWorkspace.touchState = 0;
                return true;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (mWorkspace.touchState == 1) {
                if (!mIsOpenGLing) {
                    // The down point becomes the renderer's drag origin, and every later move
                    // updates the drag point.
                    showOpenglView(uiMouseDownX, uiMouseDownY);
                }
                mIsOpenGLing = true;
                mMyRenderer.mouseMove((int) event.getX(), (int) event.getY());
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (mGLSurfaceView != null) {
            // GLSurfaceView needs these lifecycle calls to pause and resume its render thread; the
            // null check covers calls made before init.
            mGLSurfaceView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }

    }

    @Override
    public void destroy() {
        // Depends on init having run, since mDragLayer is assigned there.
        mDragLayer.removeView(mGLSurfaceView);
    }

    public void show(int currScreenNum, int viewWidth, int viewHeight, int x, int y) {
        Log.d("TwistSlideScreen", "viewWidth:" + viewWidth + "; " + "viewHeight:" + viewHeight);
        mMyRenderer.mCurrScreenNum = currScreenNum;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        // Marks the vertices for rebuild, clears any animation state and forces the first frame to
        // high quality.
        mMyRenderer.mIsBufferInvalid = true;
        mMyRenderer.mAnimationState = 0;
        mMyRenderer.mouseDown(x, y);
        mMyRenderer.mIsFirstShowFrame = true;
    }

    public int toOpenGLX(int x) {
        // Moves the origin to the view centre: with a width of 480, x 0 becomes -240 and x 480
        // becomes 240.
        return x - mViewWidth / 2;
    }

    public int toOpenGLY(int y) {
        // Also flips the axis so y grows upward: with a height of 800, y 0 becomes 400 and y 800
        // becomes -400.
        return -(y - mViewHeight / 2);
    }

    /**
     * Per-screen vertex storage, plus flags set by fillBuffers (isInScreen) and drawScreens
     * (isTextured).
     */
    static class ScreenData {

        public ScreenData() {
            genBuffers();
        }

        private void genBuffers() {
            // 360 floats fit the high-quality grid of 3 columns by 40 rows at three floats per
            // vertex; the low-quality grid uses only the first 90.
            mVertexSize = 3 * 3 * 4 * 10;
            mfVertexBuffer = OpenGLUtils.genFloatBuffer(mVertexSize);
        }

        public FloatBuffer mfVertexBuffer;
        public int mVertexSize;
        public boolean isInScreen;
        public boolean isTextured;

    }

    /**
     * Its drag and animation fields are written on the UI thread by show, mouseMove and mouseUp,
     * and read on the GL thread by onDrawFrame.
     */
    class MyRenderer implements GLSurfaceView.Renderer {

        int[] mTextureIds;
        int mCurrScreenNum;

        private Bitmap mBitmaps[];
        private ScreenData mScreenDatas[];

        public MyRenderer() {
            initBuffer();
        }

        /**
         * Both grid sizes have 3 columns. Their texture coordinate and index buffers are built
         * once and shared by every screen; only the vertices differ per screen.
         */
        private void initBuffer() {
            mLowTexCoordsBuffer = OpenGLUtils.genRectTexCoordsBuffer(3, 10);
            mLowIndexBuffer = OpenGLUtils.genRectIndexBuffer(3, 10);
            mHighTexCoordsBuffer = OpenGLUtils.genRectTexCoordsBuffer(3, 40);
            mHighIndexBuffer = OpenGLUtils.genRectIndexBuffer(3, 40);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
            Log.d("TwistSlideScreen", "onSurfaceCreated()");

            gl.glDisable(GL10.GL_DITHER);
            gl.glClearColor(0, 0, 0, 1);
            gl.glFrontFace(GL10.GL_CCW);
            // Back faces are culled with counter-clockwise fronts, which matches the winding of
            // the OpenGLUtils index buffers as seen from the eye on the positive z axis.
            gl.glEnable(GL10.GL_CULL_FACE);
            gl.glCullFace(GL10.GL_BACK);
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

            gl.glShadeModel(GL10.GL_SMOOTH);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            // The texture coordinate array stays enabled for every frame; the vertex array is
            // enabled in onDrawFrame.
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            final float ratio = (float) width / height;

            // field of view angle, aspect ratio, near and far clipping distances
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // A vertical field of view of about 53.13 degrees has a half-angle tangent of 0.5.
            // With the eye mViewHeight away, the visible height at z 0 therefore equals
            // mViewHeight, so one unit is one pixel when the surface is that tall.
            GLU.gluPerspective(gl, 53.130104f, ratio, 3, 2000.0f);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Each frame clears to red, overriding the black set in onSurfaceCreated.
            gl.glClearColor(1, 0, 0, 1);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            // Nothing is drawn until showOpenglView has created the screen data.
            if (mScreenDatas == null || mScreenDatas.length < 0) {
                Log.w("TwistSlideScreen", "onDrawFrame(): (mScreenDatas == null"
                        + " || mScreenDatas.length < 0)");
                return;
            }

            // The 10-row grid is used only on animation frames after the first shown frame. The
            // first frame and plain drag frames use 40 rows.
            boolean isHighQuality = true;
            if (mIsFirstShowFrame) {
                mIsFirstShowFrame = false;
                isHighQuality = true;
            } else if (mAnimationState != 0) {
                isHighQuality = false;
            }

            fillBuffers(isHighQuality);

            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            // Places the eye on the z axis at distance mViewHeight, looking at the origin with y
            // up.
            GLU.gluLookAt(gl, 0, 0, mViewHeight, 0, 0, 0, 0, 1f, 0);
            drawScreens(gl, isHighQuality);

        }

        boolean mMouseDown = false;
        int mMouseDownX;
        int mMouseDownY;
        private boolean mIsBufferInvalid = true;
        int lastMouseX;
        int lastMouseY;
        int mAnimationState;
        int animationDistance;
        int animationDuration;
        long animationStartTime;
        Runnable mAnimationEndCallback;
        boolean mIsFirstShowFrame = true;

        private void mouseDown(int mouseX, int mouseY) {
            mMouseDown = true;
            mMouseDownX = toOpenGLX(mouseX);
            mMouseDownY = toOpenGLY(mouseY);
            // lastMouse starts at the origin, so the first frame shows no bend.
            lastMouseX = mMouseDownX;
            lastMouseY = mMouseDownY;
            Log.d("TwistSlideScreen", "mouse down: x:" + mouseX + ", y:" + mouseY);
        }

        public void mouseMove(int mouseX, int mouseY) {
            // Ignored while an animation runs, so a late move cannot disturb the release
            // animation.
            if (mAnimationState != 0) {
                return;
            }

            lastMouseX = toOpenGLX(mouseX);
            lastMouseY = toOpenGLY(mouseY);
            mIsBufferInvalid = true;
        }

        public boolean mouseUp(int mouseX, int mouseY, Runnable animationEndCallback) {
            mAnimationEndCallback = animationEndCallback;
            mMouseDown = false;
            lastMouseX = toOpenGLX(mouseX);
            lastMouseY = toOpenGLY(mouseY);
            animationDistance = lastMouseX - mMouseDownX;
            Log.d("TwistSlideScreen", "mouse up:" + "lastMouseX:" + lastMouseX + ", mMouseDownX:"
                    + mMouseDownX + ", animationDistance:" + animationDistance);
            // A release at the drag origin skips animation and runs the end callback at once.
            if (animationDistance == 0) {
                animationFinished();
            } else {
                // A flip passes only when the drag does not point beyond the first or last screen.
                // Dragging right from screen 0, or left from the last screen, falls through to
                // spring-back, as does any drag of 150 units or less.
                if (mCurrScreenNum != 0 || animationDistance <= 0) {
                    if (mCurrScreenNum != mBitmaps.length - 1 || animationDistance >= 0) {
                        if (Math.abs(animationDistance) > 150) {
                            mAnimationState = 2;
                            // The new distance only sets the duration, since fillBuffers moves by
                            // mViewWidth regardless. With width 480 and a drag of 200, it becomes
                            // 280 and the flip lasts 580 ms.
                            animationDistance = mViewWidth - Math.abs(animationDistance);
                            animationDuration = animationDistance + 300; // minimum
                                                                         // ms
                            animationStartTime = System.currentTimeMillis();
                            return true;
                        }
                    }
                }

                mAnimationState = 1;
                // Integer division makes a spring-back last half the drag: 100 units gives 50 ms.
                animationDuration = Math.abs(animationDistance / 2);
                animationStartTime = System.currentTimeMillis();
            }
            return false;
        }

        private void animationFinished() {
            Log.d("TwistSlideScreen", "animationFinished()");
            // The callback is cleared after it runs, because the animation state stays nonzero and
            // later frames keep calling this method.
            if (mAnimationEndCallback != null) {
                mAnimationEndCallback.run();
                mAnimationEndCallback = null;
            }

        }

        private FloatBuffer mLowTexCoordsBuffer;
        private ShortBuffer mLowIndexBuffer;
        private FloatBuffer mHighTexCoordsBuffer;
        private ShortBuffer mHighIndexBuffer;

        private void fillBuffers(boolean isHighQuality) {
            int mouseMoveX = lastMouseX;
            int mouseMoveY = lastMouseY;
            int currCountX;
            int currCountY;
            if (isHighQuality) {
                currCountX = 3;
                currCountY = 40;
            } else {
                currCountX = 3;
                currCountY = 10;
            }
            int offsetX = 0;
            // Returns early when nothing changed and no animation runs; otherwise it rebuilds the
            // visible screens' vertices from the drag offset, the touch height and the clock.
            if (!mIsBufferInvalid && mAnimationState == 0) {
                return;
            }

            mIsBufferInvalid = false;
            float mouseOffset = mouseMoveX - mMouseDownX;
            boolean isMouseOffsetPositive;
            // The sign of the drag decides which neighbour is revealed: a positive (rightward)
            // drag shows the previous screen and a negative one the next.
            if (mouseOffset >= 0) {
                isMouseOffsetPositive = true;
            } else {
                isMouseOffsetPositive = false;
            }
            switch (mAnimationState) {
            case 1: { // back home
                int time = (int) (System.currentTimeMillis() - animationStartTime);
                float timeRate = (float) time / (float) animationDuration;
                if (timeRate >= 1.0f) {
                    timeRate = 1.0f;
                    animationFinished();
                }
                // Spring-back scales the offset by 1 - t², keeping 0.75 of it at half time and 0
                // at the end; later frames hold t at 1, so the mesh stays flat.
                timeRate = 1.0f - timeRate * timeRate;
                mouseOffset *= timeRate;

                break;
            }

            case 2: { // next or prev
                int time = (int) (System.currentTimeMillis() - animationStartTime);
                float timeRate = (float) time / (float) animationDuration;
                if (timeRate >= 1.0f) {
                    timeRate = 1.0f;
                    animationFinished();
                }
                // The flip eases with t⁴. At half time, offsetX is 0.0625 of the width (30 for
                // 480) and the bend keeps 0.9375 of its size. At the end, offsetX equals
                // mViewWidth and the bend is gone.
                timeRate *= timeRate;
                timeRate *= timeRate;
                offsetX = (int) (mViewWidth * timeRate);
                mouseOffset *= 1.0f - timeRate;
                Log.d("TwistSlideScreen", "animation." + " time:" + time + ", animationDuration:"
                        + animationDuration + ", timeRate:" + timeRate + ", mouseOffset:"
                        + mouseOffset + ", " + "offsetX:" + offsetX);
                break;
            }

            }

            float halfWidth = mViewWidth / 2.0f;
            float halfHeight = mViewHeight / 2.0f;
            for (int i = 0; i < mScreenDatas.length; ++i) {
                ScreenData screenData = mScreenDatas[i];
                // Keeps only the current screen and the neighbour on the revealed side; every
                // other screen is marked off and skipped by drawScreens.
                if (i > mCurrScreenNum + 1
                        || i < mCurrScreenNum - 1
                        || ((i == mCurrScreenNum + 1) && isMouseOffsetPositive)
                        || ((i == mCurrScreenNum - 1) && !isMouseOffsetPositive)) {

                    screenData.isInScreen = false;
                    continue;
                }
                screenData.isInScreen = true;
                screenData.mfVertexBuffer.position(0);
                // Screen i sits (i - mCurrScreenNum) widths from the centre: with width 480,
                // current screen 2 and i 3, x spans 240 to 720.
                float minX = -halfWidth - mViewWidth * (mCurrScreenNum - i);
                float maxX = halfWidth - mViewWidth * (mCurrScreenNum - i);
                float minY = -halfHeight;
                float maxY = halfHeight;

                float deltaY = (maxY - minY) / (currCountY - 1);
                // Rows run from the bottom (minY) to the top at three floats per vertex, the row
                // order the shared index and texture buffers expect.
                for (int rowNum = 0; rowNum < currCountY; ++rowNum) {
                    final float f = 1.0f - 1.0f * rowNum / (currCountY - 1);
                    float y = rowNum * deltaY + minY;
                    float rate;
                    // rate is 0 on the touch row and ±1 at the top or bottom edge. distance =
                    // offset·(1 - rate²) is therefore largest at finger height and zero at the
                    // corners: with offset 100, a row halfway to an edge moves 75.
                    if (y - mouseMoveY > 0) {
                        rate = (y - mouseMoveY) / (maxY - mouseMoveY);
                    } else {
                        rate = (y - mouseMoveY) / (mouseMoveY - minY);
                    }
                    float newMinX = minX;
                    float newMaxX = maxX;
                    float distance = mouseOffset - rate * rate * mouseOffset;
                    // On a rightward drag, the current screen's left edge and the previous
                    // screen's right edge move by the same amount; on a leftward drag, the current
                    // right edge and the next left edge do. This keeps the two joined. At a flip's
                    // end, the current screen shrinks to zero width and the neighbour spans
                    // -halfWidth to halfWidth.
                    if (i == mCurrScreenNum) {
                        if (!isMouseOffsetPositive) {
                            newMaxX = maxX + distance - offsetX;
                        } else {
                            newMinX = minX + distance + offsetX;
                        }
                    } else if (i == mCurrScreenNum + 1) {
                        if (!isMouseOffsetPositive) {
                            newMinX = minX + distance - offsetX;
                            newMaxX -= offsetX;
                        }
                    } else if (i == mCurrScreenNum - 1) {
                        if (isMouseOffsetPositive) {
                            newMaxX = maxX + distance + offsetX;
                            newMinX += offsetX;
                        }
                    }

                    // Columns are spaced evenly between the bent edges, so with 3 columns only the
                    // middle vertex is interpolated.
                    float deltaX = (newMaxX - newMinX) / (currCountX - 1);
                    for (int colNum = 0; colNum < currCountX; ++colNum) {
                        final float x = colNum * deltaX + newMinX;

                        screenData.mfVertexBuffer.put(x);
                        screenData.mfVertexBuffer.put(y);
                        screenData.mfVertexBuffer.put(0);
                    }
                }

                // Rewinds so glVertexPointer reads from the first vertex.
                screenData.mfVertexBuffer.position(0);
            }

        }

        private void drawScreens(GL10 gl, boolean isHighQuality) {

            // Texture names are reallocated when the screen count changes, deleting the old ones
            // first. Visible screens' bitmaps are then uploaded, and each visible screen is drawn
            // with its own vertices and the shared coordinates and indices.
            if (mTextureIds != null && mTextureIds.length != mBitmaps.length) {
                gl.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
            }

            if (mTextureIds == null || mTextureIds.length != mBitmaps.length) {
                int len = mBitmaps.length;
                mTextureIds = new int[len];
                gl.glGenTextures(mTextureIds.length, mTextureIds, 0);

                // New names hold no image yet, so every screen is marked untextured to force an
                // upload.
                for (int i = 0; i < mBitmaps.length; ++i) {
                    ScreenData screenData = mScreenDatas[i];
                    screenData.isTextured = false;
                }
            }

            for (int i = 0; i < mBitmaps.length; ++i) {
                ScreenData screenData = mScreenDatas[i];
                if (!screenData.isInScreen) {
                    continue;
                }
                // Screens with isTextured set skip the upload below.
                if (screenData.isTextured) {
                    continue;
                }

                gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureIds[i]);
                // The bitmap for every visible screen must already exist; showOpenglView fetches
                // the current screen and both of its neighbours.
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmaps[i], 0);
                // A non-mipmap minifying filter keeps the texture complete without any mipmap
                // levels.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                // Set up wrap modes
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

                // Set up texture environment to "replace" mode
                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

            }

            FloatBuffer currTexCoordsBuffer;
            ShortBuffer currIndexBuffer;
            if (isHighQuality) {
                currTexCoordsBuffer = mHighTexCoordsBuffer;
                currIndexBuffer = mHighIndexBuffer;
            } else {
                currTexCoordsBuffer = mLowTexCoordsBuffer;
                currIndexBuffer = mLowIndexBuffer;
            }
            // 468 indices for 40 rows and 108 for 10. Using the same quality flag as fillBuffers
            // keeps the indices within the rows it just wrote.
            int currIndexCount = OpenGLUtils.calcRectIndexBufferSize(3, isHighQuality ? 40 : 10);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, currTexCoordsBuffer);
            for (int i = 0; i < mBitmaps.length; ++i) {
                ScreenData screenData = mScreenDatas[i];
                if (!screenData.isInScreen) {
                    continue;
                }

                gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureIds[i]);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, screenData.mfVertexBuffer);
                gl.glDrawElements(GL10.GL_TRIANGLES, currIndexCount, GL10.GL_UNSIGNED_SHORT,
                        currIndexBuffer);
            }
        }

    }

}
