package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current screen and the neighbour the finger pulls in as textured grids whose facing
 * edges bend toward the finger's row. Touches come from the UI thread, frames from the GL thread.
 */
class TwistSlideRenderer implements GLSurfaceView.Renderer {

    final TwistSlideController controller;

    Bitmap[] screenBitmaps;
    GLVertexBuffer[] vertexBuffers;
    int currentScreen;
    boolean firstFrame = true;
    long startTime;
    boolean dirty = true;

    private int[] textureIds;

    private int downX;
    private int lastX;
    private int lastY;
    // 0: following the finger, 1: springing back, 2: turning to the neighbour
    private int animState;
    private int animDistance;
    private int animDuration;
    private Runnable endCallback;

    private final FloatBuffer lowTexCoords = MeshUtil.createGridTexCoords(3, 10);
    private final ShortBuffer lowIndices = MeshUtil.createGridIndices(3, 10);
    private final FloatBuffer highTexCoords = MeshUtil.createGridTexCoords(3, 40);
    private final ShortBuffer highIndices = MeshUtil.createGridIndices(3, 40);

    TwistSlideRenderer(TwistSlideController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glClearColor(0, 0, 0, 1);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // A new context has none of the old texture names.
        textureIds = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // tan(fov / 2) is 0.5: seen from the view's height away, one unit at z = 0 is one pixel.
        GLU.gluPerspective(gl, 53.130104f, (float)width / height, 3, 4000.0f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        if (vertexBuffers == null || screenBitmaps == null) {
            return;
        }
        // The first frame of a slide and every frame while following the finger use 40 rows; the
        // release animation uses 10.
        boolean high = firstFrame || animState == 0;
        firstFrame = false;
        fillBuffers(high);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, 0, 0, controller.viewHeight, 0, 0, 0, 0, 1f, 0);
        drawScreens(gl, high);
    }

    void touchDown(int x, int y) {
        downX = controller.toLocalX(x);
        lastX = downX;
        lastY = controller.toLocalY(y);
        animState = 0;
    }

    void touchMove(int x, int y) {
        // A release animation owns the position until it ends.
        if (animState != 0) {
            return;
        }
        lastX = controller.toLocalX(x);
        lastY = controller.toLocalY(y);
        dirty = true;
    }

    /**
     * Starts the release animation and answers whether the page turns; onEnd runs (on the GL
     * thread) when the animation is over.
     */
    boolean touchUp(int x, int y, Runnable onEnd) {
        endCallback = onEnd;
        lastX = controller.toLocalX(x);
        lastY = controller.toLocalY(y);
        animDistance = lastX - downX;
        if (animDistance == 0) {
            finish();
            return false;
        }
        startTime = System.currentTimeMillis();
        // Past 150 px the page turns, unless there is no screen on that side.
        boolean hasNeighbour = animDistance > 0 ? currentScreen > 0
                : currentScreen < screenBitmaps.length - 1;
        if (hasNeighbour && Math.abs(animDistance) > 150) {
            animState = 2;
            animDistance = controller.viewWidth - Math.abs(animDistance);
            animDuration = animDistance + 300;
            return true;
        }
        animState = 1;
        animDuration = Math.abs(animDistance / 2);
        return false;
    }

    private void finish() {
        if (endCallback != null) {
            endCallback.run();
            endCallback = null;
        }
    }

    private float animRate() {
        float rate = animDuration <= 0 ? 1.0f
                : (float)(System.currentTimeMillis() - startTime) / animDuration;
        if (rate >= 1.0f) {
            rate = 1.0f;
            finish();
        }
        return rate;
    }

    private void fillBuffers(boolean high) {
        if (!dirty && animState == 0) {
            return;
        }
        dirty = false;
        int rows = high ? 40 : 10;
        float offset = lastX - downX;
        boolean toRight = offset >= 0;
        int slide = 0;
        if (animState == 1) {
            float rate = animRate();
            offset *= 1.0f - rate * rate;
        } else if (animState == 2) {
            float rate = animRate();
            rate *= rate;
            rate *= rate;
            slide = (int)(controller.viewWidth * rate);
            offset *= 1.0f - rate;
        }

        int width = controller.viewWidth;
        float halfWidth = width / 2.0f;
        float minY = -controller.viewHeight / 2.0f;
        float maxY = -minY;
        for (int i = 0; i < vertexBuffers.length; i++) {
            GLVertexBuffer buffer = vertexBuffers[i];
            // Only the current screen and the neighbour on the finger's side are drawn.
            buffer.visible = i == currentScreen || (i == currentScreen - 1 && toRight)
                    || (i == currentScreen + 1 && !toRight);
            if (!buffer.visible) {
                continue;
            }
            float minX = -halfWidth - width * (currentScreen - i);
            float maxX = halfWidth - width * (currentScreen - i);
            float stepY = (maxY - minY) / (rows - 1);
            buffer.vertices.position(0);
            for (int row = 0; row < rows; row++) {
                float y = minY + row * stepY;
                // 0 at the finger's row, 1 at the top and bottom edges
                float rate = y > lastY ? (y - lastY) / (maxY - lastY) : (y - lastY) / (lastY - minY);
                float bend = offset - rate * rate * offset;
                float left = minX;
                float right = maxX;
                if (i == currentScreen) {
                    if (toRight) {
                        left = minX + bend + slide;
                    } else {
                        right = maxX + bend - slide;
                    }
                } else if (i == currentScreen + 1) {
                    left = minX + bend - slide;
                    right = maxX - slide;
                } else {
                    left = minX + slide;
                    right = maxX + bend + slide;
                }
                float stepX = (right - left) / 2;
                for (int col = 0; col < 3; col++) {
                    buffer.vertices.put(left + col * stepX);
                    buffer.vertices.put(y);
                    buffer.vertices.put(0);
                }
            }
            buffer.vertices.position(0);
        }
    }

    private void drawScreens(GL10 gl, boolean high) {
        if (textureIds == null || textureIds.length != screenBitmaps.length) {
            if (textureIds != null) {
                gl.glDeleteTextures(textureIds.length, textureIds, 0);
            }
            textureIds = new int[screenBitmaps.length];
            gl.glGenTextures(textureIds.length, textureIds, 0);
            for (GLVertexBuffer buffer : vertexBuffers) {
                buffer.textured = false;
            }
        }
        for (int i = 0; i < screenBitmaps.length; i++) {
            GLVertexBuffer buffer = vertexBuffers[i];
            if (!buffer.visible || buffer.textured || screenBitmaps[i] == null) {
                continue;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, screenBitmaps[i], 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
            buffer.textured = true;
        }
        int rows = high ? 40 : 10;
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, high ? highTexCoords : lowTexCoords);
        ShortBuffer indices = high ? highIndices : lowIndices;
        for (int i = 0; i < screenBitmaps.length; i++) {
            if (!vertexBuffers[i].visible) {
                continue;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[i].vertices);
            gl.glDrawElements(GL10.GL_TRIANGLES, MeshUtil.gridIndexCount(3, rows),
                    GL10.GL_UNSIGNED_SHORT, indices);
        }
    }
}
